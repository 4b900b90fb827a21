/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): a device id for
 * the SDK's statistics. Without access to the phone identity, the ANDROID_ID; else a random id kept
 * in the app's preferences.
 */
package com.qihoo.livecloud.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIDUtils {

    public static String getIMEI2(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("livecloud_device", Context.MODE_PRIVATE);
        id = sp.getString("mid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("mid", id).apply();
        }
        return id;
    }
}
