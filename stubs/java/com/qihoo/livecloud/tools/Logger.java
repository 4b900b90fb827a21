/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the SDK's log
 * switch and log calls, written to android.util.Log while LOG_ENABLE is on.
 */
package com.qihoo.livecloud.tools;

import android.util.Log;

public class Logger {

    public static boolean LOG_ENABLE = true;

    public static void setLogEnabled(boolean enabled) {
        LOG_ENABLE = enabled;
    }

    public static boolean isLogEnabled() {
        return LOG_ENABLE;
    }

    public static void v(String tag, String msg) {
        if (LOG_ENABLE) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (LOG_ENABLE) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (LOG_ENABLE) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (LOG_ENABLE) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (LOG_ENABLE) Log.e(tag, String.valueOf(msg));
    }
}
