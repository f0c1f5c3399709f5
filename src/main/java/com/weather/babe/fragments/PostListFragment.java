/*
 * Shows a live list of picture posts chosen by a subclass. onCreateView builds a RecyclerView
 * whose adapter reads the shared posts list, then subscribes to getQuery's result. Each database
 * change empties and refills that list and redraws every row. A row's click handler calls
 * HotNotFragment.upVote with the post's file name, and the changed count comes back through the
 * same subscription.
 */
package com.weather.babe.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.weatherbabe.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weather.babe.Constants;
import com.weather.babe.models.ImagePost;
import com.weather.babe.viewholder.ImagePostViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the posts that getQuery yields with their pictures and likes, kept current as they change;
 * a row's star adds a like to its post.
 */
public abstract class PostListFragment extends Fragment {

    /**
     * The value listener writes this list and the adapter reads it, both on the main thread.
     */
    private final List<ImagePost> posts = new ArrayList<>();

    /**
     * Called once per onCreateView with the database root. The subclass picks the node and the
     * ordering, and the order of its children becomes the order of the rows.
     */
    public abstract Query getQuery(DatabaseReference databaseReference);

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_post_list, container, false);

        RecyclerView recycler = (RecyclerView) rootView.findViewById(R.id.postList);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        final RecyclerView.Adapter<ImagePostViewHolder> adapter = new RecyclerView.Adapter<ImagePostViewHolder>() {
            @Override
            public ImagePostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ImagePostViewHolder(inflater.inflate(R.layout.item_post, parent, false));
            }

            @Override
            public void onBindViewHolder(ImagePostViewHolder holder, int position) {
                final ImagePost post = posts.get(position);
                // File names carry no host or extension, so the URL is rebuilt the way
                // Constants.IMAGES builds it: for filename "01", the base URL followed by
                // "01.jpg".
                ImageLoader.getInstance().displayImage(Constants.BASEIMAGELOCATIONURL + post.filename + ".jpg", holder.babeImage);
                holder.bindToPost(post, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count is not changed here. The row shows the new like once the
                        // database change reaches onDataChange.
                        HotNotFragment.upVote(post.filename, true);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return posts.size();
            }
        };
        recycler.setAdapter(adapter);

        getQuery(FirebaseDatabase.getInstance().getReference()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list is cleared first so that posts gone from the query result disappear
                // instead of piling up with each change.
                posts.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    posts.add(child.getValue(ImagePost.class));
                }
                adapter.notifyDataSetChanged();
            }

            // On a cancelled subscription, the list keeps its last contents.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return rootView;
    }
}
