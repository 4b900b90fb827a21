/*
 * One shared instance holds the system LocationManager and a single result listener. getLngAndLat
 * picks an enabled provider, delivers its last fix through onLocationResult, and registers
 * mLocationListener, which forwards later fixes through OnLocationChange. removeListener clears
 * the listener and stops the updates. Each new getLngAndLat call replaces the listener the earlier
 * one set.
 */
package com.mirotor.mfun.sdk.eth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

/**
 * Device location for the request header. getLngAndLat reports the last known location at once
 * (when there is one) and then each change until removeListener; the caller checks the location
 * permission first.
 */
public class GPSUtils {

    /**
     * Created lazily under the class lock by getInstance; the context of the first call is the one
     * used.
     */
    private static GPSUtils mInstance;
    private final LocationManager mLocationManager;
    /**
     * Read by both the immediate last-fix delivery and mLocationListener. Null after
     * removeListener, so late updates are dropped.
     */
    private OnLocationResultListener mOnLocationListener;

    public interface OnLocationResultListener {
        void onLocationResult(Location location);

        void OnLocationChange(Location location);
    }

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Fixes that arrive after removeListener cleared the listener, or null fixes, are
            // ignored.
            if (mOnLocationListener != null && location != null) {
                mOnLocationListener.OnLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private GPSUtils(Context context) {
        // The application context is used so the shared instance keeps no activity alive. The cast
        // gives null when the service is missing, which the methods check.
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GPSUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GPSUtils(context);
        }
        return mInstance;
    }

    /**
     * Network location is preferred to GPS; nothing is reported when no provider is enabled.
     */
    @SuppressLint("MissingPermission")
    public void getLngAndLat(OnLocationResultListener listener) {
        // The listener is stored even when no provider is available, so a later call to
        // removeListener is still needed to clear it.
        mOnLocationListener = listener;
        if (mLocationManager == null) {
            return;
        }
        // Passing true returns only the providers that are currently enabled.
        List<String> providers = mLocationManager.getProviders(true);
        String provider;
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            return;
        }
        try {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && mOnLocationListener != null) {
                mOnLocationListener.onLocationResult(location);
            }
            // Updates come at most every 60 seconds and after a 100-metre move. Registering the
            // same listener object again replaces its earlier request instead of adding a second
            // one.
            mLocationManager.requestLocationUpdates(provider, 60 * 1000, 100, mLocationListener);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void removeListener() {
        mOnLocationListener = null;
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }
}
