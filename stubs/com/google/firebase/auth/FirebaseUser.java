package com.google.firebase.auth;

/**
 * Stand-in for a signed-in user (not served here): holds the user's email.
 */
public class FirebaseUser {

    private final String email;

    public FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
