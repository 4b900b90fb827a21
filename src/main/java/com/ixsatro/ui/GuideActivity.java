/*
 * Shows a swipeable series of full-screen guide images. Once the user leaves the guide, it stores
 * false under "isFirst" and the app's version code under "version_code" in preferences, then opens
 * WelcomeActivity. The ViewPager's adapter serves ImageViews built once in onCreate from mResIds.
 * The page-change listener tracks mCurrentPage, which both the start button's visibility and the
 * touch listener read. On the last page, touches also go to a gesture detector, so a leftward
 * fling there exits the same way as the start or close button.
 */
package com.ixsatro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixsatro.R;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.GPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements View.OnClickListener {

    // 页面资源
    private final int[] mResIds = {};
    private ViewPager viewPager;// android-support-v4中的滑动组件
    private List<ImageView> viewList;// 滑动的图片集合
    private Button btn_start;
    /**
     * Index of the selected page, written by onPageSelected. It stays 0 until the first page
     * change, and it is compared with mResIds.length - 1 to detect the last page.
     */
    protected int mCurrentPage;
    private Button closeBtn;
    private int scollState, currentVersionCode;
    private Context mContext;

    private GestureDetector gestureDetector;
    /**
     * Reached only through the ViewPager's touch listener, which feeds events to this detector
     * while the last page is selected.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {

            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();

            // A rightward drag (positive x) does nothing, and a fling with no horizontal movement
            // (x of 0) is ignored as well; only a leftward fling leaves the guide.
            if (x > 0) {

            } else if (x < 0) {
                // 向左滑动
                currentVersionCode = AndroidUtils.getAppVersionCode(mContext);
                // Same exit sequence as the start and close buttons: preferences are written
                // before the next activity starts, and finish() takes the guide off the back stack
                // so Back does not return to it.
                GPreferencesUtils.putBoolean(mContext, "isFirst", false);
                GPreferencesUtils.putInt(mContext, "version_code", currentVersionCode);
                startActivity(new Intent(mContext, WelcomeActivity.class));
                finish();
            }
            // Returning true marks the fling as consumed for the detector; the ViewPager still
            // gets the event because the touch listener itself returns false.
            return true;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_function);
        mContext = this;
        btn_start = (Button) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentVersionCode = AndroidUtils.getAppVersionCode(mContext);
                GPreferencesUtils.putBoolean(mContext, "isFirst", false);
                GPreferencesUtils.putInt(mContext, "version_code", currentVersionCode);
                startActivity(new Intent(mContext, WelcomeActivity.class));
                finish();
            }
        });
        // Hidden until onPageSelected reports the last index, so it can only appear after a page
        // change.
        btn_start.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.ViewPager);
        // 关闭按钮
        closeBtn = (Button) findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new SwitchPageChangeListener());//设置ViewPager的页面切换监听器

        gestureDetector = new GestureDetector(this, onGestureListener);

        // Builds one ImageView per resource id, in array order; the adapter hands out these same
        // instances by position, so page i always shows mResIds[i].
        viewList = new ArrayList<ImageView>();
        for (int i = 0; i < mResIds.length; i++) {
            ImageView iv = new ImageView(mContext);// 创建ImageView
            iv.setImageResource(mResIds[i]);// 根据mResIds中的资源ID，给iv设置图片
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);//设置缩放方式
            viewList.add(iv);// 把iv加入到图片集合中
        }
        viewPager.setAdapter(pagerAdapter);//设置ViewPager的Adapter
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Feeds the detector only on the last page, so a leftward fling on earlier pages
                // just turns the page.
                if (mCurrentPage == mResIds.length - 1) {
                    gestureDetector.onTouchEvent(event);
                }
                // Returning false leaves the event unconsumed so the ViewPager keeps scrolling
                // normally; the detector only observes it.
                return false;
            }
        });
    }

    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position));
            // Returning the view itself as the page key is what lets isViewFromObject match pages
            // by identity.
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    class SwitchPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            scollState = state;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPage = position;
            // For example, with three images, position 2 shows the start button and positions 0
            // and 1 hide it.
            if (mCurrentPage == mResIds.length - 1) {
                btn_start.setVisibility(View.VISIBLE);
            } else {
                btn_start.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The close button follows the same path as the start button and the last-page fling.
        currentVersionCode = AndroidUtils.getAppVersionCode(mContext);
        GPreferencesUtils.putBoolean(mContext, "isFirst", false);
        GPreferencesUtils.putInt(mContext, "version_code", currentVersionCode);
        startActivity(new Intent(mContext, WelcomeActivity.class));
        finish();
    }
}
