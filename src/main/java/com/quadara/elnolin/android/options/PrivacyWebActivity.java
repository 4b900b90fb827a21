/*
 * Presents two web pages in a ViewPager with a two-tab TabLayout, keeping the tabs and pages in
 * step through one listener on each. Page i pairs remote URL i with bundled asset i, which the
 * adapter loads when its retry button is tapped. Tabs are added unselected, and the first is
 * selected only once the pager has its adapter. onDestroy removes the page listener before the
 * base class tears down.
 */
package com.quadara.elnolin.android.options;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.web.BaseWebActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PrivacyWebActivity extends BaseWebActivity {
    private ViewPager mMainPager;
    protected TabLayout mTabLayout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacyweb);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.privacy_policy);
        mTabLayout = findViewById(R.id.tab_host);
        // Tab selection drives the pager; only positions 0 and 1 are handled. This listener uses
        // mMainPager, which is assigned further down, and the first tab is selected only after
        // that.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 1: {
                        mMainPager.setCurrentItem(1);
                    }
                    break;
                    case 0: {
                        mMainPager.setCurrentItem(0);
                    }
                    break;
                }
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Lists are matched by index, so both must keep the same order and length: remote page
        // first, local fallback at the same index.
        List<String> urlList = new ArrayList<>();
        urlList.add("https://www.vendor.example/privacy.html");
        urlList.add("https://www.vendor.example/ts");

        List<String> localList = new ArrayList<>();
        localList.add("file:///android_asset/privacies/privacy.htm");
        localList.add("file:///android_asset/privacies/terms.htm");

        mMainPager = findViewById(R.id.privacy_viewpager);
        PrivacyWebPager pagerAdapter = new PrivacyWebPager(this);
        pagerAdapter.setDataUrl(urlList, localList);
        mMainPager.setAdapter(pagerAdapter);
        // Page swipes select the matching tab. When the tab is already selected, the TabLayout
        // reports a reselect, which is ignored, so the two listeners do not loop.
        mMainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                switch (position) {
                    case 1:
                        mTabLayout.getTabAt(1).select();
                        break;
                    case 0:
                        mTabLayout.getTabAt(0).select();
                        break;
                }
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs are added with setSelected false so no selection fires while the tabs are being
        // built.
        mTabLayout.removeAllTabs();
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setText(getString(R.string.privacy_item1).toUpperCase());
        mTabLayout.addTab(tab, false);

        tab = mTabLayout.newTab();
        tab.setText(getString(R.string.privacy_item2).toUpperCase());
        mTabLayout.addTab(tab, false);

        // Selecting tab 0 runs onTabSelected and shows page 0, now that the adapter is set.
        mTabLayout.getTabAt(0).select();
    }

    /**
     * Page listeners are cleared before the base class runs its own teardown.
     */
    @Override protected void onDestroy() {
        if (mMainPager != null) {
            mMainPager.clearOnPageChangeListeners();
        }

        super.onDestroy();
    }
}
