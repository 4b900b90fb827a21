/*
 * Shows a three-page swipeable intro in which each page inflates its own background and title
 * image, with a row of indicator dots whose images follow the selected page. The activity listens
 * to its own pager for page changes. Pressing the login button stores a flag marking the guide as
 * shown, sends an analytics hit chosen by the page on screen, and finishes the activity.
 */
package com.quadara.elnolin.android.mainscreen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPagerGuide;
    private LinearLayout mTabContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);

        initGuid();
    }

    /**
     * Must run after setContentView, since it looks up views in the inflated guide layout.
     */
    private void initGuid(){
        mViewPagerGuide = (ViewPager)findViewById(R.id.viewpager_guide);
        mTabContainer = (LinearLayout)findViewById(R.id.tab_container);
        findViewById(R.id.go_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 登录
                SharedPref.write("show_guide_page","hasShow",GuideActivity.this);
                // Pages 0 and 1 each have their own analytics key. Any other index, which with
                // three pages means page 2, falls into the last branch.
                int current = mViewPagerGuide.getCurrentItem();
                if(current == 0){
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_guide_page_chat);
                }else if(current == 1){
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_guide_page_post);
                }else{
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_guide_page_live);
                }
                finish();
            }
        });
        GuideAdapter adapter = new GuideAdapter();
        mViewPagerGuide.setAdapter(adapter);
        mViewPagerGuide.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        // Loops over the dots actually present in the container, not over the adapter count,
        // giving the selected dot the highlighted image and every other dot the plain one. With
        // fewer dots than pages, some pages light none. No dot is touched until the first page
        // change.
        for(int i = 0 ; i < mTabContainer.getChildCount();i++){
            if(position == i){
                ((ImageView)mTabContainer.getChildAt(i)).setImageResource(R.mipmap.ic_guide_point02);
            }else{
                ((ImageView)mTabContainer.getChildAt(i)).setImageResource(R.mipmap.ic_guide_point01);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    
    /**
     * Fixed at three pages. Positions 0 and 1 get their own images, and every other position gets
     * the third set.
     */
    class GuideAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is the page view itself, as returned by instantiateItem.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            // Inflated without attaching so the view can be added explicitly; the pager needs it
            // in the container before it is returned.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_guide,container,false);
            ImageView bg = (ImageView)view.findViewById(R.id.guide_bg);
            ImageView title = (ImageView)view.findViewById(R.id.guide_title);
            if(position == 0){
                bg.setImageResource(R.mipmap.ic_guide_bg1);
                title.setImageResource(R.mipmap.ic_guide_text1);
            }else if(position == 1){
                bg.setImageResource(R.mipmap.ic_guide_bg2);
                title.setImageResource(R.mipmap.ic_guide_text2);
            }else{
                bg.setImageResource(R.mipmap.ic_guide_bg3);
                title.setImageResource(R.mipmap.ic_guide_text3);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view the pager hands back. The instanceof check skips anything that
            // is not a view.
            if(object instanceof View){
                container.removeView((View)object);
            }
        }
    }
}
