package com.mirotor.mfun.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slide of the main screen's notice card: in from above by offset plus its own height, fading in,
 * and back out the same way (the card is hidden when it is out).
 */
public class AnimateUtils {

    private static final long DURATION = 400;

    public static void startEnterAnimate(View view, Animator.AnimatorListener listener, int offset) {
        float distance = offset + view.getHeight();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -distance, 0f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
        set.setDuration(DURATION);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    public static void startExitAnimate(final View view, Animator.AnimatorListener listener, int offset) {
        float distance = offset + view.getHeight();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -distance),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setTranslationY(0f);
                view.setAlpha(1f);
            }
        });
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}
