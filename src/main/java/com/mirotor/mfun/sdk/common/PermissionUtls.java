/*
 * Thin wrappers over the AndroidX permission helpers. check answers at once from the current
 * grants, while request only starts the system dialog and returns.
 */
package com.mirotor.mfun.sdk.common;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtls {

    /**
     * True when every permission is granted.
     */
    public static boolean check(Activity activity, String[] permissions) {
        // An empty array gives true, since nothing is missing. The loop stops at the first
        // permission not granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The answer comes to the activity's onRequestPermissionsResult with requestCode.
     */
    public static void request(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
