package com.quadara.elnolin.android;

import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.utils.UtilsFactory;

import standin.StandIns;

/**
 * The host's application (Robolectric takes a "Test"-named subclass of the manifest's application
 * when the class path holds one): ElnolinApplication, with the stand-in servers started first, so
 * that what the app reads from the setting elnolin.api while it is created (utils.entity.Build's
 * base of the legacy API) already points at them.
 */
public class TestElnolinApplication extends ElnolinApplication {

    @Override
    public void onCreate() {
        StandIns.start();
        super.onCreate();
        // Each test makes a new application in one process, while the app's UtilsFactory sets up
        // only the first, the one that got the activity tracker (manager.ActivityManager, which
        // finds the top activity for the app); a later one gets it here, as a new process would.
        if (UtilsFactory.getApplication() != this) {
            registerActivityLifecycleCallbacks(ActivityManager.getInstance());
        }
    }
}
