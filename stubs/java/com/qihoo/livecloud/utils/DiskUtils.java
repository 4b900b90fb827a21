/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): whether external
 * storage is mounted and writable.
 */
package com.qihoo.livecloud.utils;

import android.os.Environment;

public class DiskUtils {

    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
