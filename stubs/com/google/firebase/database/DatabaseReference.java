/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a place in the tree
 * that can be read, reached down from and changed in a transaction.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** Runs the handler on the current value and stores its result when it reports success. */
    public void runTransaction(Transaction.Handler handler) {
        Transaction.Result result;
        synchronized (database) {
            MutableData data = new MutableData(database.get(path));
            // Runs once here, unlike Firebase, which may rerun the handler.
            result = handler.doTransaction(data);
            if (result.success) {
                database.set(path, data.value);
            }
        }
        handler.onComplete(null, result.success, snapshot());
    }
}
