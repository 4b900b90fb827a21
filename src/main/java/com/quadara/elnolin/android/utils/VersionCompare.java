package com.quadara.elnolin.android.utils;

import android.text.TextUtils;

/**
 * Compares dotted version names ("5.0.9") and builds the store links of this app.
 */
public class VersionCompare {

    private static final String GOOGLE_PLAY_MARKET_URL = "market://details?id=";
    private static final String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * True when newVersion is later than currentVersion. Segments are compared as numbers, a
     * missing segment counts as 0, and an empty or null version is never later.
     */
    public static boolean compare(String newVersion, String currentVersion) {
        if (TextUtils.isEmpty(newVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(currentVersion)) {
            return true;
        }
        String[] news = newVersion.trim().split("\\.");
        String[] currents = currentVersion.trim().split("\\.");
        int length = Math.max(news.length, currents.length);
        for (int i = 0; i < length; i++) {
            long n = i < news.length ? NumberUtils.getLong(news[i]) : 0;
            long c = i < currents.length ? NumberUtils.getLong(currents[i]) : 0;
            if (n != c) {
                return n > c;
            }
        }
        return false;
    }

    public static String getCurrentGooglePlayMarketUrl() {
        return GOOGLE_PLAY_MARKET_URL + UtilsFactory.getApplication().getPackageName();
    }

    public static String getCurrentGooglePlayUrl() {
        return GOOGLE_PLAY_URL + UtilsFactory.getApplication().getPackageName();
    }
}
