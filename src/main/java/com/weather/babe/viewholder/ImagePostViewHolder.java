/*
 * Caches the vote button, image and vote-count views of one list row. It fills a row from an
 * ImagePost and attaches the caller's click handler.
 */
package com.weather.babe.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.weatherbabe.R;
import com.weather.babe.models.ImagePost;

public class ImagePostViewHolder extends RecyclerView.ViewHolder {

  public ImageView starView;
  public ImageView babeImage;
  public TextView numStarsView;

  public ImagePostViewHolder(View itemView) {
    super(itemView);
    // The star button is whichever view carries the thumbs-down id in the row layout.
    starView = (ImageView) itemView.findViewById(R.id.imageThumbsDown);
    babeImage = (ImageView) itemView.findViewById(R.id.image);
    numStarsView = (TextView) itemView.findViewById(R.id.textViewVotes);
  }

  public void bindToPost(ImagePost post, View.OnClickListener starClickListener) {

    // Bind Post to ViewHolder, setting OnClickListener for the star button
    numStarsView.setText(String.valueOf(post.getLikesCount()));
    // Setting the listener on every bind replaces the one left over from the post that this
    // recycled row showed before.
    starView.setOnClickListener(starClickListener);
  }
}
