/*
 * Runs two transitions between an outgoing and an incoming view, each as one AnimatorSet of
 * parallel ObjectAnimators that starts at once. FlipAnimatorXViewShow turns oldView about the X
 * axis from 0 to 90 degrees, fades it to half alpha and shifts it up and back by half its height,
 * while newView comes in the mirror way from -90 degrees. FlipAnimatorYShow only slides both views
 * vertically by viewHeight and hides the old one at the end. The two nested Interpolator classes
 * supply the sine and cosine easing curves used by the first method.
 */
package com.quadara.elnolin.android.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;

public class AnimUtil {

    public static void FlipAnimatorXViewShow(View oldView, View newView, long mHalfFlipDuration) {
        oldView.getHeight();
        ObjectAnimator disappearAlpha = ObjectAnimator.ofFloat(oldView, "rotationX", 0f, 90f);

        ObjectAnimator disappearRotationY = ObjectAnimator.ofFloat(oldView, "alpha", 1.0f, 0.5f);

        Log.e("tubing", "FlipAnimatorXViewShow: -oldView.getHeight()="+oldView.getHeight());
        Log.e("tubing", "FlipAnimatorXViewShow: -oldView.getHeight() / 2="+-oldView.getHeight() / 2);
        // Heights are read at call time, so a view that is not laid out yet has height 0 and these
        // translations do nothing; with a height of 200 the old view ends at translationY -100.
        ObjectAnimator disappearTranslationY = ObjectAnimator.ofFloat(oldView, "translationY", 0f, -oldView.getHeight() / 2f);

        ObjectAnimator disappearTranslationZ = ObjectAnimator.ofFloat(oldView, "translationZ", 0f, -oldView.getHeight() / 2f);



        ObjectAnimator appearAlpha = ObjectAnimator.ofFloat(newView, "rotationX", -90f, 0f);

        ObjectAnimator appearRotationY = ObjectAnimator.ofFloat(newView, "alpha", 0.5f, 1.0f);

        ObjectAnimator appearTranslationY = ObjectAnimator.ofFloat(newView, "translationY", newView.getHeight() / 2f, 0f);

        ObjectAnimator appearTranslationZ = ObjectAnimator.ofFloat(newView, "translationZ", -newView.getHeight() / 2f, 0f);

        // The two curves are paired crosswise, so the old view moves fast in Y but slow in Z at
        // the start, and the new view does the reverse.
        disappearTranslationY.setInterpolator(new MyInterpolator1());

        disappearTranslationZ.setInterpolator(new MyInterpolator());

        appearTranslationY.setInterpolator(new MyInterpolator());

        appearTranslationZ.setInterpolator(new MyInterpolator1());

        AnimatorSet setStart = new AnimatorSet();

        // All eight animators start together and share one duration; nothing runs in sequence.
        setStart.play(disappearAlpha).with(disappearRotationY).with(disappearTranslationY).with(disappearTranslationZ).with(appearAlpha).with(appearRotationY).with(appearTranslationY).with(appearTranslationZ);

        setStart.setDuration(mHalfFlipDuration);

        setStart.start();
    }

    public static void FlipAnimatorYShow(final int viewHeight, final View oldView, final View newView, long mHalfFlipDuration) {
        // Both views are made visible first so the incoming view can be seen while it slides in.
        if( oldView != null && oldView.getVisibility() != View.VISIBLE){
            oldView.setVisibility(View.VISIBLE);
        }

        if( newView != null && newView.getVisibility() != View.VISIBLE){
            newView.setVisibility(View.VISIBLE);
        }

        // The old view moves from 0 up to -viewHeight and the new one from +viewHeight up to 0;
        // with 300 the new view starts 300 px below its laid-out place.
        ObjectAnimator disappearTranslationY = ObjectAnimator.ofFloat(oldView, "translationY", 0f, -viewHeight);
        ObjectAnimator appearTranslationY = ObjectAnimator.ofFloat(newView, "translationY", viewHeight, 0f);

        AnimatorSet setStart = new AnimatorSet();
        setStart.play(disappearTranslationY).with(appearTranslationY);
        setStart.setDuration(mHalfFlipDuration);
        setStart.start();

        disappearTranslationY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(oldView!=null){
                    // GONE once the old view has slid out, so it no longer takes layout space.
                    oldView.setVisibility(View.GONE);
                }
            }
        });

    }

    static class MyInterpolator1 implements Interpolator {


        @Override
        public float getInterpolation(float input) {
            // Sine ease-out: 0 maps to 0, 0.5 to about 0.707 and 1 to 1, so the motion starts fast
            // and ends slow.
            input = (float) Math.sin(input * Math.PI / 2);
            return input;

        }

    }


    static class MyInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // Cosine ease-in: 0 maps to 0, 0.5 to about 0.293 and 1 to 1, so the motion starts
            // slow and ends fast.
            input = (float) (1 - Math.cos(input * Math.PI / 2));
            return input;

        }
    }
}
