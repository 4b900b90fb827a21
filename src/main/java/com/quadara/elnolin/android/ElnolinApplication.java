package com.quadara.elnolin.android;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.quadara.elnolin.android.utils.AssertManager;
import com.quadara.elnolin.android.utils.ExecutorCreator;
import com.quadara.elnolin.android.utils.UtilsFactory;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.concurrent.ExecutorService;

public class ElnolinApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate; null until then.
     */
    public static ElnolinApplication instance;
    public static Boolean mHaveShowSplash = false;
    public static JCVideoPlayerStandard VideoPlaying;

    @Override
    public void onCreate() {
        super.onCreate();
        // UtilsFactory receives the application before instance is assigned, so nothing reached
        // from setApplication can rely on instance.
        UtilsFactory.setApplication(this);
        instance = this;
        MultiDex.install(this);
        // The start-up work (emoticons, stickers, the push service, the server settings with the
        // splash image); it waits a second on the main thread, then runs in the background.
        AssertManager.init();
    }

    public ExecutorService createExcutorService(String threadName) {
        return ExecutorCreator.createSingleExecutor(threadName);
    }
}
