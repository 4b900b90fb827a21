/*
 * Shows an activity whose window is shrunk to one pixel in the top-left corner and closes it as
 * soon as the screen is on. Callers store a context with setContext first, then call
 * startActivity, which does nothing while no context is stored. While alive, the activity also
 * closes on a broadcast with the action "finish activity". On creation it refreshes the stored
 * last-action time when more than ten seconds have passed.
 */
package com.quadara.elnolin.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.quadara.elnolin.android.db.SharedPref;

/**
 * 1x1 pixel activity; finishes once the screen is on or a "finish activity" broadcast arrives.
 */

public class OnePixelActivity  extends Activity {
    private final String TAG = "OnePixelActivity";
    /**
     * Static and set only through setContext; while it is null, startActivity does nothing.
     */
    static private Context mContext;
    BroadcastReceiver receiver;

    public static void setContext(Context context){
        mContext = context;
    }

    public static void startActivity(){
        if(mContext != null){
            Intent intent = new Intent(mContext, OnePixelActivity.class);
            // NEW_TASK lets the stored context start the activity even when it is not an activity;
            // EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.x = 0;
        attributes.y = 0;
        attributes.height = 1;
        attributes.width = 1;
        mWindow.setAttributes(attributes);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "--------OnePixelActivity finish");
                finish();
            }
        };
        registerReceiver(receiver, new IntentFilter("finish activity"));
        long lastTime = SharedPref.getLastActionTime(this);
        long now = System.currentTimeMillis();
        // Example: stored 12,000 ms ago, 12000 > 10000 so now is saved; stored 8,000 ms ago, the
        // value is left unchanged.
        if((now - lastTime) > 1000 * 10) {
            Log.i(TAG, "onReceive lastTime");
            SharedPref.setLastActionTime(this, now);
        }
        checkScreenOn("onCreate");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "--------OnePixelActivity onDestroy");
        try {
            // The exception is swallowed so a receiver that is not registered here does not stop
            // the call to super.onDestroy.
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException i) {

        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkScreenOn("onResume");
    }

    private void checkScreenOn(String callMthod) {
        Log.d(TAG, "-------from call method: "+callMthod);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        Log.d(TAG, "-------isScreenOn: "+isScreenOn);

        if (isScreenOn) {
            finish();
        }

    }
}
