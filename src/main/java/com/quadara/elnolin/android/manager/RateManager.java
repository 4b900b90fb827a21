/*
 * Decides whether to offer the rating dialog from two stored preference strings: "canRate" must
 * read as true through NumberUtils.getBoolean, and "lastRateTime" must be empty. Once
 * setLastRateTime stores the current milliseconds, showRate stops showing the dialog until that
 * key is cleared.
 */
package com.quadara.elnolin.android.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.utils.NumberUtils;

public class RateManager {
    public static void showRate(Activity activity) {
        if (activity == null)
            return;
        if (TextUtils.isEmpty(SharedPref.read("lastRateTime", activity))) {
            if (NumberUtils.getBoolean(SharedPref.read("canRate", activity))) {
                // The dialog helper takes a MainScreenActivity, so any other activity gets no
                // dialog.
                if (activity instanceof MainScreenActivity) {
                    DialogTools.showRateDialog((MainScreenActivity) activity);
                }
            }
        }
    }

    public static void setRateEnable(Context context) {
        SharedPref.write("canRate", Boolean.toString(true), context);
    }

    /**
     * The one-argument overload is the same as passing true here.
     */
    public static void setRateEnable(Context context, boolean rate) {
        SharedPref.write("canRate", Boolean.toString(rate), context);
    }

    public static void setLastRateTime(Context context) {
        SharedPref.write("lastRateTime", "" + System.currentTimeMillis(), context);
    }
}
