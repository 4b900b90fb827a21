/*
 * Wraps Google Play services checks: whether the services are available on the device, and
 * fetching the advertising ID on a background thread to save it in shared preferences under
 * "google_ads_id".
 */
package com.quadara.elnolin.android.utils.entity;

import android.content.Context;
import android.text.TextUtils;

import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class GoogleUtils extends Base {
    public GoogleUtils(Context context) {
        super(context);
    }

    public boolean isGoogleService() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mApplicationContext);
        // Any other status, including ones the user could fix by updating, counts as unavailable.
        return resultCode == ConnectionResult.SUCCESS;
    }

    public String getGcmId() {
        // Always returns an empty string.
        return "";
    }

    public void updateGoogleAdsID() {
        // getAdvertisingIdInfo blocks and must not run on the main thread, so the lookup runs on a
        // new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info idInfo = null;
                try {
                    // A failure leaves idInfo null, so nothing is written; only exceptions outside
                    // the three listed types are printed.
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(UtilsFactory.getApplication());
                } catch (IOException e) {
                } catch (GooglePlayServicesNotAvailableException e) {
                } catch (GooglePlayServicesRepairableException e) {
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (idInfo != null) {
                    String ads_id = idInfo.getId();
                    // An empty ID is not stored, so any value saved earlier is kept.
                    if (!TextUtils.isEmpty(ads_id)) {
                        SharedPref.write("google_ads_id", ads_id, UtilsFactory.getApplication());
                    }
                }
            }
        }).start();

    }
}
