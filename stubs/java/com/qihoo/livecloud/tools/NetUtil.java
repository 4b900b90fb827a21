/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the name of the
 * active network type ("wifi", "mobile", ...; "none" without a connection).
 */
package com.qihoo.livecloud.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    public static String getNetworkTypeName(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase();
        } catch (SecurityException e) {
            return "unknown";
        }
    }
}
