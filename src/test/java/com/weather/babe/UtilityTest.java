/*
 * Checks Utility's city list, which is kept in preferences, and its rule for when to fetch weather
 * again. The tests use the default preferences of a bare Activity that is built but never started,
 * and Robolectric starts each test with empty preferences.
 */
package com.weather.babe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.weather.babe.activity.CityWeather;
import com.weather.babe.activity.Utility;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @Test
    public void cityListAddsRemovesAndIsNullWhenEmpty() {
        // An empty list reads as null rather than an empty array, and removing a city from it
        // returns false.
        assertNull(Utility.getCityList(activity));
        assertFalse(Utility.removeCityFromList(activity, "12"));

        Utility.addCity(activity, "12");
        Utility.addCity(activity, "34");
        Utility.addCity(activity, "56");
        CityWeather weather = new CityWeather();
        weather.setCityId("34");
        // Saving weather for "34" lets the check below show that removing a city also drops its
        // saved weather.
        Utility.saveCurrentWeather(activity, weather);
        assertArrayEquals(new String[]{"12", "34", "56"}, Utility.getCityList(activity));

        assertTrue(Utility.removeCityFromList(activity, "34"));
        assertArrayEquals(new String[]{"12", "56"}, Utility.getCityList(activity));
        assertNull(Utility.getSavedCurrentWeather(activity, "34"));

        Utility.removeCityFromList(activity, "12");
        Utility.removeCityFromList(activity, "56");
        assertNull(Utility.getCityList(activity));
        Utility.addCity(activity, "78");
        // Once the list has been emptied, it stores a lone id with no leftover separator.
        assertEquals("78", Utility.getStringFromPreferences(activity, null, "cities"));
    }

    @Test
    public void weatherIsFetchedAgainOnlyAfterFiveMinutes() {
        assertTrue(Utility.IsFetchWeather(activity, "12"));

        Utility.UpdateLastWeatherCheckTime(activity, "12");
        assertFalse(Utility.IsFetchWeather(activity, "12"));

        // The check time is stored under "lastChecked" plus the city id. Set six minutes back, the
        // city is due for a fetch again.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("lastChecked12", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(6)).commit();
        assertTrue(Utility.IsFetchWeather(activity, "12"));

        // "34" goes on the city list before its time is stamped, and after the reset it is due
        // again.
        Utility.addCity(activity, "34");
        Utility.UpdateLastWeatherCheckTime(activity, "34");
        Utility.ResetWeatherLastCheckedPref(activity);
        assertTrue(Utility.IsFetchWeather(activity, "34"));
    }
}
