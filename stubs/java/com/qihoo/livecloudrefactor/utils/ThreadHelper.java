/*
 * Stand-in for the Qihoo live-cloud demo helpers (not served): runs a task on the main thread (at once when already there).
 */
package com.qihoo.livecloudrefactor.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
