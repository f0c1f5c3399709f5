/*
 * Sets up the process-wide image loader and the analytics tracker, then keeps one fragment at a
 * time in the container. It shows the weather screen at start and from its button, the picture
 * pager from the other button, and the post list through showTopLikesFragment. Every switch goes
 * through showFragment, which replaces whatever the container holds.
 */
package com.weather.babe.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.app.weatherbabe.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weather.babe.Constants;
import com.weather.babe.fragments.HotNotFragment;
import com.weather.babe.fragments.MyPostsFragment;
import com.weather.babe.fragments.WeatherFragment;

/**
 * The start: the weather screen first, and two buttons that swap it with the hot-or-not pager.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The loader is a singleton that outlives the activity, so a recreated activity finds it
        // already set up and skips the init.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // Constants.SendGA dereferences this field, so a screen hit sent before the first onCreate
        // would fail with a null pointer.
        Constants.tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));

        findViewById(R.id.buttonWeather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new WeatherFragment(), false);
            }
        });
        findViewById(R.id.buttonHotOrNot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putInt("com.nostra13.example.weatherbabe.IMAGE_POSITION", 0);
                Fragment fragment = new HotNotFragment();
                fragment.setArguments(args);
                showFragment(fragment, false);
            }
        });

        // After a restore, the fragment manager brings back the last shown fragment on its own,
        // and replacing it here would throw that away.
        if (savedInstanceState == null) {
            showFragment(new WeatherFragment(), false);
        }
    }

    public void showTopLikesFragment() {
        // Only this switch goes on the back stack. Back from the post list therefore returns to
        // the fragment shown before it, while the button switches are not undone by Back.
        showFragment(new MyPostsFragment(), true);
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }
}
