/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): stored values may hold
 * keys that the class lacks; Gson skips those anyway.
 */
package com.google.firebase.database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface IgnoreExtraProperties {
}
