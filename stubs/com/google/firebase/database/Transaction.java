/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a transaction's handler
 * and its result.
 */
package com.google.firebase.database;

public class Transaction {

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final boolean success;

        Result(boolean success) {
            this.success = success;
        }
    }

    /**
     * resultData is ignored; the handler's MutableData is what gets stored.
     */
    public static Result success(MutableData resultData) {
        return new Result(true);
    }
}
