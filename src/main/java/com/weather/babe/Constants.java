package com.weather.babe;

import android.content.Context;
import android.view.View;

import com.app.weatherbabe.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Values shared by the screens: the picture host and its pictures, preference keys, screen names,
 * and the analytics and ad calls.
 */
public class Constants {
    /**
     * Ten pictures, numbered 0 to 9. IMAGES and the hot-or-not pager take their size from this
     * count.
     */
    public static final long BABEIMAGECOUNT = 10;
    public static final String BASEIMAGELOCATIONURL = "http://pictures.example.com/";
    /** Picture URLs named as WeatherFragment names them: the base URL, a two-digit number and ".jpg". */
    public static final String[] IMAGES = new String[(int) BABEIMAGECOUNT];
    public static final String MY_LIKES = "myLikes";
    public static final String MY_DISLIKES = "myDisLikes";
    public static final String HOMEPAGE = "Home";
    public static final String SEARCHPAGE = "Search";
    /** Condition name to picture URL, filled by Utility.getWeatherConditionUrls; unset at start. */
    public static HashMap<String, String> WEATHERCONDITIONURL;
    /** Set up by MainActivity. */
    public static Tracker tracker;

    static {
        for (int i = 0; i < IMAGES.length; i++) {
            // Numbers below 10 get a leading zero, so IMAGES[7] ends in "07.jpg". From 10 on, the
            // number is used as is.
            IMAGES[i] = BASEIMAGELOCATIONURL + (i < 10 ? "0" + i : "" + i) + ".jpg";
        }
    }

    /**
     * tracker is set in MainActivity.onCreate. Calling this earlier throws NullPointerException.
     * The screen name is set before send so the hit carries it.
     */
    public static void SendGA(String screenName) {
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /** Asks the ad service for an interstitial and shows it once one loads. */
    public static void ShowInterstitialAd(Context ctx) {
        final InterstitialAd interstitialAd = new InterstitialAd(ctx);
        interstitialAd.setAdUnitId(ctx.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown only after it loads. If the load fails, nothing is shown.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void collapse(View view) {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }

    public static void expand(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
