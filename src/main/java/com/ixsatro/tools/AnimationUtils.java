package com.ixsatro.tools;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * The grow and shrink of a choice button when it is checked and unchecked.
 */
public class AnimationUtils {

	private static final float CHECKED_SCALE = 1.2f;

	private static final long DURATION = 200;

	/**
	 * Grows the view to 1.2 times its size.
	 */
	public static void increasePropertyAnimation(Context context, View view) {
		scaleTo(view, CHECKED_SCALE);
	}

	/**
	 * Brings the view back to its own size.
	 */
	public static void OutPropertyAnimation(Context context, View view) {
		scaleTo(view, 1f);
	}

	private static void scaleTo(View view, float scale) {
		if (view == null) {
			return;
		}
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), scale),
				ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), scale));
		set.setDuration(DURATION);
		set.start();
	}
}
