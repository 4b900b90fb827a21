/*
 * Stand-in for the LanreVan (BluePay) payment SDK, which can't be had: resource lookup by name
 * and the SDK's loading and message popups.
 */
package com.lanrevan.base.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class UiUtils {
    private static ProgressDialog sLoading;

    /**
     * The id of the resource called name of the given type ("layout", "id"...) in the app's
     * package, 0 when there is none.
     */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static void showLoading(Activity activity, String title, String message) {
        dismissLoading();
        sLoading = ProgressDialog.show(activity, title, message, true, false);
    }

    public static void dismissLoading() {
        if (sLoading != null) {
            if (sLoading.isShowing()) {
                try {
                    sLoading.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window of its activity is already gone
                }
            }
            sLoading = null;
        }
    }

    public static void showMessage(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
