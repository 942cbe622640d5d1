package com.google.firebase.auth;

/**
 * Stand-in for a sign-in result (not served here): gives the signed-in user.
 */
public interface AuthResult {

    FirebaseUser getUser();
}
