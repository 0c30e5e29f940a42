// Stand-in for Firebase Realtime Database's DatabaseException: why a read or write failed.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
