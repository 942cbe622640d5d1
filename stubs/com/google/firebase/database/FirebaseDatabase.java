package com.google.firebase.database;

/**
 * Stand-in for the online database (not served here): gives references into a JSON tree read
 * from the place named by the system property firebase.database.source.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
