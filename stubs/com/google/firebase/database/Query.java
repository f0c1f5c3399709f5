/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a place in the tree
 * that value listeners watch.
 */
package com.google.firebase.database;

public class Query {
    final FirebaseDatabase database;
    /** Keys from the root, each after a "/"; "" is the root. */
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    DataSnapshot snapshot() {
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), database.get(path));
    }

    /** Tells the listener of the value now and after each change at, above or below this place. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        // Called at once here; Firebase calls back later.
        listener.onDataChange(snapshot());
        return listener;
    }
}
