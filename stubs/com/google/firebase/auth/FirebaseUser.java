package com.google.firebase.auth;

/**
 * Stand-in for a signed-in user (not served here).
 */
public class FirebaseUser {
}
