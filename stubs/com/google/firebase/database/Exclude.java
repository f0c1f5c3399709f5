/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): marks a member that is
 * not stored; Gson stores fields only, so methods are left out anyway.
 */
package com.google.firebase.database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Gson does not read this mark, so a marked field is still stored.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Exclude {
}
