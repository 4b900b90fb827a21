/*
 * Shows a stored splash image full screen and closes itself after three seconds. The image path
 * comes from shared preferences, and when it is empty or the file is gone the activity finishes at
 * once. A tap on the image opens the stored splash link in the HTML game screen and logs an
 * analytics event, but only when a link is stored. The close button logs its own event and
 * finishes.
 */
package com.quadara.elnolin.android;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quadara.elnolin.android.base.BaseFullScreenActivity;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.game.HtmlGameActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButton2View;

import java.io.File;

public class SplashActivity extends BaseFullScreenActivity implements View.OnClickListener {

    private Handler mHandler;
    private Runnable mRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        String img = SharedPref.read("/elnolin/splash/splash_image", this);
        File file = new File(img);
        // Either case finishes without showing an image, yet the close button and timer below are
        // still set up.
        if (TextUtils.isEmpty(img) || !file.exists()) {
            finish();
        } else {
            ImageView imageView = (ImageView) findViewById(R.id.img_splash);
            ImageCreater.getImageBuilder(this, ImageCreater.SIZE_NORMAL).displayImage(imageView, Uri.fromFile(file).toString());
            if (!TextUtils.isEmpty(SharedPref.getSplashLink(this))) {
                imageView.setOnClickListener(this);
            }
        }

        CustomButton2View btnClose = (CustomButton2View) findViewById(R.id.btn_close);
        btnClose.setBackground(DrawableColorUtil.getClickableDrawable(
                DrawableColorUtil.getHalfCircleDrawable(this, R.color.blue),
                DrawableColorUtil.getHalfCircleDrawable(this, R.color.blue_dark)));
        btnClose.setOnClickListener(this);
        btnClose.setVisibility(View.VISIBLE);
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        // Auto-closes after 3000 ms; onDestroy removes this pending runnable so it cannot run
        // after the activity is gone.
        mHandler.postDelayed(mRunnable, 3000);
    }

    /**
     * Left empty so the back key cannot dismiss the splash; only the timer, the close button or a
     * tap on the image ends it.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mRunnable = null;
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_splash) {
            HtmlGameActivity.startEvent(this, getMyUserId(), SharedPref.getSplashLink(this));
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_splash_event_click);
            finish();
        } else if (v.getId() == R.id.btn_close) {
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_splash_close_click);
            finish();
        }
    }
}
