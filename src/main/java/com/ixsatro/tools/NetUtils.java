/*
 * Answers whether the device has a connected network by reading the active network from the system
 * connectivity service.
 */
package com.ixsatro.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixsatro.SytaviaAPPManager;

public class NetUtils {

	/**
	 * Whether a network is connected, asked through the application context.
	 */
	public static boolean isNetworkConnected() {
		Context context = SytaviaAPPManager.getInstance().getContext();
		// A missing context or connectivity service counts as not connected, not as an error.
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network at all also gives false.
		return info != null && info.isConnected();
	}
}
