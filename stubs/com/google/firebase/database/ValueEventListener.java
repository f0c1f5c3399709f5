/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): told of the value at a
 * place and of each change.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
