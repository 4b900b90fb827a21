/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the recorder's log calls, written to android.util.Log.
 */
package com.qihoo.livecloud.recorder.logUtil;

import android.util.Log;

public class RecorderLogger {

    public static boolean LOG_ENABLE = true;

    public static void d(String tag, String msg) {
        if (LOG_ENABLE) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (LOG_ENABLE) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (LOG_ENABLE) Log.e(tag, String.valueOf(msg));
    }
}
