package com.weather.babe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SearchView;

import com.app.weatherbabe.R;
import com.weather.babe.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {

    @Before
    public void setUp() throws Exception {
        Run.startServer();
    }

    @Test
    public void startWithNoCityAsksForOneAndOpensTheSearch() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals("Add cities by searching above", ShadowToast.getTextOfLatestToast());
        assertFalse(((SearchView) activity.findViewById(R.id.searchViewCities)).isIconified());
        assertEquals(View.GONE, activity.findViewById(R.id.imageDeleteCurrentCity).getVisibility());
    }
}
