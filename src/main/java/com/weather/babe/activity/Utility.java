/*
 * Keeps the app's state in the default SharedPreferences: the city list as one comma-separated
 * string under "cities", cached weather and forecasts as Gson JSON keyed by city id, and per-city
 * fetch times under "lastChecked" plus the id. Condition image URLs are parsed from a stored JSON
 * array into the shared Constants map, then looked up by condition. Fetching is gated by
 * IsFetchWeather and UpdateLastWeatherCheckTime, and removing a city also drops its cached current
 * weather.
 */
package com.weather.babe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.utils.L;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.weather.babe.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Utility {
    /**
     * No duplicate check is made, so adding an id twice stores it twice; a null or empty list is
     * replaced by the id alone, e.g. "" and "42" give "42", then adding "7" gives "42,7".
     */
    public static boolean addCity(Activity activity, String CityId) {

        String cityIds = getStringFromPreferences(activity, null, "cities");
        if(cityIds!=null && !cityIds.equals(""))
            cityIds = cityIds + "," +CityId;
        else
            cityIds = CityId;

        boolean isSuccess = putStringInPreferences(activity, cityIds, "cities");

        return isSuccess;
    }

    public static String[] getCityList(Activity activity) {
        String[] cityList = null;

        // "nothing" marks a missing key, so both an absent and an empty list make this return null
        // rather than an empty array; callers must check for null.
        String cityIdListCsv = getStringFromPreferences(activity,"nothing","cities");
        if(!"nothing".equals(cityIdListCsv) && !"".equals(cityIdListCsv))
            cityList =  convertStringToArray(cityIdListCsv);

        return cityList;
    }

    /**
     * Writes with the synchronous commit, so the value is stored before the method returns;
     * commit's own result is not used, and true is returned whenever the method completes.
     */
    public static boolean putStringInPreferences(Activity activity, String value, String key)
    {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = sPref.edit();
        edit.putString(key, value);
        edit.commit();

        return true;
    }

    public static String  getStringFromPreferences(Activity activity, String defaultValue, String key)
    {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(activity);
        return sPref.getString(key, defaultValue);
    }

    /**
     * Plain comma split; Java's split drops trailing empty strings, so "42,7," gives the same two
     * ids as "42,7".
     */
    private static String[] convertStringToArray(String str){
        return str.split(",");
    }

    public static Boolean removeCityFromList(Activity activity, String cityId) {

        // When no list is stored this is null, Arrays.asList then throws, and the catch below
        // turns that into a logged error and a false result.
        String[] currCityList = getCityList(activity);
        Boolean isCityRemoved = false;
        try{
            List<String> oldList = new ArrayList<String>(Arrays.asList(currCityList));

            if(oldList.contains(cityId)){
                oldList.remove(cityId);
            }

            // Rebuilds the comma list while skipping empty entries; each kept id is followed by a
            // comma, e.g. ["42","7"] builds "42,7," and the trim below yields "42,7".
            StringBuilder result = new StringBuilder();
            for (String string : oldList) {
                if(!"".equals(string))
                {
                    result.append(string);
                    result.append(",");
                }
            }

            // Removing the last city leaves the builder empty, so "" is stored, which getCityList
            // treats the same as no list.
            String cityListCsv = "";
            if(result.length()>0)
            {
                cityListCsv =  result.substring(0, result.length() - 1);
            }
           isCityRemoved = putStringInPreferences(activity, cityListCsv, "cities");
           // Only the current-weather entry keyed by the bare id is removed; the forecast key with
           // the "CF" suffix and the "lastChecked" key stay in place.
           deleteSavedWeather(activity,cityId);

        } catch (Exception e)
        {
            L.e("Exception while removing city");
        }
        return isCityRemoved;
    }

    public static void getWeatherConditionUrls(Activity activity) {
        // A missing key defaults to "0", which is not a JSON array, so the parse throws, the catch
        // logs it, and Constants.WEATHERCONDITIONURL keeps its previous value.
        String response =  PreferenceManager.getDefaultSharedPreferences(activity).getString("weathercondition", "0");

        if (response != null) {
            try {
                JSONArray wc = new JSONArray(response);
                // Each element must be an object with "condition" and "url"; a repeated condition
                // keeps the last URL. The map is assigned only after the loop, so a parse error
                // leaves the shared map unchanged.
                HashMap<String, String> condnHashMap = new HashMap<String, String>();
                for(int i = 0; i < wc.length(); i++)
                {
                    JSONObject oneCondn = wc.optJSONObject(i);
                    condnHashMap.put(oneCondn.getString("condition"), oneCondn.getString("url"));
                }
                Constants.WEATHERCONDITIONURL = condnHashMap;

            } catch (JSONException e)
            {
                e.printStackTrace();
                L.e("Error while converting preference json: " + e.getMessage());
            }
        }
    }

    public static String getWeatherCondtionUrl(String currCondn) {
        // Fallback image returned when the map is not loaded yet or has no entry for this
        // condition.
        String url =  "http://data1.ibtimes.co.in/en/full/175347/kingfisher-calendar-hunt-2012.jpg";
        if((Constants.WEATHERCONDITIONURL!=null)&&Constants.WEATHERCONDITIONURL.containsKey(currCondn)) {
            url = Constants.WEATHERCONDITIONURL.get(currCondn).toString();
        }
        return url;
    }

    public static Boolean IsFetchWeather(Context ctx, String cityId)
    {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        // get current time in millis
        long now = System.currentTimeMillis();

        //previous time in millis (creation time)
        long lastWhenWeatherRetrieved = sPref.getLong("lastChecked"+cityId, 0);

        // toMinutes truncates, so a refetch needs six whole minutes: a diff of 5 min 59 s gives 5
        // and returns false, while 6 min gives true. With no stored time the default 0 makes the
        // diff the whole epoch time, so a never-fetched city returns true.
        long diff = now - lastWhenWeatherRetrieved;

        // check time difference is more than 5 minutes
        return TimeUnit.MILLISECONDS.toMinutes(diff) > 5;
    }

    // updating current time for lastWeather check
    public static void UpdateLastWeatherCheckTime(Context ctx, String cityId) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sPref.edit();
        Date currDate = new Date();
        edit.putLong("lastChecked" + cityId, currDate.getTime());
        edit.commit();
    }

    /**
     * Zeroing each listed city's time makes the next IsFetchWeather call return true for it; with
     * no list stored nothing is written.
     */
    public static void ResetWeatherLastCheckedPref(Activity activity) {
        String[] cities = getCityList(activity);
        if (cities != null) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor edit = sPref.edit();
            for (int i = 0; i < cities.length; i++) {
                edit.putLong("lastChecked" + cities[i], 0);
                edit.commit();
            }
        }
    }

    public static void saveCurrentWeather(Context ctx, CityWeather currWeather)
    {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sPref.edit();
        Gson gson = new Gson();
        String currWeatherJson = gson.toJson(currWeather);
        // The city id itself is the key, so this entry shares the preference namespace with
        // "cities" and the other keys, and each save replaces the last one.
        edit.putString(currWeather.getCityId(),currWeatherJson);
        edit.commit();

    }

    public static void deleteSavedWeather(Activity activity, String cityId)
    {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = sPref.edit();
        edit.remove(cityId);
        edit.commit();
    }

    public static void saveCurrentForecast(Context ctx,String cityId, WeatherForecast wf)
    {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor edit = sPref.edit();
        Gson gson = new Gson();
        String currForecastJson = gson.toJson(wf);
        // The "CF" suffix keeps the forecast apart from the current-weather entry stored under the
        // bare city id.
        edit.putString(cityId+"CF", currForecastJson);
        edit.commit();
    }

    public static CityWeather getSavedCurrentWeather(Context ctx, String cityId)
    {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        Gson gson = new Gson();
        // An empty default marks a missing entry, in which case null is returned instead of a
        // parsed CityWeather.
        String currWeatherJson = sPref.getString(cityId,"");
        CityWeather currentWeather = null;
        if (currWeatherJson != "")
            currentWeather = gson.fromJson(currWeatherJson, CityWeather.class);
        return currentWeather;
    }

    public static WeatherForecast getSavedForecast(Context ctx, String cityId)
    {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        Gson gson = new Gson();
        String currWeatherJson = sPref.getString(cityId+"CF","");
        WeatherForecast fc = null;
        if (currWeatherJson != "")
            fc = gson.fromJson(currWeatherJson, WeatherForecast.class);
        return fc;
    }
}
