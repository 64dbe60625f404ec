// Stand-in for the Firebase Realtime Database client (firebase-database, not served; see FirebaseDatabase): why a
// listener was cancelled.
package com.google.firebase.database;

public class DatabaseError {
    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + code + " " + message;
    }
}
