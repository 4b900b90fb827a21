package com.mirotor.mfun.sdk.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The device and app values of the request header. The app key and the app secret that signs
 * requests are issued to the host app by the mfun service and are not part of this source; the
 * placeholders stand in for them.
 */
public class DeviceUtils {

    private static final String APP_KEY = "YOUR_MFUN_APP_KEY";
    private static final String APP_SECRET = "YOUR_MFUN_APP_SECRET";

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String getAppKey(Context context) {
        return APP_KEY;
    }

    public static String getAppSecret(Context context) {
        return APP_SECRET;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * The device id: ANDROID_ID, or the build fingerprint's hash when there is none.
     */
    @SuppressLint("HardwareIds")
    public static String createDeviceAgent(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return MD5.getMD5(String.valueOf(Build.FINGERPRINT));
        }
        return androidId;
    }
}
