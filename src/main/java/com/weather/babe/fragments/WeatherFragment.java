/*
 * Lets the user search for cities, keep a list of saved city ids, and page through one view per
 * saved city that shows a randomly chosen image over current, today and tomorrow weather.
 * setPagerWithWeatherAndBabes reads the saved ids from Utility preferences, fills the static
 * cities, imageUrls and bitmap arrays to that length, and installs a fresh ImageAdapter whose
 * pages read those static arrays by position. Each page shows any saved CityWeather and, when
 * Utility says a refresh is due, chains a current-condition request and then a forecast request on
 * the shared static WeatherClient. onCreateView builds that client before the first pager setup,
 * because pages start requests as soon as the adapter is attached. Choosing a search result adds
 * its id and rebuilds the pager on its last page.
 */
package com.weather.babe.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.weatherbabe.R;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.client.volley.WeatherClientDefault;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.exception.WeatherProviderInstantiationException;
import com.survivingwithandroid.weather.lib.model.City;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.DayForecast;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.provider.openweathermap.OpenweathermapProviderType;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;
import com.weather.babe.Constants;
import com.weather.babe.activity.CityWeather;
import com.weather.babe.activity.GPSTracker;
import com.weather.babe.activity.Utility;
import com.weather.babe.activity.ValueAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.relex.circleindicator.CircleIndicator;

public class WeatherFragment extends Fragment {

    /*Static Variables*/
    public static String[] cities;
    /**
     * One image URL per saved city, at the same index as cities; it is rebuilt with new random
     * picks on every pager rebuild.
     */
    public static String[] imageUrls;
    public static ArrayList imageBabeUrls = new ArrayList();
    public static Boolean isFrameLayoutVisible = true;
    /**
     * Static and shared by all pages, so these hold the values from whichever city's
     * current-weather reply arrived last.
     */
    public static String currLocation, currCondn, currTemp;
    /**
     * Also shared by all pages; each forecast reply overwrites them with its own city's values.
     */
    public static String minMaxToday, minMaxTomorrow, todayCondition, tomorrowCondition;

    /*Interface Variables*/
    InterstitialAd mInterstitialAd;
    SearchView searchViewCities;
    ViewPager pager;
    ImageView imageDeleteCurrentCity;
    ImageButton imgSettings, imgShowHideBabe;
    Boolean isSettingsLayoutVisible = false;
    /**
     * Static and overwritten by every page instantiateItem builds and by showHideWeather, so it
     * refers to the most recently touched table, not to a fixed page.
     */
    static TableLayout tableLayoutForWeather;
    /**
     * Sized to the city count each time the pager is rebuilt; index i holds the loaded image for
     * page i.
     */
    static Bitmap[] currentlyLoadedImageBitmap;
    /**
     * Reassigned for every page made, so it ends up pointing at the last page's image view.
     */
    public static ImageView imgViewBabe;

    /*Object Variables*/
    CircleIndicator indicator;
    ImageAdapter imgAdapter;
    /**
     * Built in onCreateView and used by every page and by city search; if building throws, the
     * exception is only printed and the field keeps its earlier value.
     */
    private static WeatherClient client;
    /**
     * Keyed by city id, either a provider id or a "lon#lat" string, and filled by the
     * current-weather callbacks.
     */
    public static Map<String, CurrentWeather> currentWeatherMap = new HashMap<String, CurrentWeather>();
    /**
     * Keyed the same way as currentWeatherMap and filled by the forecast callbacks.
     */
    public static Map<String, WeatherForecast> weatherForecastMap = new HashMap<String, WeatherForecast>();

    /*Global Variables*/
    double currLatitude;
    double currLongitude;
    ArrayList<City> citiesArrayList = new ArrayList<City>();
    private ValueAdapter valueAdapter;
    private ListView lv;
    private boolean isInFront;
    static String imageFilePath;

    /**
     * The steps run in a set order: listeners are wired, the GPS city may be added, the client is
     * built, and only then is the pager filled, because its pages send requests on that client.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fr_image_pager_weather, container, false);

        searchViewCities = (SearchView) rootView.findViewById(R.id.searchViewCities);
        searchViewCities.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the search field white while it is open; the close and item-click handlers
                // set it back to transparent.
                v.setBackgroundColor(getResources().getColor(android.R.color.white));
            }
        });

        searchViewCities.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing collapses the field, clears its colour, and setData swaps in a fresh
                // result adapter so old search results are no longer listed.
                searchViewCities.onActionViewCollapsed();
                searchViewCities.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                //Reset the city list
                setData();
                return true;
            }
        });

        searchViewCities.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; results come only from
                // text changes.
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                // Empty text starts no search, and setSearchResult adds its own minimum of four
                // characters, so "Rom" fetches nothing while "Rome" does.
                if (newText.length() != 0) {
                    setSearchResult(newText);
                }
                return false;
            }
        });

        //Set up the city list
        valueAdapter = new ValueAdapter(getActivity());
        lv = (ListView) rootView.findViewById(R.id.list_view);
        lv.setAdapter(valueAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //If 5 cities added already, show error message
                String[] citiesListFromPreference = Utility.getCityList(getActivity());
                // At most five saved cities are allowed; a null list means none are saved yet, so
                // adding is allowed.
                if (citiesListFromPreference != null && citiesListFromPreference.length == 5) {
                    Toast.makeText(getActivity(), "Only 5 cities can be added", Toast.LENGTH_LONG).show();
                }
                else{
                    // The clicked row index picks the City from the current result adapter, and
                    // only its id is saved.
                    City selectedCity = valueAdapter.getItem(i);
                    Utility.addCity(getActivity(), selectedCity.getId());
                    searchViewCities.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                    // The result list is reset and the search field collapsed before the rebuild,
                    // so the pager is in view when it changes.
                    setData();
                    searchViewCities.onActionViewCollapsed();

                    // Passing true makes the rebuilt pager scroll to its last page.
                    setPagerWithWeatherAndBabes(true);
                }
            }
        });

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        indicator = (CircleIndicator) rootView.findViewById(R.id.indicator);

        //To delete currently shown city from favourites
        imageDeleteCurrentCity = (ImageView) rootView.findViewById(R.id.imageDeleteCurrentCity);
        imageDeleteCurrentCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read again here because it may have changed since the pager was
                // built; the current page index points into this list.
                cities = Utility.getCityList(getActivity());
                // A single remaining city is kept and the attempt is only logged, so the pager
                // never has to be rebuilt from an empty list by this button.
                if(cities.length == 1){
                    L.e("Last city, dont delete");
                }
                else {
                    // Removes the city id shown on the current page, found by the pager's current
                    // index.
                    Utility.removeCityFromList(getActivity(), cities[pager.getCurrentItem()]);
                    cities = Utility.getCityList(getActivity());
                    // Rebuilds only while cities remain, with false so the pager does not jump to
                    // the last page.
                    if(cities != null && cities.length > 0)
                        setPagerWithWeatherAndBabes(false);
                }
            }
        });

        //Show/Hide weather layout
        imgShowHideBabe = (ImageButton) rootView.findViewById(R.id.imageShowBabe);
        imgShowHideBabe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the weather table on whichever page is in view.
                showHideWeather(pager);
            }
        });

        Constants.SendGA(Constants.HOMEPAGE);
        // GetFineLocationGPS stores "true" under this key after it adds a location, so the key
        // records that the location was added once.
        if(Utility.getStringFromPreferences(getActivity(),"false", "isCurrentLocationAdded") == "false")
            GetFineLocationGPS();

        //Fetch weather details
        WeatherClient.ClientBuilder builder = new WeatherClient.ClientBuilder();
        WeatherConfig config = new WeatherConfig();
        // The OpenWeatherMap API key is read from a string resource and passed to the client
        // through the config.
        config.ApiKey = getResources().getString(R.string.openweather_key);

        try {

            // Builds a client for the OpenWeatherMap provider with the library's Volley-based
            // default HTTP client, attached to the hosting activity.
            client = builder.attach(getActivity())
                    .provider(new OpenweathermapProviderType())
                    .httpClient(WeatherClientDefault.class)
                    .config(config)
                    .build();

        } catch (WeatherProviderInstantiationException e) {
            e.printStackTrace();
        }

        // False keeps the pager on its first page at startup.
        setPagerWithWeatherAndBabes(false);

        return rootView;
    }

    /**
     * Finds the weather table by the tag instantiateItem gives it, position plus
     * "currweathertable"; for page 2 the tag is "2currweathertable". The search covers the pager's
     * child views, which include the neighbouring pages it keeps, and the tags differ by position.
     */
    public void showHideWeather(ViewPager pgr){
        int currPagerPosn = pgr.getCurrentItem();
        //Get current weather layout from Pager
        tableLayoutForWeather = (TableLayout) pgr.findViewWithTag(currPagerPosn+"currweathertable");
        //No saved city, so there is no page and no weather table to toggle
        if(tableLayoutForWeather == null)
            return;
        //Toggle visibility of the weather table
        if(tableLayoutForWeather.getVisibility() == View.VISIBLE)
            Constants.collapse(tableLayoutForWeather);
        else
            Constants.expand(tableLayoutForWeather);
    }
    /**
     * Rebuilds the whole pager from the saved city list; the flag picks whether to scroll to the
     * last page.
     */
    public void setPagerWithWeatherAndBabes(boolean IsComingFromSearch){
        cities = Utility.getCityList(getActivity());
        //Set Pager with images
        if(cities != null && cities.length > 0){
            // Both arrays are sized to the city count so that index i matches cities[i] and page
            // i.
            imageUrls = new String[cities.length];
            currentlyLoadedImageBitmap = new Bitmap[cities.length];

            //SET RANDOM IMAGES
            Random randomGenerator = new Random();
            String imageBabeUrlforThisCity = Constants.BASEIMAGELOCATIONURL;
            int randomInt;
            for (int i = 0; i < cities.length; i++) {
                // The count is cast to int and gives a random index from 0 up to one less than it.
                randomInt = randomGenerator.nextInt((int)Constants.BABEIMAGECOUNT);
                String index = "";
                // Numbers below ten get a leading zero: 7 becomes "07" and 23 stays "23", so file
                // names have at least two digits.
                if(randomInt < 10)
                    index = "0" + randomInt;
                else
                    index = "" + randomInt;

                // With the base location and index 7 this gives the base followed by "07.jpg".
                imageUrls[i] = imageBabeUrlforThisCity + index + ".jpg";
            }
            // A new adapter is made on each rebuild, so getCount and the pages read the new cities
            // array.
            imgAdapter = new ImageAdapter(getActivity());
            pager.setAdapter(imgAdapter);
            if(IsComingFromSearch)
                pager.setCurrentItem(cities.length - 1, true);

            // The indicator is bound again after the adapter changes so its dots match the new
            // page count.
            indicator.setViewPager(pager);

            // The delete button is shown only while at least one city is saved.
            imageDeleteCurrentCity.setVisibility(View.VISIBLE);
        } else{
            // With no saved cities the user is prompted, the search field is opened and the delete
            // button is hidden.
            Toast.makeText(getActivity(), "Add cities by searching above", Toast.LENGTH_LONG).show();
            searchViewCities.onActionViewExpanded();
            searchViewCities.setFocusable(true);
            imageDeleteCurrentCity.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the result list with a fresh adapter, dropping any search results shown.
     */
    public void setData(){
        valueAdapter = new ValueAdapter(getActivity());
        lv.setAdapter(valueAdapter);
    }

    //While user is searching for a city name
    public void setSearchResult(final String searchText){
        // Only text longer than three characters is sent to the weather service.
        if(searchText.length() > 3) {
            // Spaces are encoded for the request, so "New York" is sent as "New%20York", while the
            // stale-result check below compares the raw text.
            String searchTxt = searchText.replace(" ", "%20");
            client.searchCity(searchTxt, new WeatherClient.CityEventListener() {
                @Override
                public void onCityListRetrieved(List cities) {
                    // Results for a query that is no longer the typed text are dropped, so an
                    // older query's late results cannot replace newer ones.
                    if(!searchText.equals(searchViewCities.getQuery().toString()))
                        return;
                    valueAdapter = new ValueAdapter(getActivity());

                    // The results are copied into a new adapter, which is then set on the list at
                    // once, replacing the previous results.
                    for (int i = 0; i < cities.size(); i++) {
                        City city = (City) cities.get(i);
                        valueAdapter.addItem(city);
                    }

                    lv.setAdapter(valueAdapter);
                }

                @Override
                public void onWeatherError(WeatherLibException t) {
                    // Errors are only logged and the earlier list stays on screen.
                    L.e("Weather Err: " + t.getMessage());
                }

                @Override
                public void onConnectionError(Throwable t) {
                    L.e("OnConn Err: Something went wrong");
                }
            });
            // A search-page event is sent through Constants.SendGA for each query of more than
            // three characters.
            Constants.SendGA(Constants.SEARCHPAGE);
        }
    }

    /**
     * Reads a single position from GPSTracker and saves it as a city entry; if tracking is off,
     * only a toast is shown.
     */
    public void GetFineLocationGPS(){
        GPSTracker gpsTracker = new GPSTracker(getActivity());

        if (gpsTracker.getIsGPSTrackingEnabled())
        {
            currLatitude = gpsTracker.latitude;
            currLongitude = gpsTracker.longitude;
            // If either coordinate is exactly zero, nothing is saved and the flag stays unset.
            if(currLatitude != 0 && currLongitude != 0) {
                //To identify it as GPS location in preference service, add # after longitude
                Utility.addCity(getActivity(),currLongitude + "#"+ currLatitude);
                //To check user added current location earlier. If user removes it, no need to add it later
                Utility.putStringInPreferences(getActivity(),"true", "isCurrentLocationAdded");
            }
        }
        else
        {
            Toast.makeText(getActivity(), "Turn on the GPS to get current location weather details", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A static nested adapter that reads the outer class's static cities, imageUrls,
     * currentlyLoadedImageBitmap and client, so these must be set before the pager asks it for
     * pages.
     */
    private static class ImageAdapter extends PagerAdapter {

        private static final String[] IMAGE_URLS = Constants.IMAGES;

        private LayoutInflater inflater;
        Context ctx;
        private DisplayImageOptions options;

        ImageAdapter(Context context) {
            ctx = context;
            inflater = LayoutInflater.from(context);

            // An empty URI shows ic_empty and a failed load shows the gradient drawable. Images
            // are cached in memory and decoded as RGB_565, which uses two bytes per pixel instead
            // of four for ARGB_8888. Loaded images fade in over 300 ms.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_empty)
                    .showImageOnFail(R.drawable.gradient)
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The page count is the static city list length, read each time the pager asks.
            return cities.length;
        }

        @Override
        public Object instantiateItem(final ViewGroup view, final int position) {
            // The page is inflated without attaching it, and it is added to the container further
            // down.
            View imageLayout = inflater.inflate(R.layout.item_pager_image_weather, view, false);
            assert imageLayout != null;

            //full layout for babe weather
            tableLayoutForWeather = (TableLayout) imageLayout.findViewById(R.id.tableLayoutForWeather);
            //Set tag name for Weather table
            tableLayoutForWeather.setTag(position+"currweathertable");

            imgViewBabe = (ImageView) imageLayout.findViewById(R.id.image);
            imgViewBabe.setTag(position+"babe");

            //Current Weather variables
            final TextView textViewLocationAndDegree = (TextView) imageLayout.findViewById(R.id.textViewLocationAndDegree);
            final TextView textViewCurrentCondition = (TextView) imageLayout.findViewById(R.id.textViewCurrentCondition);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            //Today Weather variables
            final ImageView imageViewToday = (ImageView) imageLayout.findViewById(R.id.imageToday);
            final TextView textViewTodayDateAndCondition = (TextView) imageLayout.findViewById(R.id.textViewTodayDateAndCondition);

            //Tomorrow Weather variables
            final ImageView imageViewTomorrow = (ImageView) imageLayout.findViewById(R.id.imageTomorrow);
            final TextView textViewTomorrowDateAndCondition = (TextView) imageLayout.findViewById(R.id.textViewTomorrowDateAndCondition);

            //Set Image to the pager
            final Bitmap[] loadedBitmaps = currentlyLoadedImageBitmap;
                // Loads this page's random image into its image view; the spinner is hidden on
                // success or on any failure.
                ImageLoader.getInstance().displayImage(imageUrls[position], imgViewBabe, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Each failure type ends with the spinner hidden, so a failed load never
                        // leaves it spinning.
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                spinner.setVisibility(View.GONE);
                                break;
                            case NETWORK_DENIED:
                                spinner.setVisibility(View.GONE);
                            case OUT_OF_MEMORY:
                                spinner.setVisibility(View.GONE);
                                break;
                            case UNKNOWN:
                            default:
                                spinner.setVisibility(View.GONE);
                                break;
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);
                        // The bitmap is stored by position in the array sized to the city count
                        // when this page was made, so a page dropped by a later rebuild cannot
                        // write past the new, smaller array.
                        loadedBitmaps[position]=loadedImage;
                    }
                });



            // The id is either a provider city id or a "lon#lat" string saved from GPS.
            final String cityId = cities[position];

            // A GPS entry splits into two parts and a plain id into one, which picks the request
            // type below.
            final String[] lonLat = cityId.split("#");

            //Set Current Weather data with CityID position

            //If the saved weather is due for refresh, get latest weather
            if(Utility.IsFetchWeather(ctx, cityId)){
                // Collects fields from both replies so they can be saved as one record.
                final CityWeather cw = new CityWeather();
                //If current location details need to be fetched
                WeatherRequest wr;
                if(lonLat.length > 1)
                    wr = new WeatherRequest(Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1]));
                else
                    wr = new WeatherRequest(cityId);

                // The forecast is requested only from this success callback, so a failed
                // current-condition request means no forecast request and no save.
                client.getCurrentCondition(wr, new WeatherClient.WeatherEventListener() {
                    @Override
                    public void onWeatherRetrieved(CurrentWeather currentWeather) {
                        currentWeatherMap.put(cityId, currentWeather);
                        // Rounds up before dropping the fraction: 21.2 becomes "22°" and -3.7
                        // becomes "-3°".
                        currTemp = (int)Math.ceil(currentWeather.weather.temperature.getTemp())+"°";
                        currCondn = currentWeather.weather.currentCondition.getCondition();
                        currLocation = currentWeather.weather.location.getCity();

                        //Show data in UI
                        cw.setCityId(cityId);
                        cw.setCityName(currLocation);
                        cw.setCurrTemperature(currTemp);
                        cw.setCurrCondition(currCondn);

                        textViewCurrentCondition.setText(currCondn);
                        textViewLocationAndDegree.setText(currLocation +"  " + currTemp);

                        WeatherRequest wrFc;
                        // Built the same way as the current-condition request, from coordinates or
                        // from the id.
                        if(lonLat.length > 1)
                            wrFc = new WeatherRequest(Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1]));
                        else
                            wrFc = new WeatherRequest(cityId);

                        client.getForecastWeather(wrFc, new WeatherClient.ForecastWeatherEventListener() {
                            @Override
                            public void onWeatherRetrieved(WeatherForecast forecast) {
                                weatherForecastMap.put(cityId, forecast);
                                // Forecast entry 0 is used as today and entry 1 as tomorrow.
                                DayForecast df = forecast.getForecast(0);
                                // Max comes before min: with max 25.3 and min 14.8 this gives
                                // "26/15°".
                                minMaxToday = (int)Math.ceil(df.forecastTemp.max) +"/" + (int)Math.ceil(df.forecastTemp.min) + "°";
                                todayCondition = df.weather.currentCondition.getCondition();
                                DayForecast df1 = forecast.getForecast(1);
                                minMaxTomorrow = (int)Math.ceil(df1.forecastTemp.max) + "/" + (int)Math.ceil(df1.forecastTemp.min) + "°";
                                tomorrowCondition = df1.weather.currentCondition.getCondition();

                                //Show data in UI
                                cw.setTempMixMaxToday(minMaxToday);
                                cw.setTempMinMaxTomorrow(minMaxTomorrow);
                                cw.setCondnToday(todayCondition);
                                cw.setCondnTomorrow(tomorrowCondition);

                                // The newline puts the temperature range and the condition on
                                // separate lines.
                                textViewTodayDateAndCondition.setText(minMaxToday +"\n" +todayCondition);
                                textViewTomorrowDateAndCondition.setText(minMaxTomorrow +"\n" +tomorrowCondition);

                                // The icon address is built from the condition's icon code and
                                // saved in the record so that saved views can load it.
                                String todayCondnIcon = "http://openweathermap.org/img/w/"+ df.weather.currentCondition.getIcon() +".png";
                                cw.setTodayCondnIcon(todayCondnIcon);
                                //Load image
                                ImageLoader.getInstance().displayImage(todayCondnIcon, imageViewToday, options, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        // Any failure hides the spinner; it is the same spinner
                                        // the page's main image uses.
                                        switch (failReason.getType()) {
                                            case IO_ERROR:
                                                spinner.setVisibility(View.GONE);
                                                break;
                                            case NETWORK_DENIED:
                                                spinner.setVisibility(View.GONE);
                                            case OUT_OF_MEMORY:
                                                spinner.setVisibility(View.GONE);
                                                break;
                                            case UNKNOWN:
                                            default:
                                                spinner.setVisibility(View.GONE);
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    }
                                });

                                // Tomorrow's icon address is built the same way from forecast
                                // entry 1.
                                String tomorrowCondnIcon = "http://openweathermap.org/img/w/"+ df1.weather.currentCondition.getIcon() +".png";
                                cw.setTomorrowCondnIcon(tomorrowCondnIcon);
                                //Load image
                                ImageLoader.getInstance().displayImage(tomorrowCondnIcon, imageViewTomorrow, options, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        // As for today's icon, every failure type ends with the
                                        // spinner hidden.
                                        switch (failReason.getType()) {
                                            case IO_ERROR:
                                                spinner.setVisibility(View.GONE);
                                                break;
                                            case NETWORK_DENIED:
                                                spinner.setVisibility(View.GONE);
                                            case OUT_OF_MEMORY:
                                                spinner.setVisibility(View.GONE);
                                                break;
                                            case UNKNOWN:
                                            default:
                                                spinner.setVisibility(View.GONE);
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    }
                                });

                                // The record is saved, and the check time updated, only after both
                                // calls succeed, so a saved entry always has current and forecast
                                // fields together and a failed call is tried again.
                                Utility.saveCurrentWeather(ctx, cw);
                                //Update current time for this city
                                Utility.UpdateLastWeatherCheckTime(ctx, cityId);
                            }
                            @Override
                            public void onWeatherError(WeatherLibException t) {
                                // Nothing is saved and the check time is not updated, so the next
                                // time this page is made the fetch runs again.
                                L.e("Error while getting forecast: " + t.getMessage());
                            }
                            @Override
                            public void onConnectionError(Throwable t) {
                                L.e("Error while getting forecast: " + t.getMessage());
                            }
                        });
                    }
                    @Override
                    public void onWeatherError(WeatherLibException t) {
                        // A current-condition error is only printed; the page keeps any saved
                        // values shown below.
                        t.printStackTrace();
                    }
                    @Override
                    public void onConnectionError(Throwable t) {
                        L.e("Error while getting weather: " + t.getMessage());
                    }
                });
            }

            //Show saved weather details for this city
            CityWeather cwSaved = Utility.getSavedCurrentWeather(ctx, cityId);
            if(cwSaved != null){
                textViewCurrentCondition.setText(cwSaved.getCurrCondition());
                textViewLocationAndDegree.setText(cwSaved.getCityName()+ "  " + cwSaved.getCurrTemperature());
                textViewTodayDateAndCondition.setText(cwSaved.getTempMixMaxToday()+ "\n"+ cwSaved.getCondnToday());
                textViewTomorrowDateAndCondition.setText(cwSaved.getTempMinMaxTomorrow()+ "\n"+ cwSaved.getCondnTomorrow());

                // Loads the saved icon addresses with the same options, so a missing address shows
                // ic_empty.
                ImageLoader.getInstance().displayImage(cwSaved.getTodayCondnIcon(), imageViewToday, options);

                ImageLoader.getInstance().displayImage(cwSaved.getTomorrowCondnIcon(), imageViewTomorrow, options);
            }

            // Adds the page to the container and returns the same view as its key object, which
            // isViewFromObject compares.
            view.addView(imageLayout, 0); // position:0

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object is the page view itself, so the match is by equals on the view.
            return view.equals(object);
        }

        /**
         * Pager state is neither saved nor restored; saveState returns null and this does nothing.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

}
