/*
 * Stand-in for the LanreVan (BluePay) payment SDK, which can't be had: the SDK's log, written to
 * logcat under the tag "LanreVan".
 */
package com.lanrevan.base.log;

import android.util.Log;

public class Logger {
    public static void log(String msg) {
        Log.i("LanreVan", msg);
    }
}
