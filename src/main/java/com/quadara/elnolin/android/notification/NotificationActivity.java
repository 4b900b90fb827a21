package com.quadara.elnolin.android.notification;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseTabActivity;
import com.quadara.elnolin.android.database.helper.NotificationDBHelper;
import com.quadara.elnolin.android.utils.ConstantElnolin;

/**
 * Notification list in two pages: page 0 the timeline (follows, likes, comments, groups), page 1
 * the charm page (gifts and charm comments). The "notifypage" extra picks the page; ViewPager
 * keeps it in range, so a page past the last opens the last one. The page on screen is marked read.
 */
public class NotificationActivity extends BaseTabActivity {

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.notification);
        mViewPager = (ViewPager) findViewById(R.id.notification_viewpager);
        mViewPager.setAdapter(new NotificationPager(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Keeps the tab selection in step with swipes. onTabSelected does the reverse.
            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = mTabLayout.getTabAt(position);
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
                clearUnread(position);
            }
        });
        showPage(getIntent());
    }

    /**
     * Notifications and the screens they open come back here with REORDER_TO_FRONT, so a new
     * "notifypage" switches the page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showPage(intent);
    }

    private void showPage(Intent intent) {
        int page = intent.getIntExtra(ConstantElnolin.BUNDLE_NOTIFY_SCREEN_PAGE, 0);
        mViewPager.setCurrentItem(page);
        clearUnread(mViewPager.getCurrentItem());
    }

    private void clearUnread(int position) {
        if (position == 0) {
            NotificationDBHelper.getInstance(this).clearNotification(getMyUserIdNotNull());
        } else {
            NotificationDBHelper.getInstance(this).clearCharmNotification(getMyUserIdNotNull());
        }
    }

    @Override
    public TabLayout.Tab[] getTabs(TabLayout tabLayout) {
        // The order must match the pager positions in NotificationPager.
        TabLayout.Tab tab1 = tabLayout.newTab().setText(getString(R.string.notification).toUpperCase());
        TabLayout.Tab tab2 = tabLayout.newTab().setText(getString(R.string.charm).toUpperCase());
        return new TabLayout.Tab[]{tab1, tab2};
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onDestroy() {
        if (mViewPager != null) {
            mViewPager.clearOnPageChangeListeners();
        }
        super.onDestroy();
    }

    public class NotificationPager extends FragmentPagerAdapter {

        public NotificationPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new NotificationFragment();
            }
            return new NotificationGifAndCommentFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
