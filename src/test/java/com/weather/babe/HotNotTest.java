/*
 * Robolectric tests of the hot-or-not pager, run against the server that Run starts. setUp opens
 * the pager for each test and waits until its first page is built. post reads one post from the
 * database, and page finds a laid-out page of the pager. The tests cover a vote with each thumb, a
 * vote on a post that does not exist, and the post list opened from the votes text.
 */
package com.weather.babe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.weatherbabe.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weather.babe.activity.MainActivity;
import com.weather.babe.fragments.HotNotFragment;
import com.weather.babe.models.ImagePost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HotNotTest {
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        Run.startServer();
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.buttonHotOrNot).performClick();
        // The button's fragment commit runs only when the main looper idles, so the thumb view
        // appears only inside this wait.
        Run.until(() -> activity.findViewById(R.id.imageThumbsUp) != null);
        pager = (ViewPager) activity.findViewById(R.id.pager);
    }

    /** The post as the database holds it now. */
    static ImagePost post(String fileName) {
        // A one-slot array lets the anonymous listener store the post. The method returns whatever
        // the slot holds when addValueEventListener returns, which is null if the listener has not
        // fired by then.
        final ImagePost[] post = new ImagePost[1];
        FirebaseDatabase.getInstance().getReference().child("posts").child(fileName).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                post[0] = dataSnapshot.getValue(ImagePost.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return post[0];
    }

    private View page(int position) throws Exception {
        Run.until(() -> !pager.isLayoutRequested());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages sit side by side, one pager width apart. With a width of 480, page 0 starts at
            // left 0 and page 1 at left 480. The wait above matters because positions are set only
            // in layout.
            if (page.getLeft() == position * pager.getWidth()) {
                return page;
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void aThumbVotesOncePerPictureAndMovesOn() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        long likes = post("00").likesCount;
        long dislikes = post("00").disLikesCount;
        ImageView thumbsUp = (ImageView) page(0).findViewById(R.id.imageThumbsUp);

        thumbsUp.performClick();

        assertEquals("00", preferences.getString(Constants.MY_LIKES, null));
        assertEquals(likes + 1, post("00").likesCount);
        assertEquals(R.drawable.icon_hotornot_thumb_up_selected, shadowOf(thumbsUp.getDrawable()).getCreatedFromResId());
        assertEquals(1, pager.getCurrentItem());
        // Each thumb click adds one log line under the "Ads" tag.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());

        // Page 0 already has a vote, so this click must record no dislike and leave both counts
        // unchanged. It still adds a second "Ads" line.
        page(0).findViewById(R.id.imageThumbsDown).performClick();

        assertNull(preferences.getString(Constants.MY_DISLIKES, null));
        assertEquals(dislikes, post("00").disLikesCount);
        assertEquals(likes + 1, post("00").likesCount);
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());

        // Reopening the pager rebuilds page 0, which must show the selected thumb again from the
        // saved like.
        activity.findViewById(R.id.buttonHotOrNot).performClick();
        pager = (ViewPager) activity.findViewById(R.id.pager);
        final ImageView shownAgain = (ImageView) page(0).findViewById(R.id.imageThumbsUp);
        Run.until(() -> shadowOf(shownAgain.getDrawable()).getCreatedFromResId() == R.drawable.icon_hotornot_thumb_up_selected);
    }

    @Test
    public void aVoteOnAMissingPostLeavesItMissing() {
        // The file name is the last part of the URL without ".jpg", here "07" from the eighth
        // picture.
        assertEquals("07", HotNotFragment.getFileNameWithoutExtFromUrl(Constants.IMAGES[7]));

        // "99" lies outside the ten pictures, so no post exists for it, and the vote must not
        // create one.
        HotNotFragment.upVote("99", true);

        assertNull(post("99"));
    }

    @Test
    public void theVotesTextListsThePostsAndAStarAddsALike() throws Exception {
        long likes = post("01").likesCount;
        page(0).findViewById(R.id.textViewVotes).performClick();
        Run.until(() -> activity.findViewById(R.id.postList) != null);
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.postList);
        // A RecyclerView holds only the rows it has laid out, so this check needs all ten rows on
        // screen at once.
        assertEquals(Constants.BABEIMAGECOUNT, list.getChildCount());
        final View row = list.getChildAt(1);
        TextView count = (TextView) row.findViewById(R.id.textViewVotes);
        assertEquals(String.valueOf(likes), count.getText().toString());
        Run.until(() -> Run.loaded((ImageView) row.findViewById(R.id.image)));

        // In a post row the star carries the imageThumbsDown id. Its click adds a like, and the
        // count text changes with no wait.
        row.findViewById(R.id.imageThumbsDown).performClick();

        assertEquals(String.valueOf(likes + 1), count.getText().toString());
        assertEquals(likes + 1, post("01").likesCount);

        // Back pops the transaction that opened the list, so the pager shows again.
        activity.onBackPressed();
        Run.until(() -> activity.findViewById(R.id.postList) == null);
        assertTrue(activity.findViewById(R.id.pager).isShown());
    }
}
