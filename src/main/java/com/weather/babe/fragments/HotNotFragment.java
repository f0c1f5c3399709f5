/*
 * Shows the images from Constants.IMAGES in a ViewPager and lets the user vote each one up or
 * down. onCreateView fills static fields (database reference, preferences, pager, bitmap array)
 * that the adapter and the static upVote use, so it must run before any vote. A thumb click shows
 * an interstitial ad; if the image's file name is in neither stored likes nor dislikes string, it
 * is appended to one, a Firebase transaction raises the matching count under posts/<fileName>, the
 * thumb is marked, and the pager moves on. When an image loads, its thumb is pre-marked from the
 * same strings.
 */
package com.weather.babe.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.weatherbabe.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;
import com.weather.babe.Constants;
import com.weather.babe.activity.MainActivity;
import com.weather.babe.models.ImagePost;
import com.weather.babe.models.LikePost;

import java.util.ArrayList;

/**
 * This fragment is for viewing weather babe images and options of like/dislikes
 */
public class HotNotFragment extends BaseFragment {

    /**
     * Static and set in each onCreateView; upVote reads it, so upVote depends on the fragment
     * having created its view first.
     */
    private static DatabaseReference mDatabase;
    public static final int INDEX = 2;
    ArrayList<ImagePost> imagePosts = new ArrayList<>();
    static ViewPager pager=null;
    static SharedPreferences sharedPref;
    static FragmentTransaction ft;
    /**
     * Indexed by pager position and sized to Constants.BABEIMAGECOUNT, while the page count comes
     * from Constants.IMAGES, so positions assume the two counts agree.
     */
    static Bitmap[] currentlyLoadedImageBitmap;

    public HotNotFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_image_pager, container, false);

        mDatabase = FirebaseDatabase.getInstance().getReference();

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        //Loaded bitmaps, indexed by pager position
        currentlyLoadedImageBitmap = new Bitmap[(int) Constants.BABEIMAGECOUNT];

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setAdapter(new ImageAdapter(getActivity()));
        // getArguments must be non-null; the int under this key picks the starting page, and
        // getInt gives 0 when the key is absent.
        pager.setCurrentItem(getArguments().getInt("com.nostra13.example.weatherbabe.IMAGE_POSITION"));
        return rootView;
    }

    private class ImageAdapter extends PagerAdapter {

        private final String[] IMAGE_URLS = Constants.IMAGES;

        private LayoutInflater inflater;

        private DisplayImageOptions options;

        Context ctx;

        ImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            ctx = context;
            // Images are cached on disk only and decoded as RGB_565, which uses 2 bytes per pixel
            // instead of 4 for ARGB_8888, so a 1000x1000 image takes about 2 MB rather than 4 MB.
            // They are scaled exactly to the view and faded in over 300 ms, and the view is
            // cleared before each load.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_empty)
                    .showImageOnFail(R.drawable.ic_error)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .cacheInMemory(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Clearing the slot drops the page's bitmap once ViewPager discards the page, so the
            // array holds bitmaps only for live pages.
            currentlyLoadedImageBitmap[position] = null;
        }

        @Override
        public int getCount() {
            return IMAGE_URLS.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int currentPosition) {
            // Each page is freshly inflated, and the layout itself is returned as the key
            // ViewPager hands back to destroyItem and isViewFromObject.
            View imageLayout = inflater.inflate(R.layout.item_pager_image_hotornot, view, false);
            assert imageLayout != null;

            /** UI Elements */
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

            final TextView textViewVotes = (TextView) imageLayout.findViewById(R.id.textViewVotes);
            // Tapping the vote count opens the top-likes screen through the host, so the fragment
            // must be attached to a MainActivity.
            textViewVotes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).showTopLikesFragment();
                }
            });

            final ImageView imageViewThumbsUp = (ImageView) imageLayout.findViewById(R.id.imageThumbsUp);
            final ImageView imageViewThumbsDown = (ImageView) imageLayout.findViewById(R.id.imageThumbsDown);

            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            imageViewThumbsUp.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Constants.ShowInterstitialAd(ctx);
                                                            // Votes are remembered locally as two comma-joined
                                                            // strings of file names; "empty" is the default when
                                                            // nothing has been saved yet.
                                                            String myLikesCSV = sharedPref.getString(Constants.MY_LIKES, "empty");
                                                            String myDisLikesCSV = sharedPref.getString(Constants.MY_DISLIKES, "empty");
                                                            String fileName = getFileNameWithoutExtFromUrl(IMAGE_URLS[currentPosition]);
                                                            // One vote per image: a name found in either string
                                                            // blocks both thumbs, so an image already liked
                                                            // cannot later be disliked.
                                                            if (!(myLikesCSV.contains(fileName) || myDisLikesCSV.contains(fileName))) {
                                                                SharedPreferences.Editor editor = sharedPref.edit();
                                                                // The first name is stored alone and later ones are
                                                                // appended with a comma, e.g. "a" then "a,b". apply
                                                                // updates the in-memory preferences at once and
                                                                // writes to disk in the background, so the next
                                                                // click already sees the new name.
                                                                if (myLikesCSV.equals("empty") || myLikesCSV.equals("")) {
                                                                    editor.putString(Constants.MY_LIKES, fileName).apply();
                                                                } else {
                                                                    editor.putString(Constants.MY_LIKES, myLikesCSV + "," + fileName).apply();
                                                                }
                                                                upVote(fileName, true); //upvote
                                                                imageViewThumbsUp.setImageResource(R.drawable.icon_hotornot_thumb_up_selected);
                                                            } else {
                                                                L.e("No like count increase as the fileName is already UpVoted" + fileName);
                                                            }
                                                            // Advances after every click, whether or not a vote
                                                            // was counted; ViewPager clamps an index past the
                                                            // last page to the last page.
                                                            if (currentPosition < Constants.BABEIMAGECOUNT) {
                                                                pager.setCurrentItem(currentPosition + 1);
                                                            }
                                                        }

                                                    }

            );

            // Mirrors the thumbs-up handler with the roles swapped: the same two strings block a
            // repeat vote, the name goes into the dislikes string, and upVote is called with false
            // to raise the dislike count.
            imageViewThumbsDown.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           Constants.ShowInterstitialAd(ctx);
                                                           String myLikesCSV = sharedPref.getString(Constants.MY_LIKES, "empty");
                                                           String myDisLikesCSV = sharedPref.getString(Constants.MY_DISLIKES, "empty");
                                                           String fileName = getFileNameWithoutExtFromUrl(IMAGE_URLS[currentPosition]);
                                                           if (!(myDisLikesCSV.contains(fileName) || myLikesCSV.contains(fileName))) {
                                                               SharedPreferences.Editor editor = sharedPref.edit();
                                                               if (myDisLikesCSV.equals("empty") || myDisLikesCSV.equals("")) {
                                                                   editor.putString(Constants.MY_DISLIKES, fileName).apply();
                                                               } else {
                                                                   editor.putString(Constants.MY_DISLIKES, myDisLikesCSV + "," + fileName).apply();
                                                               }
                                                               upVote(fileName, false);
                                                               imageViewThumbsDown.setImageResource(R.drawable.icon_hotornot_thumb_down_selected);
                                                           } else {
                                                               L.e("No DISlike count increase as the fileName is already DownVoted" + fileName);
                                                           }
                                                           if (currentPosition < Constants.BABEIMAGECOUNT) {
                                                               pager.setCurrentItem(currentPosition + 1);
                                                           }
                                                       }

                                                   }

            );

            //Use Universal Image Loader to load images
            ImageLoader.getInstance().displayImage(IMAGE_URLS[currentPosition], imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Maps the loader's failure type to a short toast text; the spinner is hidden
                    // on failure just as on success.
                    String message = null;
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "Input/Output error";
                            break;
                        case DECODING_ERROR:
                            message = "Image can't be decoded";
                            break;
                        case NETWORK_DENIED:
                            message = "Downloads are denied";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            message = "Unknown error";
                            break;
                    }
                    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();

                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    // Keeps the decoded bitmap by position, until its page is destroyed, so other
                    // code can reach the image on the current page.
                    currentlyLoadedImageBitmap[currentPosition] = loadedImage;

                    // Pre-marks the thumb for an image voted on earlier, using the same file-name
                    // strings as the click handlers; the likes check runs first, so only one thumb
                    // is marked per load.
                    String myLikesCSV = sharedPref.getString(Constants.MY_LIKES, "empty");
                    String myDisLikesCSV = sharedPref.getString(Constants.MY_DISLIKES, "empty");
                    String fileName = getFileNameWithoutExtFromUrl(imageUri);

                    //Select on the images if already UpVoted/Downvoted before
                    if (myLikesCSV.contains(fileName)) {
                        imageViewThumbsUp.setImageResource(R.drawable.icon_hotornot_thumb_up_selected);
                    } else if (myDisLikesCSV.contains(fileName)) {
                        imageViewThumbsDown.setImageResource(R.drawable.icon_hotornot_thumb_down_selected);
                    }
                }
            });
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as its key.
            return view.equals(object);
        }

        /**
         * No pager state is saved or restored, so after recreation pages are rebuilt from the
         * adapter and from the votes kept in preferences.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }



    /**
     * Targets the post stored under posts/<fileName>, where the name comes from the image URL, so
     * database keys must match image file names without extension.
     */
    public static void upVote(final String fileName, final boolean isUpVote) {
        DatabaseReference globalPostRef = mDatabase.child("posts").child(fileName);

        globalPostRef.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // Firebase may first run the handler with no locally cached value; returning
                // success unchanged then lets the server's current value trigger a rerun, so the
                // increment applies to the latest count and concurrent votes are not lost. When
                // the post truly does not exist, nothing is created.
                ImagePost p = mutableData.getValue(ImagePost.class);

                if (p == null) {
                    return Transaction.success(mutableData);
                }

                // false raises disLikesCount and true raises likesCount, each by exactly one per
                // committed transaction, e.g. 10 likes become 11.
                if (!isUpVote) {
                    // Increment Downvotes count
                    p.disLikesCount = p.disLikesCount + 1;
                } else {
                    // Increment likes count
                    p.likesCount = p.likesCount + 1;

                }

                // Set value and report transaction success
                mutableData.setValue(p);
                return Transaction.success(mutableData);
            }

            // The result is only logged; databaseError is null on success, and a failed
            // transaction is neither retried nor reflected in the UI or in the local vote strings,
            // which were already updated before upVote was called.
            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {
                // Transaction completed
                L.e("postTransaction:onComplete:" + databaseError);
            }
        });
    }

    private static void onThumbsClicked(DatabaseReference postRef, final boolean isUpvote) {
    }

    /**
     * Sets likesFor[filename] to true on the LikePost at postRef inside a transaction, leaving a
     * missing node untouched in the same way upVote treats a null post.
     */
    private static void onThumbsLikeClicked(DatabaseReference postRef, final String filename) {
        postRef.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                LikePost p = mutableData.getValue(LikePost.class);
                if (p == null) {
                    return Transaction.success(mutableData);
                }

                p.likesFor.put(filename, true);

                // Set value and report transaction success
                mutableData.setValue(p);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {
                // Transaction completed
                L.e("postTransaction:onComplete:" + databaseError);
            }
        });
    }

    /**
     * Takes the text after the last '/' and drops everything from the last '.', e.g.
     * "a/b/photo.v2.jpg" gives "photo.v2"; a name with no '.' makes lastIndexOf return -1 and the
     * second substring throw.
     */
    public static String getFileNameWithoutExtFromUrl(String imageUri) {
        String urlPart = imageUri.substring(imageUri.lastIndexOf('/') + 1, imageUri.length());
        String fileName = urlPart.substring(0, urlPart.lastIndexOf('.'));
        return fileName;
    }
}
