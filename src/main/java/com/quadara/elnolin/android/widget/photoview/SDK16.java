/*
 * Thin wrappers around View and ViewTreeObserver calls that exist from API level 16 onward.
 */
package com.quadara.elnolin.android.widget.photoview;

import android.view.View;
import android.view.ViewTreeObserver;

public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }

    public static void removeGlobalOnLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener victim) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(victim);
    }
}
