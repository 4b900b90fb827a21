/*
 * Wraps three analytics back ends: Firebase Analytics for item events, Umeng for sessions and
 * screens, and Adjust for sessions and token events. initUmeng creates the Firebase instance.
 * Until it runs, sendAnalytics only logs and sends no Firebase event. Umeng and Adjust session
 * calls are skipped in dev mode. Firebase events, Umeng screen events and Adjust events are sent
 * in every mode.
 */
package com.quadara.elnolin.android.utils.entity;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.utils.AppMode;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class AnalyticsUtils extends Base {
    private FirebaseAnalytics mFirebaseAnalytics;

    public AnalyticsUtils(Context ctx) {
        super(ctx);
    }


    public void initUmeng() {
        // The Firebase instance is created in every mode, even when Umeng is skipped below.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mApplicationContext);
        if (UtilsFactory.build().getAppMode() != AppMode.APP_DEV_MODE) {
            // On debuggable builds the Umeng key and channel are logged and Umeng debug mode is
            // turned on.
            if (UtilsFactory.build().isDebuggable()) {
                Logger.error("Tracker", "umeng app key is " + AnalyticsConfig.getAppkey(mApplicationContext));
                Logger.error("Tracker", "umeng app channel is " + AnalyticsConfig.getChannel(mApplicationContext));
                MobclickAgent.setDebugMode(true);
            }
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(mApplicationContext,
                    AnalyticsConfig.getAppkey(mApplicationContext), AnalyticsConfig.getChannel(mApplicationContext)));

        }
    }

    public void initAdjust(Application app) {
    }

    private void initElnolinAnalytics(){
    }
    private void initGaTracker() {
        sendAnalytics(mApplicationContext.getString(R.string.g_analytics_start), false);
    }

    /**
     * onResume and onPause form a pair and share the same dev-mode gate, so in dev mode neither
     * reaches Umeng or Adjust.
     */
    public void onResume(Context context) {
        if (UtilsFactory.build().getAppMode() != AppMode.APP_DEV_MODE) {
            MobclickAgent.onResume(context);
            Adjust.onResume();
        }
    }

    public void onPause(Context context) {
        if (UtilsFactory.build().getAppMode() != AppMode.APP_DEV_MODE) {
            MobclickAgent.onPause(context);
            Adjust.onPause();
        }
    }

    /**
     * Outside production release mode the id is also logged. The Firebase event is SELECT_ITEM
     * with the current uid as item id ("" when signed out), objectId as item name and a fixed
     * content type.
     */
    public void sendAnalytics(String objectId, boolean allAnalytic) {
        if (UtilsFactory.build().getAppMode() != AppMode.APP_PROD_RELEASE_MODE) {
            Logger.error("analytics", "send =" + objectId);
        }
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, UtilsFactory.accountUtils().getUid());
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, objectId);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "VexaContentType");

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, params);
        }

    }

    public void sendAnalytics(String id) {
        sendAnalytics(id, true);
    }

    public void sendAnalytics(int resId) {
        sendAnalytics(mApplicationContext.getString(resId));
    }
    /**
     * These overloads format the string resource with extra as its format argument.
     */
    public void sendAnalytics(int resId , String extra) {
        sendAnalytics(mApplicationContext.getString(resId , extra));
    }
    public void sendAnalytics(int resId , int extra) {
        sendAnalytics(mApplicationContext.getString(resId , extra));
    }

    public void deepLinkClick(){
        UtilsFactory.analyticsUtils().sendAdjustEvent(R.string.adjust_token_Deep_link_Click);
    }

    /**
     * The string resource holds the Adjust event token.
     */
    public void sendAdjustEvent(int resId) {
        adjustTrackEvent(mApplicationContext.getString(resId));
    }

    public void sendAnalyticsUmeng(String screen) {
        // Logs a "screen" event with the screen name as its value.
        MobclickAgent.onEvent(mApplicationContext, "screen", screen);
    }


    private void adjustTrackEvent(String eventToken) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        Adjust.trackEvent(adjustEvent);
    }
}
