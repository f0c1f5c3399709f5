/*
 * Stand-in for weatherlib's volley client, which no registry serves: every call is handed on to the
 * served OkHttp client.
 */
package com.survivingwithandroid.weather.lib.client.volley;

import com.survivingwithandroid.weather.lib.client.okhttp.WeatherDefaultClient;

public class WeatherClientDefault extends WeatherDefaultClient {
}
