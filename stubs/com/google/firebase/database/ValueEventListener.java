package com.google.firebase.database;

/**
 * Stand-in for a database read listener (not served here): receives the value read or the error.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
