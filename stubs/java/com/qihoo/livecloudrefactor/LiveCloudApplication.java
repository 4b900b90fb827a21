/*
 * Stand-in for the Qihoo live-cloud demo helpers (not served): the demo's Application, reachable from anywhere through getInstance(). Not this app's
 * application class: getInstance() is null unless a LiveCloudApplication was created.
 */
package com.qihoo.livecloudrefactor;

import android.app.Application;

public class LiveCloudApplication extends Application {

    private static LiveCloudApplication sInstance;

    public static LiveCloudApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
