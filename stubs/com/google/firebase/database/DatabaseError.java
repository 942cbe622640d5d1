package com.google.firebase.database;

/**
 * Stand-in for a database read error (not served here): carries the error message.
 */
public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new Exception(message);
    }
}
