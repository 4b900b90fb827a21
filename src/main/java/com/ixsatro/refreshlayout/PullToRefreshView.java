/*
 * Header shown above the content during a pull-to-refresh: a circle image, a hint text and a time
 * label. RefreshLayout calls setProgress with how far the user has pulled, as a percentage of the
 * header height. It then calls onRefresh(true) to spin the circle and show the refreshing hint,
 * and finally onRefresh(false) and onFinish to stop. The flag mIsOnRefresh is shared between these
 * methods: while it is true, setProgress still turns the circle and updates the time but leaves
 * the hint text unchanged.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.tools.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToRefreshView extends FrameLayout{

    private TextView hintTv;
    private TextView timeTv;
    private ImageView circleIv;
    /**
     * Set by onRefresh. While it is true, setProgress keeps the "refreshing data" hint instead of
     * overwriting it.
     */
    private boolean mIsOnRefresh = false;

    static final int ROTATION_ANIMATION_DURATION = 1200;

    private Animation mRotateAnimation;

    private Animation loadAnimation;

    /**
     * Progress value that means the header is fully pulled. At this value the circle is turned
     * 180° and the hint changes to "release to refresh".
     */
    private static final int max = 100;

    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
    public PullToRefreshView(Context context) {
        super(context);
        initView();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.refresh_header, this);
        hintTv = (TextView) view.findViewById(R.id.pull_to_refresh_header_hint_textview);
        timeTv = (TextView) view.findViewById(R.id.pull_to_refresh_header_time);
        circleIv = (ImageView) view.findViewById(R.id.iv_refresh_circle);
        loadAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.refresh_rotate);
        mRotateAnimation = new RotateAnimation(0.0f, 720.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
    }

    /**
     * The update is posted, so it runs later on the UI thread, in order with other posted work.
     * Integer math maps progress to degrees: 50 gives 50*180/100 = 90°, and 33 gives 5940/100 =
     * 59°.
     */
    public void setProgress(final int progress) {
        post(new Runnable() {
            @Override
            public void run() {
                circleIv.setRotation(progress*180/max);
                timeTv.setText(getTime());
                if(!mIsOnRefresh) {
                    // RefreshLayout caps the pull at the header height, so progress reaches 100
                    // exactly at a full pull. That value switches the hint from "pull down to
                    // refresh" to "release to refresh now".
                    if(progress >= max) {
                        hintTv.setText("松开立即刷新");
                    }else {
                        hintTv.setText("下拉可以刷新");
                    }
                }
            }
        });
    }

    /**
     * Unlike setProgress, this runs at once. Clearing the animation first makes each start begin
     * again from 0°.
     */
    public void onRefresh(boolean refresh) {
        mIsOnRefresh = refresh;
        if(refresh) {
            hintTv.setText("正在刷新数据中...");
            timeTv.setText(getTime());
            circleIv.clearAnimation();
            LogUtils.e("aa",loadAnimation.toString());
            // The spin comes from the RotateAnimation built in code, not from the animation loaded
            // from resources.
            circleIv.startAnimation(mRotateAnimation);
        }else {
            circleIv.clearAnimation();
        }
    }

    /**
     * A new formatter is created on each call. It shows month-day hour:minute in the device's
     * default locale and time zone.
     */
    public String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        String time = format.format(new Date(System.currentTimeMillis()));
        return time;
    }

    /**
     * The clear is posted, so it runs after updates posted earlier. endRefresh calls this method
     * just before onRefresh(false), which already clears the animation at once.
     */
    public void onFinish() {
        post(new Runnable() {
            @Override
            public void run() {
                circleIv.clearAnimation();
            }
        });
    }
}
