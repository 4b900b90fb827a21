package com.quadara.elnolin.android.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadara.elnolin.android.R;

import java.util.Random;

/**
 * Floating hearts of a live room. Each addLikeView() lets one heart, in a random colour, rise
 * from the bottom centre to the top along a random curve, growing in at the start and fading
 * out on the way; it is removed when it arrives.
 */
public class CustomFlowLikeView extends RelativeLayout {

    private static final long FLOW_DURATION = 3000L;
    private static final int[] COLORS = new int[]{
            0xFFF54272, 0xFFFF9800, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0, 0xFFFFEB3B, Color.RED
    };

    private final Random mRandom = new Random();
    private int mHeartSize;

    public CustomFlowLikeView(Context context) {
        super(context);
        init();
    }

    public CustomFlowLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomFlowLikeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mHeartSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                getResources().getDisplayMetrics());
    }

    public void addLikeView() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.mipmap.post_like_on);
        heart.setColorFilter(COLORS[mRandom.nextInt(COLORS.length)], PorterDuff.Mode.SRC_IN);
        LayoutParams params = new LayoutParams(mHeartSize, mHeartSize);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_LEFT);
        addView(heart, params);

        // A cubic Bezier curve from the bottom centre to a random point on the top edge, pulled
        // sideways by two random control points, one in the lower and one in the upper half.
        final PointF start = new PointF((width - mHeartSize) / 2f, height - mHeartSize);
        final PointF end = new PointF(mRandom.nextInt(Math.max(1, width - mHeartSize)), 0);
        final PointF control1 = new PointF(mRandom.nextInt(Math.max(1, width)), height / 2f + mRandom.nextInt(Math.max(1, height / 2)));
        final PointF control2 = new PointF(mRandom.nextInt(Math.max(1, width)), mRandom.nextInt(Math.max(1, height / 2)));

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(FLOW_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                float x = u * u * u * start.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * end.x;
                float y = u * u * u * start.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * end.y;
                heart.setX(x);
                heart.setY(y);
                // Grows to full size over the first tenth, then fades out.
                float scale = Math.min(1f, 0.3f + t * 7f);
                heart.setScaleX(scale);
                heart.setScaleY(scale);
                heart.setAlpha(1f - t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        animator.start();
    }
}
