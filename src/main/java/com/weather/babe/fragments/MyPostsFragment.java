/*
 * Supplies PostListFragment with a query over the whole "posts" node, adding no filter or
 * ordering.
 */
package com.weather.babe.fragments;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

public class MyPostsFragment extends PostListFragment {

    public MyPostsFragment() {}

    @Override
    public Query getQuery(DatabaseReference databaseReference) {
        return databaseReference.child("posts");
    }
}
