package com.quadara.elnolin.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadara.elnolin.android.OnePixelActivity;

/**
 * Screen on/off receiver of the push service: the 1x1 OnePixelActivity is opened while the screen
 * is off and told to finish once it is on again.
 */
public class ScreenOpenBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            OnePixelActivity.setContext(context.getApplicationContext());
            OnePixelActivity.startActivity();
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            context.sendBroadcast(new Intent("finish activity"));
        }
    }
}
