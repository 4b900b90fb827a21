package com.quadara.elnolin.android;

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
    }
}
