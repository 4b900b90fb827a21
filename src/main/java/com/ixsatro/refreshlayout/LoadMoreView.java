/*
 * Footer view that appears at the bottom while more items load. It inflates its own layout into
 * itself, keeps references to the progress bar and the hint text, and sets up a rotation
 * animation. RefreshLayout finds this view by id in its layout and only shows or hides it around a
 * load.
 */
package com.ixsatro.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsatro.R;

public class LoadMoreView extends FrameLayout {

    private TextView mHintView;

    private ProgressBar mProgressBar;
    private boolean mIsOnRefresh = false;

    /**
     * Length in milliseconds of one animation cycle. One cycle turns 720°, so the view makes two
     * full turns every 1200 ms.
     */
    static final int ROTATION_ANIMATION_DURATION = 1200;

    private Animation mRotateAnimation;

    private Animation loadAnimation;

    private static final int max = 100;

    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
    public LoadMoreView(Context context) {
        super(context);
        initView();
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated views to this frame, so the id lookups on
        // the returned view find them.
        View view = View.inflate(getContext(), R.layout.load_more, this);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pull_to_load_footer_progressbar);
        mHintView = (TextView) view.findViewById(R.id.pull_to_load_footer_hint_textview);
        loadAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.refresh_rotate);
        // Both pivots are 0.5 relative to the view itself, so the view spins about its own centre
        // from 0° to 720°.
        mRotateAnimation = new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        // With infinite repeats, RESTART and a linear interpolator, the view spins at a constant
        // speed until its animation is cleared.
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
    }

}
