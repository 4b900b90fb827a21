/*
 * A full-screen popup menu whose children slide up into place with a bouncing ease when shown and
 * slide back down before the popup is dismissed. init must be called once before showMoreWindow,
 * because it inflates the layout and sets linearLayout and close. Showing and closing both walk
 * the children of linearLayout and stagger an animation per child through the shared Handler.
 * Tapping a child ends the popup at once, while the close icon or the backdrop ends it after the
 * closing animation.
 */
package com.ixsatro.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixsatro.R;

public class MenuPopWindow extends PopupWindow implements View.OnClickListener {
	Activity mContext;
	
	private ImageView close;
	private LinearLayout linearLayout;
	private int mHeight;
	private int mWidth;
	private int statusBarHeight;
	private Bitmap mBitmap = null;
	private Bitmap overlay = null;
	
	private Handler mHandler = new Handler();

	public MenuPopWindow(Activity context) {
		mContext = context;		
	}

	public void init() {
		Rect frame = new Rect();
		mContext.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		// Sized to the full display metrics, in pixels.
		this.setWidth(mWidth);
		this.setHeight(mHeight);
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.home_more_menu_window, null);
		setContentView(layout);

		linearLayout = (LinearLayout) layout.findViewById(R.id.ll);		

		close = (ImageView) layout.findViewById(R.id.iv_close);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {	
					
				// The close icon animates out only while the popup is showing; the backdrop
				// listener below does so unconditionally.
				if (isShowing()) {
					closeAnimation(linearLayout);
				}
					
			}
		});		

	
		setOutsideTouchable(true);
		setFocusable(true);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				closeAnimation(linearLayout);
			}
		});
	}

	public void showMoreWindow(View parent, int statusBarHeight) {
		// The children are hidden and their delayed animations posted before the window is shown.
		showAnimation(linearLayout);
		showAtLocation(parent,  Gravity.BOTTOM, 0, 0);
	}

	private void showAnimation(ViewGroup layout) {
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++) {
			final View view = layout.getChildAt(i);
			view.setOnClickListener(this);
			view.setVisibility(View.INVISIBLE);
			// Rotates the close icon by 45 degrees about its center and keeps the end state; this
			// same setup repeats for each child.
			RotateAnimation animation = new RotateAnimation(0, 45,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(200);
			animation.setFillAfter(true);
			close.setAnimation(animation);

			// Child i appears after i * 50 ms and slides from 600 px below its place to 0 over 300
			// ms, so with 4 children the last one starts at 150 ms.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					view.setVisibility(View.VISIBLE);
					ValueAnimator anim = ObjectAnimator.ofFloat(view,
                            "translationY", 600, 0);
					anim.setDuration(300);
					KickBackAnimator evaluator = new KickBackAnimator();
					evaluator.setDuration(150f);
					anim.setEvaluator(evaluator);
					anim.start();

				}
			}, i * 50);

		}

	}
 
	private void closeAnimation(ViewGroup layout) {
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++) {
			final View view = layout.getChildAt(i);
			view.setOnClickListener(this);
			    
			// Children leave in reverse order: with 4 children the last starts at 0 ms and the
			// first at 90 ms, each sliding 600 px down over 300 ms and turning INVISIBLE when it
			// ends.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					view.setVisibility(View.VISIBLE);
					ValueAnimator anim = ObjectAnimator.ofFloat(view,
							"translationY", 0, 600);
					anim.setDuration(300);
					KickBackAnimator evaluator = new KickBackAnimator();
					evaluator.setDuration(150f);
					anim.setEvaluator(evaluator);
					anim.start();
					anim.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator arg0) {
							
						}
						@Override
						public void onAnimationRepeat(Animator arg0) {
							
						}
						@Override
						public void onAnimationEnd(Animator arg0) {
							view.setVisibility(View.INVISIBLE);
							
						}
						@Override
						public void onAnimationCancel(Animator arg0) {
							
						}
					});

				}
			}, (layout.getChildCount() - i - 1) * 30);

		   // dismiss is scheduled 300 ms after the close begins; this post sits inside the loop,
		   // so it is made once per child.
		   mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					dismiss();				
				}
			}, 300);

		}
	}

	@Override
	public void onClick(View v) {
		// A tap on any child dismisses the popup at once, without the closing animation.
		int id = v.getId();		
		dismiss();				
	}
	
	public void destroy(){
		// Recycles each bitmap only if it is set, and clears the field so a second call does
		// nothing.
		if (overlay != null){
            overlay.recycle();
            overlay = null;
            System.gc();
		}
		if (mBitmap != null){
			mBitmap.recycle();
			mBitmap = null;
			System.gc();
		}
	}
	/**
	 * Passed to ObjectAnimator so that translationY follows this curve instead of straight
	 * interpolation.
	 */
	private class KickBackAnimator implements TypeEvaluator<Float> {

		/**
		 * The usual back-easing constant, which overshoots by about 10 percent of the distance.
		 */
		private final float overshoot = 1.70158f;
		float d = 0;

		public void setDuration(float d) {
			this.d = d;
		}

		@Override
		public Float evaluate(float fraction, Float startValue, Float endValue) {
			// calculate divides fraction * d by d again, so the curve depends only on fraction; d
			// just must not be 0, which would give NaN.
			return calculate(fraction * d, startValue, endValue - startValue,
					d);
		}

		// back ease-out: overshoots the end value, then settles
		public Float calculate(float t, float b, float c, float d) {			
			// Worked values: fraction 0 gives t = -1 and returns b, and fraction 1 gives t = 0 and
			// returns b + c. Fraction 0.5 gives t = -0.5 and c * 1.0877 + b, so a slide from 600
			// to 0 reaches about -53 px, past its target, before it settles.
			t = t / d - 1;
			return Float.valueOf(c * ((t) * t * ((overshoot + 1) * t + overshoot) + 1) + b);
		}
	}

}
