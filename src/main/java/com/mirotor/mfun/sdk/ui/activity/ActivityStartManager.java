package com.mirotor.mfun.sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the SDK screens. From a context that is not an activity the screen opens in a new task.
 */
public class ActivityStartManager {

    /**
     * True when the user is logged in. Otherwise the login screen opens (for LOGIN_REQUEST_CODE)
     * and false is returned.
     */
    public static boolean checkBind(Activity activity, boolean isLogin) {
        if (isLogin) {
            return true;
        }
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), MainActivity.LOGIN_REQUEST_CODE);
        }
        return false;
    }

    /** Result extras: country_code, phone_match, phone_min_length. */
    public static void startSelectCountry(Activity activity, String countryCode, int requestCode) {
        Intent intent = new Intent(activity, SelectCountyActivity.class);
        intent.putExtra("country_code", countryCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCreateWalletScreen(Context context) {
        start(context, WalletCreateActivity.class);
    }

    public static void startMyWalletScreen(Context context) {
        start(context, MyWalletActivity.class);
    }

    public static void startExcahngeScreen(Context context) {
        start(context, ExchangeActivity.class);
    }

    public static void startInviteList(Context context) {
        start(context, InviteFriendListActivity.class);
    }

    public static void startNotify(Context context) {
        start(context, NotifyActivity.class);
    }

    public static void startSettingScreen(Context context) {
        start(context, SettingsActivity.class);
    }

    public static void startTaskListScreen(Context context) {
        start(context, TaskListActivity.class);
    }

    public static void startExportWalletScreen(Context context) {
        start(context, ExportActivity.class);
    }

    /** intent carries the ad extras (ADS_URL, ADS_VID, ...). */
    public static void startAdsPlay(Activity activity, Intent intent) {
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    private static void start(Context context, Class<? extends Activity> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
