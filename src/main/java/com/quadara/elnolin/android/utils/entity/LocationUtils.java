/*
 * Finds a device location for the app, persists it and tells registered callbacks when a fix
 * arrives. A request first tries Google Play location services, then the network provider, then
 * GPS, each reached through requestLocation(). Those paths share mLocation, the isRequreLocation
 * flag and one timeout runnable on a main-thread handler. Platform and fused updates all end in
 * onLocationChanged, which stores the fix, stops every listener and hands each queued Callback
 * onSuccess. stopGetLocation() ends a request early and gives each queued callback onFailure;
 * getLocationName() turns the current location into a city name off the main thread.
 */
package com.quadara.elnolin.android.utils.entity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Registers itself directly as both the platform and the fused LocationListener and as the
 * GoogleApiClient connection listener, so removing updates always passes this same instance.
 */
public class LocationUtils extends Base
        implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {

    private static final String TAG = "Location";

    /**
     * Minimum move in metres between platform updates: 60.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES  = 60;
    /**
     * Minimum time between platform updates: 1000 * 60 * 3 = 180000 ms, three minutes.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 3;

    private LocationManager locationManager;

    private List<String> mProviders;
    private Location     mLocation;
    private GoogleApiClient mGoogleApiClient;
    private List<Callback> mCallbacks;

    /**
     * True while a request is outstanding, so a second requestLocation() call returns true without
     * starting another one.
     */
    private boolean isRequreLocation = false;
    // Timeout: falls back from Google services to platform providers, and finally to a fake location
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs on mHandler once the scheduled delay passes with no fix having cancelled it.
            Logger.error(TAG,  "can not get location");
            // A connected fused client means the fused stage timed out, so it is dropped and the
            // platform providers get their turn.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, LocationUtils.this);
                releaseGoogleClient();
                if (!requestLocation(LocationManager.NETWORK_PROVIDER)) {
                    if (!requestLocation(LocationManager.GPS_PROVIDER)) {
                        isRequreLocation = false;
                        if (mLocation == null) {
                            showOpenLocation();
                        }
                    } else {
                        // A platform provider was registered, so the check runs again in 1000 * 12
                        // * 2 = 24000 ms; on that run the client is already null and control falls
                        // through to the final cleanup below.
                        mHandler.postDelayed(this, 1000 * 12 * 2);
                        return;
                    }
                } else {
                    mHandler.postDelayed(this, 1000 * 12 * 2);
                    return;
                }


            }
            // Final stage: platform updates are removed whenever either location permission is
            // held.
            if (locationManager != null) {
                if (ContextCompat.checkSelfPermission(mApplicationContext,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(mApplicationContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        locationManager.removeUpdates(LocationUtils.this);
                    } catch (Exception e) {
                         Logger.e(e);
                    }
                }
            }
            isRequreLocation = false;
            // With no fix at all, a random fake location goes through onLocationChanged, so queued
            // callbacks still get onSuccess instead of waiting forever.
            if (mLocation == null) {
                onLocationChanged(fakeLocation());
            }
        }


    };

    /**
     * Bound to the main looper; the timeout runnable and every platform registration run on it.
     */
    private Handler mHandler;

    /**
     * Builds a location from a fixed base latitude and longitude plus one shared random offset,
     * stamped with the current time.
     */
    public Location fakeLocation(){
        Location location = new Location("");
        location.setTime(System.currentTimeMillis());
        // nextInt(1000000) / 1000000F falls in [0, 0.999999], so both coordinates move by the same
        // amount below one degree, e.g. 500000 adds 0.5 to each.
        float random = (float)new Random().nextInt(1000000) / 1000000F;
        location.setLatitude(-6.1951178 + random);
        location.setLongitude(106.7397588 + random);
        return location;
    }

    /**
     * onSuccess means mLocation now holds a usable fix; onFailure is only sent by
     * stopGetLocation().
     */
    public interface Callback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Reloads the last persisted coordinates so getLocation() can answer before any new fix.
     */
    public LocationUtils(Context context) {
        super(context);
        mHandler = new Handler(Looper.getMainLooper());
        locationManager = (LocationManager) mApplicationContext
                .getSystemService(Context.LOCATION_SERVICE);
        mProviders = new ArrayList<>();
        mProviders.add(LocationManager.NETWORK_PROVIDER);
        mProviders.add(LocationManager.GPS_PROVIDER);

        String     latitude = SharedPref.read("last_latitude", mApplicationContext);
        String    longitude = SharedPref.read("last_longitude", mApplicationContext);

        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            double lat = NumberUtils.getDouble(latitude);
            double lon = NumberUtils.getDouble(longitude);
            // An out-of-range pair (latitude outside ±90, longitude outside ±180) is wiped from
            // storage instead of being loaded.
            if (lat > 90 || lat < -90 || lon > 180 || lon < -180) {
                SharedPref.write("last_latitude", "", mApplicationContext);
                SharedPref.write("last_longitude", "", mApplicationContext);
            } else {
                Location location = new Location("");
                // Time 0 marks the restored value as stale: it never passes the freshness checks
                // below, and any provider fix with a positive timestamp replaces it.
                location.setTime(0);
                location.setLatitude(NumberUtils.getDouble(latitude));
                location.setLongitude(NumberUtils.getDouble(longitude));
                mLocation = location;
            }
        }
    }

    /**
     * The list is created lazily as a synchronized list and keeps duplicates.
     */
    public void addCallback(Callback callback) {
        if (mCallbacks == null) {
            mCallbacks = Collections.synchronizedList(new ArrayList<>());
        }
        mCallbacks.add(callback);
        // A fix younger than 1000 * 60 * 4 ms (four minutes) gets onSuccess at once; the callback
        // still stays queued, so it is also called on the next fix or on stop.
        if (mLocation != null
                && UtilsFactory.timestampUtils().getTime() - mLocation.getTime() < 1000 * 60 * 4) {
            callback.onSuccess();
        }
    }


    public void remove(Callback callback) {
        if (mCallbacks != null) {
            mCallbacks.remove(callback);
        }
    }

    /**
     * Before API 23 permissions are granted at install time; from API 23 on this check needs both
     * fine and coarse location.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return mApplicationContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && mApplicationContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true if a fresh fix exists, a request is already running or a new one was started;
     * false means no permission or no enabled source.
     */
    public boolean requestLocation() {
        // A fix younger than ten minutes (600000 ms) is reused without asking any provider.
        if (mLocation != null
                && UtilsFactory.timestampUtils().getTime() - mLocation.getTime() < 1000 * 60 * 10) {
            return true;
        }

        if (!checkPermission()) {
            return false;
        }

        if (isRequreLocation) {
            return true;
        }

        // Short-circuit order: Google services first, then network, then GPS; the first that
        // starts ends the chain.
        if (requestGoogleLocation() || requestLocation(LocationManager.NETWORK_PROVIDER)
                || requestLocation(LocationManager.GPS_PROVIDER)) {
            // Any older timeout is cancelled before the 60-second one is posted, so only one is
            // ever pending.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 1000 * 60);
            isRequreLocation = true;
            return true;
        } else {
            // No source could start; the enable-location dialog is offered only if nothing at all
            // has been found yet.
            isRequreLocation = false;
            if (mLocation == null) {
                showOpenLocation();
            }
            return false;
        }
    }

    /**
     * Drains callbacks with onFailure. If one throws, the drain stops and the rest stay
     * registered. The fused client and the pending timeout are released here too.
     */
    public void stopGetLocation() {
        mHandler.removeCallbacks(mRunnable);
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, LocationUtils.this);
        }
        releaseGoogleClient();
        if (locationManager != null) {
            if (checkPermission()) {
                locationManager.removeUpdates(LocationUtils.this);
            }

        }
        // Each callback is removed before it is called, so a callback that re-registers itself
        // lands back in the list.
        if (mCallbacks != null && mCallbacks.size() > 0) {
            try {
                do {
                    mCallbacks.remove(0).onFailure();
                } while (mCallbacks.size() > 0);
            } catch (Exception e) {
                Logger.e(e);
            }

        }
        isRequreLocation = false;
    }

    /**
     * The lookup runs on a new thread because Geocoder.getFromLocation blocks on I/O.
     */
    public void refreshLocationNamwe(final Context context, final String myUid) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                getLocationName(context, myUid);
            }
        }.start();
    }

   /**
    * Resolves getLocation() to a place name and stores it for the given user id.
    */
   private void getLocationName(Context context, String myUid) {
        Geocoder gcd = new Geocoder(context);
        Location location = getLocation();
        String city = "";
        try {
            if (location != null) {
                List<Address> addresses = gcd.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                // Only the first address is requested and used; its fields are tried from most to
                // least specific: locality, sub-locality, sub-admin area, street, admin area.
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    Log.e("jsmith", "getLocationName: address.getLocality()=" + address.getLocality());
                    if (!TextUtils.isEmpty(address.getLocality())) {
                        city = address.getLocality();
                    } else if (!TextUtils.isEmpty(address.getSubLocality())) {
                        city = address.getSubLocality();
                    } else if (!TextUtils.isEmpty(address.getSubAdminArea())) {
                        city = address.getSubAdminArea();
                    } else if (!TextUtils.isEmpty(address.getThoroughfare())) {
                        city = address.getThoroughfare();
                    } else if (!TextUtils.isEmpty(address.getAdminArea())) {
                        city = address.getAdminArea();
                    }
                }
            }
        Logger.error("location", "city:" + city);
        } catch (Exception e) {
            Logger.e(e);
             Logger.error("location", "error:" + e.getMessage());
        }
        // A failed lookup or an address with all five fields empty leaves city empty, so the
        // stored name is kept as it was.
        if (!TextUtils.isEmpty(city)) {
            SharedPref.setLastLocationName(context, myUid, city);
        }
    }

    /**
     * Returns mLocation, which may be null before the first fix.
     */
    public Location getLocation() {
        // When the stored show-log setting is on and all three stored fake values are present,
        // they replace mLocation with the current time; a non-numeric stored value makes
        // Double.parseDouble throw out of this method.
        if(SharedPref.getShowLog(mApplicationContext)) {
            String lastFakeLocRegion = SharedPref.getLastFakeLocRegion(mApplicationContext);
            String lastFakeLocLatitude = SharedPref.getLastFakeLocLatitude(mApplicationContext);
            String lastFakeLocLongitude = SharedPref.getLastFakeLocLongitude(mApplicationContext);

            if (!TextUtils.isEmpty(lastFakeLocRegion)
                    && !TextUtils.isEmpty(lastFakeLocLatitude)
                    && !TextUtils.isEmpty(lastFakeLocLongitude)) {

                mLocation = new Location("fakeLocation");
                mLocation.setLatitude(Double.parseDouble(lastFakeLocLatitude));
                mLocation.setLongitude(Double.parseDouble(lastFakeLocLongitude));
                mLocation.setTime(System.currentTimeMillis());

            }
        }


        return mLocation;
    }

    private boolean isProviderEnabled(String provider) {
        return locationManager.isProviderEnabled(provider);
    }

    /**
     * True if any source could work: Google services present, or the network or GPS provider
     * switched on.
     */
    public boolean isLocationEnable() {
        return UtilsFactory.googleUtils().isGoogleService() || isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Uses the provider's last known fix right away, then registers for live updates; returns
     * whether the provider is enabled.
     */
    private boolean requestLocation(final String provider) {

        Location location = locationManager.getLastKnownLocation(provider);
        // The cached fix wins only if it is newer than mLocation, so a restored value with time 0
        // is always replaced.
        if (location != null && (mLocation == null || location.getTime() > mLocation.getTime())) {
            this.mLocation = location;
            // The fix is restamped with the current time, which makes it pass the freshness checks
            // and blocks older cached fixes from other providers, e.g. a GPS fix after a network
            // fix just taken.
            mLocation.setTime(System.currentTimeMillis());
            SharedPref.write("last_latitude", Double.toString(mLocation.getLatitude()), mApplicationContext);
            SharedPref.write("last_longitude", Double.toString(mLocation.getLongitude()), mApplicationContext);
            // Clearing the stored place name for the account makes the next getLocationName() work
            // it out for the new position.
            if (UtilsFactory.accountUtils() != null
                    && !TextUtils.isEmpty(UtilsFactory.accountUtils().getUid())) {
                SharedPref.setLastLocationName(mApplicationContext,
                        UtilsFactory.accountUtils().getUid(), "");
            }
        }

        if (isProviderEnabled(provider)){
            // Registration is posted to the main-looper handler because the listener overload of
            // requestLocationUpdates needs a Looper thread to deliver updates on.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (locationManager != null) {
                        if (ContextCompat.checkSelfPermission(mApplicationContext,
                                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(mApplicationContext,
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            Logger.error(TAG,  "start get  " + provider + " location");
                            try {
                                locationManager.requestLocationUpdates(provider,
                                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, LocationUtils.this);
                            } catch (Exception e) {
                                Logger.e(e);
                            }

                        }
                    }
                }
            });

            return true;
        } else {
            Logger.error(TAG,  "can not provider enable " + provider);
            return false;
        }
    }

    /**
     * Returns true once the fused client is told to connect; live updates start in onConnected.
     */
    private boolean requestGoogleLocation() {
        if (UtilsFactory.googleUtils().isGoogleService()) {
            Logger.error(TAG,  "start get  google service location");
            // The client is built once and reused until releaseGoogleClient() sets it to null.
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(mApplicationContext)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(LocationUtils.this)
                        .addOnConnectionFailedListener(LocationUtils.this).build();
            }
            // Unlike checkPermission(), this gate passes if either fine or coarse location is
            // granted.
            if (ActivityCompat.checkSelfPermission(mApplicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mApplicationContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            // The cached fused fix follows the same newer-only rule and restamping as the platform
            // path.
            Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (location != null && (mLocation == null || location.getTime() > mLocation.getTime())) {
                this.mLocation = location;
                mLocation.setTime(System.currentTimeMillis());
                SharedPref.write("last_latitude", Double.toString(mLocation.getLatitude()), mApplicationContext);
                SharedPref.write("last_longitude", Double.toString(mLocation.getLongitude()), mApplicationContext);
                Logger.error(TAG,  "last know location google service +" + location);
                if (UtilsFactory.accountUtils() != null
                        && !TextUtils.isEmpty(UtilsFactory.accountUtils().getUid())) {
                    SharedPref.setLastLocationName(mApplicationContext,
                            UtilsFactory.accountUtils().getUid(), "");
                }
            }

            mGoogleApiClient.connect();

            return true;
        }
        return false;
    }

    /**
     * Posted to the UtilsFactory handler so the dialog is built on that handler's thread, whatever
     * thread called this.
     */
    public void showOpenLocation() {
        UtilsFactory.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The prompt is skipped whenever any source is available, and also when no
                // FragmentActivity is on top.
                if (!isLocationEnable()) {
                    FragmentActivity context = ActivityManager.getInstance().getTopFragmentActivity();

                    if (context != null) {
                        DialogTools.showMessageDialog(context, R.string.location_disabled, R.string.cancel,
                                R.string.enable, new MessageDialogFragment.IListener() {
                                    @Override
                                    public void onClick(DialogFragment dialog, boolean yes) {
                                        if (yes) {
                                            dialog.dismiss();
                                            try {
                                                // FLAG_ACTIVITY_NEW_TASK is needed because the
                                                // activity is started from the application context,
                                                // not an activity.
                                                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mApplicationContext.startActivity(i);
                                            } catch (Exception e) {
                                                Logger.e(e);
                                                try {
                                                    // Second try: the general settings screen; if that
                                                    // fails too, only a toast is shown.
                                                    Intent i = new Intent(Settings.ACTION_SETTINGS);
                                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    mApplicationContext.startActivity(i);
                                                } catch (Exception e1) {
                                                    Logger.e(e1);
                                                    UtilsFactory.tools().showToast(R.string.can_not_open_location_settings);
                                                }
                                            }
                                        }
                                    }
                                }, 0);
                    }
                }
            }
        });
    }

    /**
     * Single end point for platform, fused and fake fixes.
     */
    @Override
    public void onLocationChanged(Location location) {
        isRequreLocation = false;
        Logger.error(TAG,  "onLocationChanged location=" + location);
        // Cancelling the timeout first keeps it from replacing this fix with a fake one.
        mHandler.removeCallbacks(mRunnable);
        if (locationManager != null) {
            if (ContextCompat.checkSelfPermission(mApplicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mApplicationContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                try {
                    locationManager.removeUpdates(this);
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        }
        // Every listener is torn down even when location is null; a null fix then leaves the
        // callbacks queued.
        releaseGoogleClient();
        if (location != null) {
            this.mLocation = location;
            SharedPref.write("last_latitude", Double.toString(mLocation.getLatitude()), mApplicationContext);
            SharedPref.write("last_longitude", Double.toString(mLocation.getLongitude()), mApplicationContext);
            if (UtilsFactory.accountUtils() != null
                    && !TextUtils.isEmpty(UtilsFactory.accountUtils().getUid())) {
                SharedPref.setLastLocationName(mApplicationContext,
                        UtilsFactory.accountUtils().getUid(), "");
            }
            // Callbacks are removed one at a time before being called, so each receives onSuccess
            // once per fix.
            if (mCallbacks != null && mCallbacks.size() > 0) {
                do {
                    mCallbacks.remove(0).onSuccess();
                } while (mCallbacks.size() > 0);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int i, Bundle bundle) {
        Logger.error(TAG,  "onStatusChanged provider=" + provider);

    }

    @Override
    public void onProviderEnabled(String provider) {
        Logger.error(TAG,  "onProviderEnabled provider=" + provider);
        // A provider switched on mid-request is used only if no location of any age is held.
        if (isRequreLocation && mLocation == null) {
            requestLocation(provider);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        Logger.error(TAG,  "onProviderDisabled provider=" + provider);

    }

    /**
     * Fused updates are asked for at low-power priority every 1000 ms.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationRequest request = LocationRequest.create();
            request.setPriority(LocationRequest.PRIORITY_LOW_POWER);
            request.setInterval(1000);
            if (checkPermission()) {
                mHandler.removeCallbacks(mRunnable);
                // The fused source gets only 1000 * 3 = 3000 ms; the timeout runnable then drops
                // it and moves on to the platform providers.
                mHandler.postDelayed(mRunnable, 1000 * 3);
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, this);
                return;
            }
        }
        // A missing client, a lost connection or missing permissions fall back exactly like a
        // failed connection.
        onConnectionFailed(null);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is treated as failed: the client is released and the platform
        // providers are tried.
        onConnectionFailed(null);
    }

    /** Unregisters from the fused client, disconnects it and drops it, so a later request builds a new one. */
    private void releaseGoogleClient() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.unregisterConnectionCallbacks(LocationUtils.this);
            mGoogleApiClient.unregisterConnectionFailedListener(LocationUtils.this);
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
            mGoogleApiClient = null;
        }
    }

    /**
     * Also called with null from onConnected() and onConnectionSuspended().
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        releaseGoogleClient();

        // With some location already held, nothing else is started and the pending timeout is left
        // in place.
        if (mLocation == null) {
            // Network is tried first; GPS only if network is off.
            if (!requestLocation(LocationManager.NETWORK_PROVIDER) && !requestLocation(LocationManager.GPS_PROVIDER)) {
                if (mLocation == null) {
                    showOpenLocation();
                    mHandler.removeCallbacks(mRunnable);
                    return;
                }
            }
            // A platform provider started, so the timeout is reset to 1000 * 12 * 5 = 60000 ms.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 1000 * 12 * 5);
        }
    }


}
