package com.quadara.elnolin.android.mainscreen;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.ElnolinApplication;
import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.SplashActivity;
import com.quadara.elnolin.android.base.BasePermissionActivity;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.login.LoginActivity;
import com.quadara.elnolin.android.manager.RateManager;
import com.quadara.elnolin.android.matches.MessageFragment;
import com.quadara.elnolin.android.profileoptions.MainProfileFragment;
import com.quadara.elnolin.android.utils.ConstantElnolin;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.UUID;

/**
 * Home screen and launcher. Five pages (nearby, chats, live, discover, me) sit in a pager driven by
 * the bottom tab strip; the nearby page draws its own tabs into the toolbar's TabLayout.
 * A start without a signed-in uid opens login instead and finishes.
 */
public class MainScreenActivity extends BasePermissionActivity implements
        DiscoveryFragment.DiscoveryFragmentCallback {

    /**
     * Pages of the bottom tab strip. "mainscrennpage" carries one of these, so 1 is the chats page.
     */
    public static final int PAGE_NEARBY = 0;
    public static final int PAGE_CHAT = 1;
    public static final int PAGE_LIVE = 2;
    public static final int PAGE_DISCOVER = 3;
    public static final int PAGE_ME = 4;

    /**
     * Page of the nearby pager (posts 0, people 1, groups 2) given to startNearbyGroup.
     */
    public static final int PAGE_NEARBY_GROUP = 2;

    private static final String BUNDLE_NEARBY_PAGE = "nearby_page";

    /**
     * PushScreen puts PUSH_KEY under this extra on the starts of a notification tap. Only such a
     * start opens its "push" activity: this launcher is open to other apps, whose starts lack the
     * key, made anew in each process.
     */
    public static final String BUNDLE_PUSH_KEY = "push_key";
    public static final String PUSH_KEY = UUID.randomUUID().toString();

    /**
     * The same four permissions that MainScreenActivityPermissionsDispatcher checks.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};

    private CustomViewPager mViewPager;
    private MainPagerAdapter mAdapter;
    private TabLayout mMainTab;
    private TabLayout mNearbyTab;
    private TextView mTitleView;
    private View mMessageLoading;
    private boolean isLoadMessage;
    /**
     * Set when the group list is asked for before the nearby page has its view.
     */
    private boolean mPendingNearbyGroup;

    private NearbyFragment mNearbyFragment;

    /**
     * Opens the home screen over the activities above it, or in a new task from a non-activity
     * context.
     */
    public static void startHome(Context context) {
        Intent intent = new Intent(context, MainScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the home screen as the only activity of a fresh task.
     */
    public static void startByClearTask(Context context) {
        Intent intent = new Intent(context, MainScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the home screen on the chats page.
     */
    public static void startChat(Context context) {
        Intent intent = new Intent(context, MainScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ConstantElnolin.BUNDLE_MAIN_SCREEN_PAGE, PAGE_CHAT);
        context.startActivity(intent);
    }

    /**
     * Opens the home screen on the nearby page. PAGE_NEARBY_GROUP also turns the nearby pager to
     * the group list; any other value leaves the nearby pager where it is.
     */
    public static void startNearbyGroup(Context context, int page) {
        Intent intent = new Intent(context, MainScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ConstantElnolin.BUNDLE_MAIN_SCREEN_PAGE, PAGE_NEARBY);
        intent.putExtra(BUNDLE_NEARBY_PAGE, page);
        context.startActivity(intent);
    }

    @Override
    public String[] getRequestPermission() {
        return PERMISSIONS;
    }

    /**
     * Runs once the permissions are held. BasePermissionActivity also calls it again after any
     * later permission result (for example the live page's camera request), so the screen is
     * only built the first time.
     */
    @Override
    public void permissionOk(Bundle saveBundle) {
        if (mViewPager != null) {
            return;
        }
        String uid = UtilsFactory.accountUtils().getUid();
        // No signed-in user: login opens (with the intro pager over it until that was once seen),
        // and this screen closes.
        if (TextUtils.isEmpty(uid)) {
            Intent i = new Intent(MainScreenActivity.this, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            if (TextUtils.isEmpty(SharedPref.read(ConstantElnolin.SHOW_GUID_PAGE, this))) {
                startActivity(new Intent(MainScreenActivity.this, GuideActivity.class));
            }
            finish();
            return;
        }

        setContentView(R.layout.activity_main_screen);
        initView();

        // The splash image shows once per process, and closes itself when none is downloaded.
        if (!ElnolinApplication.mHaveShowSplash) {
            ElnolinApplication.mHaveShowSplash = true;
            startActivity(new Intent(MainScreenActivity.this, SplashActivity.class));
        }

        // A restored screen keeps its page; only a fresh start acts on the intent.
        if (saveBundle == null) {
            handleIntent(getIntent());
        }
    }

    /**
     * Called by MainScreenActivityPermissionsDispatcher when a permission is refused; like the
     * second refusal in BasePermissionActivity, it closes the screen.
     */
    void onPermissionDenied() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainScreenActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void initView() {
        mTitleView = (TextView) findViewById(R.id.main_title);
        mNearbyTab = (TabLayout) findViewById(R.id.nearby_tab);
        mMessageLoading = findViewById(R.id.message_loading);
        mMainTab = (TabLayout) findViewById(R.id.main_tab);
        mViewPager = (CustomViewPager) findViewById(R.id.main_viewpager);

        mAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Every page stays created, so the nearby tabs and the chat list keep their state.
        mViewPager.setOffscreenPageLimit(4);

        addMainTab(R.string.main_tab_nearby, R.drawable.main_tab_nearby);
        addMainTab(R.string.main_tab_chats, R.drawable.main_tab_chats);
        addMainTab(R.string.main_tab_live, R.drawable.main_tab_live);
        addMainTab(R.string.main_tab_discover, R.drawable.main_tab_discover);
        addMainTab(R.string.main_tab_me, R.drawable.main_tab_me);
        focusTab(mMainTab.getTabAt(PAGE_NEARBY), true);

        mMainTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                focusTab(tab, true);
                if (mViewPager.getCurrentItem() != tab.getPosition()) {
                    mViewPager.setCurrentItem(tab.getPosition(), false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                focusTab(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom strip in step with swipes.
                TabLayout.Tab tab = mMainTab.getTabAt(position);
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
                updateTitle(position);
            }
        });
        updateTitle(PAGE_NEARBY);
    }

    private void addMainTab(int titleRes, int iconRes) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_main_tab, mMainTab, false);
        ((TextView) view.findViewById(R.id.tab_title)).setText(titleRes);
        ((ImageView) view.findViewById(R.id.tab_icon)).setImageResource(iconRes);
        view.findViewById(R.id.tab_red).setVisibility(View.GONE);
        // The first tab starts selected, before the listener is attached.
        mMainTab.addTab(mMainTab.newTab().setCustomView(view), mMainTab.getTabCount() == 0);
    }

    private void focusTab(TabLayout.Tab tab, boolean focus) {
        if (tab == null || tab.getCustomView() == null) {
            return;
        }
        int color = ContextCompat.getColor(this, focus ? R.color.primary : R.color.text_content_chat);
        ((TextView) tab.getCustomView().findViewById(R.id.tab_title)).setTextColor(color);
        tab.getCustomView().findViewById(R.id.tab_icon).setSelected(focus);
    }

    /**
     * The nearby page shows its tabs in the toolbar; every other page shows its name there, except
     * the live page, which has its own title bar (with the wallet button).
     */
    private void updateTitle(int position) {
        mToolbar.setVisibility(position == PAGE_LIVE ? View.GONE : View.VISIBLE);
        if (position == PAGE_NEARBY) {
            mNearbyTab.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.GONE);
        } else {
            mNearbyTab.setVisibility(View.GONE);
            mTitleView.setVisibility(View.VISIBLE);
            switch (position) {
                case PAGE_CHAT:
                    mTitleView.setText(R.string.main_tab_chats);
                    break;
                case PAGE_LIVE:
                    mTitleView.setText(R.string.main_tab_live);
                    break;
                case PAGE_DISCOVER:
                    mTitleView.setText(R.string.main_tab_discover);
                    break;
                default:
                    mTitleView.setText(R.string.main_tab_me);
                    break;
            }
        }
        mMessageLoading.setVisibility(isLoadMessage && position == PAGE_CHAT ? View.VISIBLE : View.GONE);
    }

    /**
     * Acts on the extras of a start: a notification's target activity ("push"), the page to open,
     * the notification data to clear, and the open-app reminder day.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String push = intent.getStringExtra("push");
        // A tap on a notification comes through PushScreen (with PUSH_KEY); its target activity
        // opens over this screen with all the other extras of the notification.
        if (!TextUtils.isEmpty(push) && !MainScreenActivity.class.getName().equals(push)
                && PUSH_KEY.equals(intent.getStringExtra(BUNDLE_PUSH_KEY))) {
            Intent target = new Intent(intent);
            target.setClassName(this, push);
            target.setFlags(0);
            target.removeExtra("push");
            target.removeExtra(BUNDLE_PUSH_KEY);
            intent.removeExtra("push");
            startActivity(target);
            return;
        }
        intent.removeExtra("push");

        int flag = intent.getIntExtra(ConstantElnolin.BUNDLE_MAIN_SCREEN_FLAG, -1);
        // A positive flag is the notification id whose kept data is cleared.
        if (flag > 0) {
            UtilsFactory.notificationTools().cancelData(flag);
        }

        int day = intent.getIntExtra(ConstantElnolin.BUNDLE_NOTIFY_TO_OPEN_APP_DAY, 0);
        if (day > 0) {
            UtilsFactory.analyticsUtils().sendAnalytics("open_app_from_notify_day_" + day);
            intent.removeExtra(ConstantElnolin.BUNDLE_NOTIFY_TO_OPEN_APP_DAY);
        }

        int page = intent.getIntExtra(ConstantElnolin.BUNDLE_MAIN_SCREEN_PAGE, -1);
        if (page >= PAGE_NEARBY && page <= PAGE_ME) {
            changePage(page);
        }
        if (intent.getIntExtra(BUNDLE_NEARBY_PAGE, -1) == PAGE_NEARBY_GROUP) {
            toNearbyGroup();
        }
        intent.removeExtra(BUNDLE_NEARBY_PAGE);
    }

    private void changePage(int page) {
        mViewPager.setCurrentItem(page, false);
        TabLayout.Tab tab = mMainTab.getTabAt(page);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (mViewPager != null) {
            handleIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A rating request that came while another screen was on top is shown here.
        if (mViewPager != null) {
            RateManager.showRate(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The people filter is started from this activity (request 1001), so its result is
        // handed to the nearby page, which passes it on to the people list.
        if (mNearbyFragment != null) {
            mNearbyFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The toolbar TabLayout that NearbyFragment fills with its posts, people and groups tabs.
     */
    public TabLayout getNearbyTab() {
        return mNearbyTab;
    }

    /**
     * Called by NearbyFragment when its pager turns to another page.
     */
    public void timelineChange(int position) {
        TabLayout.Tab tab = mNearbyTab.getTabAt(position);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    /**
     * Opens the nearby page on its group list.
     */
    public void toNearbyGroup() {
        changePage(PAGE_NEARBY);
        if (mNearbyFragment != null && mNearbyFragment.getView() != null) {
            mNearbyFragment.toNearbyGroup();
        } else {
            // NearbyFragment turns its pager to posts when its view is made, so the group page
            // is applied once the pager has built it (finishUpdate).
            mPendingNearbyGroup = true;
        }
    }

    /**
     * Shows the chat list's loading mark in the toolbar while the chats page is open.
     */
    public void setLoadMessage(boolean isLoading) {
        isLoadMessage = isLoading;
        if (mMessageLoading != null && mViewPager != null) {
            mMessageLoading.setVisibility(isLoading && mViewPager.getCurrentItem() == PAGE_CHAT ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the red dot of the posts tab once the post list is reloaded from its first page.
     */
    public void removePostRed() {
        if (mNearbyTab == null) {
            return;
        }
        TabLayout.Tab tab = mNearbyTab.getTabAt(0);
        if (tab != null && tab.getCustomView() != null) {
            View red = tab.getCustomView().findViewById(R.id.top_tab_red);
            if (red != null) {
                red.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the red dot of the discover tab.
     */
    @Override
    public void notifyNewEvent(boolean bool) {
        if (mMainTab == null) {
            return;
        }
        TabLayout.Tab tab = mMainTab.getTabAt(PAGE_DISCOVER);
        if (tab != null && tab.getCustomView() != null) {
            tab.getCustomView().findViewById(R.id.tab_red).setVisibility(bool ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * After a restore the pager reuses the fragments it kept, so the nearby page is taken from
     * instantiateItem rather than from getItem.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case PAGE_NEARBY:
                    return new NearbyFragment();
                case PAGE_CHAT:
                    return new MessageFragment();
                case PAGE_LIVE:
                    return new LiveListFragment();
                case PAGE_DISCOVER:
                    return new DiscoveryFragment();
                default:
                    return new MainProfileFragment();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (position == PAGE_NEARBY) {
                mNearbyFragment = (NearbyFragment) fragment;
            }
            return fragment;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            if (mPendingNearbyGroup && mNearbyFragment != null && mNearbyFragment.getView() != null) {
                mPendingNearbyGroup = false;
                mNearbyFragment.toNearbyGroup();
            }
        }

        @Override
        public int getCount() {
            return 5;
        }
    }
}
