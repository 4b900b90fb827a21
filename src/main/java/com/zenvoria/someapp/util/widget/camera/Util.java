package com.zenvoria.someapp.util.widget.camera;

import android.os.Build;

/**
 * Platform checks for the camera helpers.
 */
public class Util {

    /**
     * True on Froyo (API 8) and older, where Camera.getCameraInfo does not exist yet.
     */
    public static boolean isFroyo() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO;
    }
}
