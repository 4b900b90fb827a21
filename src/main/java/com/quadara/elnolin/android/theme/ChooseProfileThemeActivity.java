/*
 * Hosts a two-page ViewPager, with the profile theme fragment and the chat room theme fragment,
 * kept in step with two tabs, plus a save button. If the user's level doesn't allow changing the
 * profile background, the save button is hidden and an overlay lists level 2 benefits; touching
 * the overlay closes the activity. Save hands off to the fragment on the current page. The profile
 * page finishes on the request's success callback, and the chat room page finishes after a fixed
 * one-second delay. isLoading stops a second save from starting while one is in progress.
 */
package com.quadara.elnolin.android.theme;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.base.BaseTabActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Arrays;

public class ChooseProfileThemeActivity extends BaseTabActivity implements View.OnClickListener {

    /**
     * True from a save click until the callback or the delayed runnable clears it.
     */
    private boolean isLoading;
    private ViewPager mMainPager;
    private View mBtnSave;
    private View mClickWaiter;
    private View mThemeContainer;
    private LinearLayout mFunContainer;
    private CustomTextView mTxtLevel;
    private CustomTextView mTxtVipHint;
    private ArrayList<View> mLines;

    /**
     * Created with the activity, so it posts to the main thread's looper.
     */
    final Handler mHandler = new Handler();

    private ChooseThemePager mChooseThemePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_profile);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.choose_theme);
        mMainPager = (ViewPager) findViewById(R.id.profile_theme_viewpager);
        mBtnSave = findViewById(R.id.theme_save_btn);
        mClickWaiter = findViewById(R.id.click_theme_waiting);
        mThemeContainer = findViewById(R.id.profile_theme_backgound);
        mFunContainer = (LinearLayout) findViewById(R.id.the_function);
        mTxtLevel = (CustomTextView) findViewById(R.id.the_level);
        mTxtVipHint = (CustomTextView) findViewById(R.id.vip_hint);


        mBtnSave.setOnClickListener(this);
        mChooseThemePager = new ChooseThemePager(getSupportFragmentManager());
        mMainPager.setAdapter(mChooseThemePager);
        mMainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only pages 0 and 1 exist. This does not loop with onTabSelected, because
                // selecting the already-current tab or page does not fire selection again.
                switch (position) {
                    case 0:
                        mTabLayout.getTabAt(0).select();
                        break;
                    case 1:
                        mTabLayout.getTabAt(1).select();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The overlay is removed and made transparent when the level allows background changes.
        // Otherwise the save button is hidden and the overlay is filled.
        if (LevelBenefitUtils.getInstance(this, getMyUserId()).isProfileBackgroundChange()) {
            mThemeContainer.setOnTouchListener(null);
            mThemeContainer.setVisibility(View.GONE);
            mThemeContainer.setBackgroundColor(Color.TRANSPARENT);
        } else {
            mBtnSave.setVisibility(View.GONE);
            mThemeContainer.setVisibility(View.VISIBLE);
            mTxtLevel.setText(getString(R.string.the_level, 2));
            mTxtVipHint.setText(getString(R.string.vip_can_not_access, 2));

            // Rows are the vip2_right strings followed by a daily-coins line using 3. Each row has
            // its own divider. The last divider is hidden only when there are at least two rows,
            // so a single row keeps its divider.
            String[] items = getResources().getStringArray(R.array.vip2_right);
            ArrayList<String> functions = new ArrayList<>();
            functions.addAll(Arrays.asList(items));
            functions.add(getString(R.string.the_vip_daily_coins, 3));
            mLines = new ArrayList<>();
            for (String function : functions) {
                View view = LayoutInflater.from(this).inflate(R.layout.adapter_item_low_right, null);
                TextView txt = (TextView) view.findViewById(R.id.txt_right);
                View line = view.findViewById(R.id.right_line);
                mLines.add(line);
                txt.setText(function);
                mFunContainer.addView(view);
            }
            if (mLines.size() > 1) {
                View view = mLines.get(mLines.size() - 1);
                view.setVisibility(View.GONE);
            }

            // Any touch on the overlay closes the activity; returning true consumes the event so
            // views underneath never receive it.
            mThemeContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    finish();
                    return true;
                }
            });

            mThemeContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.black_75));
        }

    }

    @Override
    public TabLayout.Tab[] getTabs(TabLayout tabLayout) {
        // Uses the inherited mTabLayout, not the tabLayout parameter.
        TabLayout.Tab tab1 = mTabLayout.newTab().setText(getString(R.string.my_profile).toUpperCase());
        TabLayout.Tab tab2 = mTabLayout.newTab().setText(getString(R.string.choose_tab_2).toUpperCase());

        return new TabLayout.Tab[]{tab1, tab2};
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                mMainPager.setCurrentItem(0);
                break;
            case 1:
                mMainPager.setCurrentItem(1);
                break;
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
        if (mMainPager != null) {
            mMainPager.clearOnPageChangeListeners();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.theme_save_btn) {
            if (mChooseThemePager != null && mMainPager != null) {
                if (mMainPager.getCurrentItem() == 0) {
                    // getItem returns the cached fragment. The cast relies on position 0 holding
                    // ChooseProfileFragment and position 1 holding ChooseChatRoomFragment.
                    if (mChooseThemePager.getItem(0) != null && !isLoading) {
                        isLoading = true;
                        mClickWaiter.setVisibility(View.VISIBLE);
                        mBtnSave.setVisibility(View.INVISIBLE);
                        ((ChooseProfileFragment) mChooseThemePager.getItem(0)).save(new BaseRequest.Callback() {
                            @Override
                            public void onSuccess() {
                                mClickWaiter.setVisibility(View.GONE);
                                isLoading = false;
                                mBtnSave.setVisibility(View.VISIBLE);
                                finish();
                            }

                            @Override
                            public void onFail() {
                                mClickWaiter.setVisibility(View.GONE);
                                isLoading = false;
                                mBtnSave.setVisibility(View.VISIBLE);
                                UtilsFactory.tools().showToast(R.string.change_theme_fail);
                            }
                        });
                    }
                } else if (mMainPager.getCurrentItem() == 1) {
                    if (mChooseThemePager.getItem(1) != null && !isLoading) {
                        isLoading = true;
                        mClickWaiter.setVisibility(View.VISIBLE);
                        mBtnSave.setVisibility(View.INVISIBLE);
                        ((ChooseChatRoomFragment) mChooseThemePager.getItem(1)).save();
                        // The chat room save gives no completion signal, so the activity finishes
                        // after 1000 ms whatever the outcome.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mClickWaiter.setVisibility(View.GONE);
                                isLoading = false;
                                mBtnSave.setVisibility(View.VISIBLE);
                                finish();
                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    /**
     * Keeps one fragment per page in an array sized by getCount, so save can reach the live
     * fragment.
     */
    public class ChooseThemePager extends FragmentPagerAdapter {

        public BaseFragment[] mFragments;

        public ChooseThemePager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Allocated lazily here and in instantiateItem, because either method may be called
            // first.
            if (mFragments == null) {
                mFragments = new BaseFragment[getCount()];
            }
            BaseFragment fragment = mFragments[position];
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = new ChooseProfileFragment();
                        break;
                    case 1:
                        fragment = new ChooseChatRoomFragment();
                        break;
                }
                mFragments[position] = fragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Replaces the cached entry with the fragment the FragmentManager actually attached,
            // such as one restored after recreation, so getItem later returns that instance and
            // not a detached new one.
            Object item = super.instantiateItem(container, position);
            if (mFragments == null) {
                mFragments = new BaseFragment[getCount()];
            }
            mFragments[position] = (BaseFragment) item;
            return item;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
