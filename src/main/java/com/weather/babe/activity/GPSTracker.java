/*
 * Reads a last known position once, when the object is built. The GPS provider is asked first, and
 * the network provider only if GPS is off or has no fix; the first non-null location fills both
 * coordinates.
 */
package com.weather.babe.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, from the GPS or else the network provider.
 */
public class GPSTracker {
    public double latitude;
    public double longitude;
    private boolean isGPSTrackingEnabled;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                // This is set as soon as a provider is enabled, even when that provider then
                // yields no location. In that case latitude and longitude keep their default of
                // 0.0.
                isGPSTrackingEnabled = true;
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    return;
                }
            }
        }
    }

    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }
}
