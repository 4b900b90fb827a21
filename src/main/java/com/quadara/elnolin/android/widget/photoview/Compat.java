package com.quadara.elnolin.android.widget.photoview;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Calls whose View method changed with API level 16, taking the new method where it exists.
 */
public class Compat {

    /**
     * One frame at 60 frames per second, for levels without postOnAnimation.
     */
    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public static void postOnAnimation(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            SDK16.postOnAnimation(view, runnable);
        } else {
            view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
        }
    }

    @SuppressWarnings("deprecation")
    public static void removeGlobalOnLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener victim) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            SDK16.removeGlobalOnLayoutListener(view, victim);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(victim);
        }
    }
}
