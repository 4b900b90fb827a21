/*
 * Handles the "rateApp" broadcast. It always enables the rate prompt, and it shows the prompt
 * right away only when the top activity is MainScreenActivity.
 */
package com.quadara.elnolin.android.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.manager.RateManager;

public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        if ("rateApp".equals(intent.getAction())){
            // Enabling happens first, so it takes effect even when no matching screen is on top.
            RateManager.setRateEnable(context);

            Log.i("meifei","rota app");
            Activity activity = ActivityManager.getInstance().getTopActivity();
            if (activity != null && activity instanceof MainScreenActivity){
                RateManager.showRate(activity);
            }
        }
    }



}
