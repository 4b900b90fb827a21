/*
 * Hosts two tabs, a main page and a settings page, in a ViewPager with custom tab views, and
 * starts location reporting. The layout is set only in permissionOk, not in onCreate. permissionOk
 * reads the key_type extra, builds the pager and tabs, then starts location updates. Those updates
 * write coordinates into static ServerManager fields before calling createMobileInfo(true).
 * Selecting the second tab refreshes the balance and checks the account, and onDestroy removes the
 * GPS listener.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.manager.PermissionManager;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.eth.EthUtils;
import com.mirotor.mfun.sdk.eth.GPSUtils;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.request.ServerManager;
import com.mirotor.mfun.sdk.ui.fragment.MainFragment;
import com.mirotor.mfun.sdk.ui.fragment.SettingsFragment;

import java.util.List;

public class MainActivity extends BasePermissionActivity {
    public static int ADS_REQUEST_CODE = 1001;
    public static int LOGIN_REQUEST_CODE = 1000;
    /**
     * Taken from the key_type extra, defaulting to 1 when absent.
     */
    private int index = 0;

    @Override
    public String[] getRequestPermission() {
        List<String> allPermission = PermissionManager.getAllPermission(this);
        return allPermission != null ? allPermission.toArray(new String[allPermission.size()]) : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content is set, so it comes before super.onCreate and
        // the setContentView in initView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void permissionOk(Bundle mBundle) {
        index = getIntent().getIntExtra("key_type", 1);
        initView();
        locationStart();
    }

    private void initView() {
        setContentView(R.layout.mfun_activity_sdk_main);
        // The title array drives the page count and the tab loop. It must not have more entries
        // than the two fragments and two icons: extra positions get a null fragment, and mIcons[i]
        // would go out of bounds.
        mArrays = getResources().getStringArray(R.array.mfun_tab_array);
        mIcons = new Drawable[]{ContextCompat.getDrawable(this, R.drawable.tab_mfun),
                ContextCompat.getDrawable(this, R.drawable.tab_mfun_me)};
        TabLayout mTabLayout;

        try {
            mTabLayout = findViewById(R.id.tab_layout);
            ViewPager viewPager = findViewById(R.id.view_pager);
            // Both fragments are created once and returned for their position on every getItem
            // call.
            final Fragment mainFragment = new MainFragment();
            final Fragment settingsFragment = new SettingsFragment();
            viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    switch (position) {
                        case 0:
                            return mainFragment;
                        case 1:
                            return settingsFragment;
                    }
                    return null;
                }

                @Override
                public int getCount() {
                    return mArrays.length;
                }

            });

            // setupWithViewPager creates the tabs from the adapter, so initTabLayout must run
            // after it for getTabAt to find them.
            mTabLayout.setupWithViewPager(viewPager);
            initTabLayout(mTabLayout);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Position 1 is the settings page; each time it is selected, it requests the
                    // balance and checks the account.
                    if (position == 1) {
                        MfunPresenter.getInstance().getMfunBalance();
                        EthUtils.checkAccount(MainActivity.this.getApplication());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } catch (Error e) {
            // Only Error is caught here; exceptions propagate to the caller.
            e.printStackTrace();
        }

    }

    private String[] mArrays;
    private Drawable[] mIcons;

    private void initTabLayout(TabLayout mTabLayout) {
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.holo_blue_dark));
        // A height of 0 hides the selection indicator.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        for (int i = 0; i < mArrays.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            TextView titleTv;
            ImageView iconIv;
            // Inflated without attaching to the tab layout; tab.setCustomView attaches it below.
            View customView = LayoutInflater.from(this).inflate(R.layout.mfun_layout_tab, mTabLayout, false);
            titleTv = customView.findViewById(R.id.tab_txt);
            iconIv = customView.findViewById(R.id.tab_icon);
            titleTv.setText(mArrays[i]);
            iconIv.setImageDrawable(mIcons[i]);


            tab.setCustomView(customView);
        }
    }

    /**
     * 设备定位
     */
    public void locationStart() {
        // Below Android M, permissions are granted at install, so the runtime check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns only when both fine and coarse location are denied; either one is enough to
            // continue.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;//权限不足时

            }
        }
        GPSUtils.getInstance(this).getLngAndLat(new GPSUtils.OnLocationResultListener() {
            @Override
            public void onLocationResult(Location location) {
                // Both callbacks store the coordinates in ServerManager's static fields before
                // calling createMobileInfo(true), so that call sees the current position.
                ServerManager.lat = location.getLatitude();
                ServerManager.lon = location.getLongitude();
                Log.e("TAG", "onLocationResult: onLocationResult");
                ServerManager.createMobileInfo(true);
            }

            @Override
            public void OnLocationChange(Location location) {
                ServerManager.lat = location.getLatitude();
                ServerManager.lon = location.getLongitude();
                Log.e("TAG", "onLocationResult: onLocationResult");
                ServerManager.createMobileInfo(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so no further location callbacks reach this activity.
        GPSUtils.getInstance(this).removeListener();
        super.onDestroy();
    }
}
