/*
 * Drives the weather screen through MainActivity, against the server that Run starts. Each test
 * seeds the default preferences or the location providers, launches the activity, and checks
 * toasts, saved preferences, page texts and the server's request log. The screen reads the city
 * list as it starts, so saveCities must run before setupActivity. Run.until waits for work the
 * screen finishes later, such as fetches and picture loads.
 */
package com.weather.babe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;


import com.app.weatherbabe.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weather.babe.activity.MainActivity;
import com.weather.babe.activity.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {
    /**
     * These are city ids as stored in the "cities" preference. The assertions expect the server's
     * replies for them, such as London at 12°.
     */
    private static final String LONDON = "2643743";
    private static final String PARIS = "2988507";
    private static final String BERLIN = "2950159";
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        Run.startServer();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void saveCities(String cities) {
        // This also marks the current location as added, so the start leaves the seeded list as it
        // is; the tests compare that list exactly.
        preferences.edit().putString("cities", cities).putString("isCurrentLocationAdded", "true").commit();
    }

    private static View page(MainActivity activity, int position) {
        // Each page's weather table is tagged with its position followed by "currweathertable", so
        // page 1's tag is "1currweathertable". The table's parent is the page itself.
        return (View) activity.findViewById(R.id.pager).findViewWithTag(position + "currweathertable").getParent();
    }

    private static String text(MainActivity activity, int position, int id) {
        return ((TextView) page(activity, position).findViewById(id)).getText().toString();
    }

    @Test
    public void startWithNoCityAsksForOneAndOpensTheSearch() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // These checks run right after setupActivity with no wait, so the start must do all three
        // synchronously.
        assertEquals("Add cities by searching above", ShadowToast.getTextOfLatestToast());
        assertFalse(((SearchView) activity.findViewById(R.id.searchViewCities)).isIconified());
        assertEquals(View.GONE, activity.findViewById(R.id.imageDeleteCurrentCity).getVisibility());
    }

    @Test
    public void currentLocationBecomesACityWithItsWeather() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.9);
        fix.setLongitude(2.3);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // The position is stored as longitude, then "#", then latitude, while the request carries
        // lat and lon as separate parameters.
        assertEquals("2.3#48.9", preferences.getString("cities", null));
        // Page 0 shows the name the server returns for this position, with two spaces before the
        // degrees.
        Run.until(() -> text(activity, 0, R.id.textViewLocationAndDegree).equals("Paris  14°"));
        assertTrue(StandInServer.requests.toString().contains("lat=48.9&lon=2.3"));
    }

    @Test
    public void locationOffAsksToTurnOnTheGps() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, GPSTracker reports tracking as disabled. The screen then asks
        // for the GPS by toast and saves no city.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        Robolectric.setupActivity(MainActivity.class);

        assertTrue(ShadowToast.showedToast("Turn on the GPS to get current location weather details"));
        assertNull(preferences.getString("cities", null));
    }

    @Test
    public void searchListsMatchingCitiesAfterThreeCharactersAndClosingResetsTheList() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SearchView search = (SearchView) activity.findViewById(R.id.searchViewCities);
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        int requests = StandInServer.requests.size();

        // Three characters are not enough to search. One idle gives any request the chance to go
        // out, and the count must stay at the baseline.
        search.setQuery("Lon", false);
        Run.until(() -> true);
        assertEquals(requests, StandInServer.requests.size());

        search.setQuery("Lond", false);
        // Four characters send the search. Two results arrive asynchronously, the second being
        // Londrina.
        Run.until(() -> list.getAdapter().getCount() == 2);
        TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1);
        assertEquals("Londrina", row.getText().toString());

        search.setQuery("", false);
        // The close button has no id in the app's resources, so it is looked up by its platform
        // name. The list must be empty right after the click, with no wait.
        search.findViewById(search.getContext().getResources().getIdentifier("search_close_btn", "id", "android")).performClick();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void tappingAResultAddsTheCityAndShowsItsPageUpToFiveCities() throws Exception {
        saveCities(PARIS);
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((SearchView) activity.findViewById(R.id.searchViewCities)).setQuery("London", false);
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        Run.until(() -> list.getAdapter().getCount() == 1);

        list.performItemClick(null, 0, 0);

        // Adding a city appends its id after a comma, and the new city becomes page 1.
        assertEquals(PARIS + "," + LONDON, preferences.getString("cities", null));
        Run.until(() -> text(activity, 1, R.id.textViewLocationAndDegree).equals("London  12°"));

        // Five saved ids fill the list, so the next pick is refused with a toast and the list
        // stays as it was.
        saveCities("1,2,3,4,5");
        ((SearchView) activity.findViewById(R.id.searchViewCities)).setQuery("Paris", false);
        Run.until(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);

        assertEquals("Only 5 cities can be added", ShadowToast.getTextOfLatestToast());
        assertEquals("1,2,3,4,5", preferences.getString("cities", null));
    }

    @Test
    public void cityPageShowsTheWeatherAndSavesItForFiveMinutes() throws Exception {
        saveCities(LONDON);
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // The tomorrow text is waited on as the sign that the fetch has filled the page.
        Run.until(() -> text(activity, 0, R.id.textViewTomorrowDateAndCondition).length() > 0);
        assertEquals("London  12°", text(activity, 0, R.id.textViewLocationAndDegree));
        assertEquals("Rain", text(activity, 0, R.id.textViewCurrentCondition));
        // Forecast lines read max/min with a degree sign, then a line break, then the condition.
        assertEquals("13/8°\nRain", text(activity, 0, R.id.textViewTodayDateAndCondition));
        assertEquals("11/6°\nClouds", text(activity, 0, R.id.textViewTomorrowDateAndCondition));
        final View page = page(activity, 0);
        Run.until(() -> Run.loaded((ImageView) page.findViewById(R.id.imageTomorrow))
                && Run.loaded((ImageView) page.findViewById(R.id.image)));
        // The fetch also saves the weather, including its tomorrow icon URL.
        assertEquals("http://openweathermap.org/img/w/04d.png",
                Utility.getSavedCurrentWeather(activity, LONDON).getTomorrowCondnIcon());

        int requests = StandInServer.requests.size();
        // Launched again within five minutes, the screen fills its texts from the saved weather
        // during start, with no wait. It also sends no further request whose path contains /data/.
        final MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertEquals("London  12°", text(again, 0, R.id.textViewLocationAndDegree));
        assertEquals("11/6°\nClouds", text(again, 0, R.id.textViewTomorrowDateAndCondition));
        Run.until(() -> Run.loaded((ImageView) page(again, 0).findViewById(R.id.image)));
        assertFalse(StandInServer.requests.subList(requests, StandInServer.requests.size()).toString().contains("/data/"));
    }

    @Test
    public void deletingRemovesTheShownCityButNotTheLastOne() throws Exception {
        saveCities(LONDON + "," + PARIS + "," + BERLIN);
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Run.until(() -> Utility.getSavedCurrentWeather(activity, PARIS) != null);
        // The memory cache is emptied so page 2's picture cannot come from memory and is still
        // loading when the delete runs.
        ImageLoader.getInstance().clearMemoryCache();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        final ImageView lastPicture = (ImageView) page(activity, 2).findViewById(R.id.image);

        activity.findViewById(R.id.imageDeleteCurrentCity).performClick();
        assertEquals(LONDON + "," + BERLIN, preferences.getString("cities", null));
        // Deleting a city also drops its saved weather.
        assertNull(Utility.getSavedCurrentWeather(activity, PARIS));
        // The dropped last page's picture arrives after the pager is rebuilt with one page less.
        Run.until(() -> Run.loaded(lastPicture));

        // The next delete removes London, so page 0 is the one shown after the rebuild. With only
        // Berlin left, a delete changes nothing.
        activity.findViewById(R.id.imageDeleteCurrentCity).performClick();
        assertEquals(BERLIN, preferences.getString("cities", null));
        activity.findViewById(R.id.imageDeleteCurrentCity).performClick();
        assertEquals(BERLIN, preferences.getString("cities", null));
    }

    @Test
    public void theButtonShowsAndHidesTheWeatherTable() {
        // With no city saved, this click only has to complete without an exception.
        Robolectric.setupActivity(MainActivity.class).findViewById(R.id.imageShowBabe).performClick();

        saveCities(LONDON);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View table = activity.findViewById(R.id.pager).findViewWithTag("0currweathertable");

        // Each click flips page 0's table between gone and visible.
        activity.findViewById(R.id.imageShowBabe).performClick();
        assertEquals(View.GONE, table.getVisibility());
        activity.findViewById(R.id.imageShowBabe).performClick();
        assertEquals(View.VISIBLE, table.getVisibility());
    }
}
