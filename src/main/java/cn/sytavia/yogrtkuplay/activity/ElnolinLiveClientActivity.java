/*
 * Plays one anchor's live stream full-screen, with a two-page ViewPager that holds an empty page
 * and an ElnolinLiveFragment overlay. Entry is either a User extra, which leads straight to
 * init(), or an anchor id, whose details are fetched first. init() builds the views and pages,
 * then initPlay() creates the LiveCloudPlayer and starts it when the network rules allow. The
 * player's callbacks drive the rest: onPrepared starts playback, onInfo reports first frame and
 * fps, and onError retries or shows a failure. A 3-second timer and a connectivity receiver share
 * the player field, the fps value and the stop and prepare flags.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytavia.yogrtkuplay.Transformation.BlurTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qihoo.livecloud.LiveCloudPlayer;
import com.qihoo.livecloud.OnLiveCloudCallback;
import com.qihoo.livecloud.tools.DeviceIDUtils;
import com.qihoo.livecloud.tools.LiveCloudConfig;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.NetUtil;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.view.LiveCloudPlayView;
import com.qihoo.livecloudrefactor.utils.AppConfig;
import com.qihoo.livecloudrefactor.utils.WeakHandler;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.adapter.TabAdapter;
import com.ixsatro.fragment.EmptyFragment;
import com.ixsatro.fragment.YSXDialogFragment;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.FocusStateResultList;
import com.ixsatro.http.rs.LiveInfoResult;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.model.FocusState;
import com.ixsatro.model.User;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.GPreferencesUtils;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.PublicUtil;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.ui.BaseActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Random;

public class ElnolinLiveClientActivity extends BaseActivity implements ElnolinLiveFragment.FragmentResultCallBack, OnLiveCloudCallback, WeakHandler.IHandler {
    /**
     * Preference key written false whenever the connectivity receiver sees an available network.
     */
    public static final String IS_NOT_NETWORK = "is_not_network";
    public static final String EXTRA_ANCHOR_HOUSE_ID = "anchorHouseId";
    public static final String EXTRA_ANCHOR_HOUSE_AVATAR = "avatar";
    /**
     * Extra holding a serialized User; when it is present, init() runs straight from onCreate
     * without a network request.
     */
    private static final String EXTRA_LIVE_VIDEO = "liveVideo";
    private static final String TAG = "ElnolinLiveClientActivity";
    public ViewPager mViewPager;
    // 是否显示3G网络提示
    private boolean isShow3GTips = true;
    /**
     * Snapshot of the "3gcanplayvideo" preference, refreshed each time createLivePlayer runs; the
     * receiver reads it to skip the mobile-data prompt.
     */
    private boolean isPlayVideoBy3G;
    /**
     * True while the blurred background and network layout are shown because fps is low; the timer
     * uses it so it only toggles visibility when the state changes.
     */
    private boolean showNetLoading;
    /**
     * Registered once in createLivePlayer and unregistered in onDestroy; null means not
     * registered.
     */
    private ConnectionChangeReceiver mConnectionReceiver;
    // 是否通过程序控制停止
    public boolean mIsPlayerStoped = true;
    /**
     * Set by live() when prepareAsync is issued and cleared in onPrepared and onError, so rePlay
     * and allowPlay don't prepare the player twice.
     */
    public boolean isPrepareing = false;
    /**
     * Set when the user confirms the mobile-data dialog; initPlay then lets playback start on a
     * mobile network even without the saved preference.
     */
    protected boolean m3GPlayerContinue = false;
    /**
     * Weak reference to this activity, dereferenced when the player is constructed.
     */
    Reference<ElnolinLiveClientActivity> reference = new WeakReference<ElnolinLiveClientActivity>(this);
    /**
     * Latest frame rate, written by onInfo code 106 and read by the 3-second timer.
     */
    protected int fps;
    private ElnolinLiveFragment mLiveFragment;
    private ElnolinLiveFragment.FragmentResultCallBack mFragmentResultCallBack;
    /**
     * Pages for the ViewPager; index 0 is an EmptyFragment and index 1 the live fragment.
     */
    private ArrayList<Fragment> list;
    private User mLiveVideo;
    /**
     * Always sent as an empty string to loadHouseInfo in the shown code.
     */
    private String mBeatStatus = "";
    private String anchorHouseId;
    private User user = null;
    /**
     * Guards goFinishActivity so the finish screen is opened only once even if the live state
     * reports offline repeatedly.
     */
    private boolean isFinish = false;
    private View ivLoading;
    private ImageView iv_watermark;
    // 360 云播放器
    private LiveCloudPlayer mLiveCloudPlayer;
    protected LiveCloudPlayView mVideoPlayerView;
    private ImageView mLive_bg;
    // 360云控制参数
    private LiveCloudConfig myConfig;
    private TextView mTxtDeveloper, mTxtUrl;
    private WeakHandler mTimeHandler;
    /**
     * Counts 3-second timer ticks; at 60 ticks, about 180 seconds, the fps text is sent as a log
     * and the count resets.
     */
    private int mRateCount;
    private String mSn;
    private String mLiveUrl;
    /**
     * Periodic fps monitor: hops to the UI thread, and the inner Runnable then reposts itself, the
     * inner one and not this outer one, every 3 seconds until onDestroy nulls mTimeHandler.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Nothing is updated until init() has set mTxtDeveloper and created the
                    // player; the repost below still happens so the loop keeps running while the
                    // detail request is pending.
                    if (mTxtDeveloper != null && mLiveCloudPlayer != null) {
                        if (mTxtDeveloper != null) {
                            mRateCount++;
                            // 更新在界面上播放的 fps
                            String fpsText = "fps : " + fps;
                            mTxtDeveloper.setText(fpsText);
                            if (mRateCount >= 60) {
                                SytaviaAPPManager.getInstance().getCallback()
                                        .sendLog("Live",fpsText);
                                mRateCount = 0;
                            }

                        }
                        // Hysteresis on fps: the overlay hides only above 5 and shows only below
                        // 5, so fps exactly 5 leaves it unchanged. Since showNetLoading starts
                        // false, a first tick with fps 0 shows the overlay.
                        if (showNetLoading) {
                            if (fps > 5) {
                                showNetLoading = false;
                                mLive_bg.setVisibility(View.GONE);
                                layoutNet.setVisibility(View.GONE);
                            }
                        } else if (!showNetLoading) {
                            if (fps < 5) {
                                showNetLoading = true;
                                mLive_bg.setVisibility(View.VISIBLE);
                                layoutNet.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // onDestroy clears this field, which is what ends the self-reposting loop.
                    if (mTimeHandler != null) {
                        mTimeHandler.postDelayed(this, 3 * 1000);
                    }
                }
            });
        }
    };
    /**
     * Wall-clock time of onPrepared, used to log how many milliseconds passed until the first-play
     * event.
     */
    private long beginPlayTick = 0;
    private View layoutNet;
    /**
     * Preview mode and its duration are only read in onPrepared; with the shown values, false and
     * 0, no preview limit is applied.
     */
    private boolean isPreview = false;
    private int duration = 0;

    /**
     * Starts playback with a full User, skipping the detail request.
     */
    public static void actives(Context context, User mLiveVideo) {
        Intent mIntent = new Intent(context, ElnolinLiveClientActivity.class);
        mIntent.putExtra(EXTRA_LIVE_VIDEO, mLiveVideo);
        context.startActivity(mIntent);
    }

    /**
     * Starts playback from an anchor id; coverUrl is shown blurred while the details load.
     */
    public static void actives(Context context, String anchorHouseId,
                               String coverUrl) {
        Intent mIntent = new Intent(context, ElnolinLiveClientActivity.class);
        mIntent.putExtra(EXTRA_ANCHOR_HOUSE_ID, anchorHouseId);
        mIntent.putExtra(EXTRA_ANCHOR_HOUSE_AVATAR, coverUrl);
        context.startActivity(mIntent);
    }

    /**
     * The screen is kept on and the window made translucent before setContentView so the player
     * surface sizes correctly. The activity then either initialises from the User extra or loads
     * the user by anchor id and initialises in that callback. The fps timer starts in both cases.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 为了使 Surfaceview按照指定尺寸显示，必须加上下面语句
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(getMainLayout());
        ivLoading = findViewById(R.id.ivLoading);
        mLive_bg = (ImageView) findViewById(R.id.live_bg);
        layoutNet = findViewById(R.id.net_layout);
        mLiveVideo = (User) getIntent().getSerializableExtra(EXTRA_LIVE_VIDEO);
        if (mLiveVideo != null) {
            // Shows the blurred head image behind the player until playback proves itself; the
            // timer and onInfo hide it later.
            Glide.with(this).load(mLiveVideo.getHead_image_url()).apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 6, 3)).placeholder(R.color.black_75)).into(mLive_bg);
        }

        // Without a User extra, the spinner stays visible until getDetailInfo's callback, which
        // always hides it and, on success, calls init().
        if (mLiveVideo == null) {
            ivLoading.setVisibility(View.VISIBLE);
            anchorHouseId = getIntent().getStringExtra(EXTRA_ANCHOR_HOUSE_ID);
            if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_ANCHOR_HOUSE_AVATAR))) {
                Glide.with(this).load(getIntent().getStringExtra(EXTRA_ANCHOR_HOUSE_AVATAR)).apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 6, 3))).into(mLive_bg);
            }
            getDetailInfo();
        } else {
            ivLoading.setVisibility(View.GONE);
            init();
        }
        // Release builds hide the debug overlay holding the fps and URL text.
        if (SytaviaAPPManager.getInstance().getCallback().isRelease()) {
            findViewById(R.id.layout_developer).setVisibility(View.GONE);
        }
        // The handler must exist before the first post, and onDestroy removes all its callbacks.
        mTimeHandler = new WeakHandler(this);
        mTimeHandler.postDelayed(mRunnable, 3 * 1000);
    }

    /**
     * Order matters: initView must run before the adapter is set and before initPlay, because
     * createLivePlayer hands mVideoPlayerView to the player, and mLiveUrl must be set before
     * initPlay because getConfig and setDataSource read it.
     */
    private void init() {
        // Asynchronous; the callback writes the focus state back into mLiveVideo.
        focusState(mLiveVideo.getUid());
        initView();
        mLiveUrl = mLiveVideo.getVideo_url();
        anchorHouseId = mLiveVideo.getUid();
        final String anchorAvatar = mLiveVideo.getImage_url();
        list = new ArrayList<Fragment>();
        mLiveFragment = new ElnolinLiveFragment();
        Bundle bun = new Bundle();
        bun.putSerializable("anchor_user_id", mLiveVideo);
        mLiveFragment.setArguments(bun);
        mTxtDeveloper = (TextView) findViewById(R.id.txt_developer);
        mTxtUrl = (TextView) findViewById(R.id.txt_url);
        // Index 1 must stay the ElnolinLiveFragment: initPlay, onPlaying, onConnectionFailed,
        // getLiveState and setPlayerTips all cast list.get(1) to it.
        list.add(new EmptyFragment());
        list.add(mLiveFragment);
        // The pager is set to page 1 only after initPlay, so the live fragment becomes the visible
        // page.
        mViewPager.setAdapter(new TabAdapter(getSupportFragmentManager(), list));
        initPlay();
        mViewPager.setCurrentItem(1);
        // Only the part after the first 40 characters is shown; for example a 50-character URL
        // displays its last 10 characters, and a URL of 40 or fewer characters shows nothing.
        if (!TextUtils.isEmpty(mLiveUrl) && mLiveUrl.length() > 40) {
            mTxtUrl.setText("Url : " + mLiveUrl.substring(40));
        }
    }

    @Override
    protected void onPause() {

        // When finishing, only the fragment reference is dropped and the player is left for onStop
        // and onDestroy. Otherwise the player keeps its connection but goes to background and
        // muted, which onResume reverses.
        if (this.isFinishing()) {
            if (mLiveFragment != null) {
                mLiveFragment = null;
                mLiveFragment = null;
            }
        } else {
            if (mLiveCloudPlayer != null) {
                mLiveCloudPlayer.setInBackground(true);
                mLiveCloudPlayer.setMute(true);
            }
        }
        super.onPause();
    }

    /**
     * Subclasses can supply a different layout; it must still contain every view id looked up
     * here.
     */
    protected int getMainLayout() {
        return R.layout.activity_live_client;
    }

    /**
     * Sizes the player view to the full screen width and, on API levels above 14, to the real
     * display height including system bars.
     */
    private void initView() {
        mVideoPlayerView = (LiveCloudPlayView) findViewById(R.id.gLVideoView1);

        DisplayMetrics mDisplayMetrics = SytaviaAPPManager.getInstance().getMetrics();

        // Real screen height in pixels, including system bars. If the reflective call fails,
        // getRealScreenHeight returns 0, and any value below 240 falls back to the metrics height.
        int height = getRealScreenHeight();
        // A failed reflective call gives 0; for example 0 falls back to the DisplayMetrics height.
        if (height < 240) {
            height = mDisplayMetrics.heightPixels;
        }
        if (Build.VERSION.SDK_INT > 14) {
            mVideoPlayerView.setLayoutParams(new FrameLayout.LayoutParams(mDisplayMetrics.widthPixels, height));
        } else {
            mVideoPlayerView.setLayoutParams(new FrameLayout.LayoutParams(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels));
        }
        // mViewPager is first assigned here, so init() can only set the adapter after this call.
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTxtDeveloper = (TextView) findViewById(R.id.txt_developer);
        mViewPager.setOffscreenPageLimit(0);
        iv_watermark = (ImageView) findViewById(R.id.iv_watermark);
    }

    /**
     * Calls Display.getRealMetrics by reflection and returns its height in pixels, or 0 if the
     * call throws.
     */
    private int getRealScreenHeight() {
        Display display;
        display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        int screenHeight = 0;
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics",
                    DisplayMetrics.class).invoke(display, displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight;
    }

    /**
     * Without a User there is no URL, so nothing is created. On a mobile network, live() runs only
     * if the saved preference allows it or the user confirmed the dialog; on other networks it
     * runs whenever the player is missing or not playing. The fragment then shows its loading
     * animation either way.
     */
    protected void initPlay() {

        if (mLiveVideo == null) {
            return;
        }
        createLivePlayer();
        // If neither condition holds on mobile data, the player is created but not prepared; the
        // receiver's dialog and allowPlay start it later.
        if (AndroidUtils.isMobileNetwork(this)) {
            if (GPreferencesUtils.getBoolean(this, "3gcanplayvideo")
                    || m3GPlayerContinue) {
                if (mLiveCloudPlayer == null || isPlayerStoped()) {
                    live();
                }
            }
        } else {
            if (mLiveCloudPlayer == null || isPlayerStoped()) {
                live();
            }
        }
        // Depends on index 1 of list being the live fragment, as built in init().
        ElnolinLiveFragment currentFragment = (ElnolinLiveFragment) list.get(1);
        if (currentFragment != null) {
            currentFragment.setGifVISIBLE();
            currentFragment.setBgStatuGone();
        }

    }

    /**
     * Retries only when a player exists, is not playing and has no prepare in flight; live() then
     * either resumes from pause or prepares again.
     */
    public void rePlay() {
        Logger.d(TAG, "rePlay");
        if (isFinishing()) {
            return;
        }
        if (mLiveCloudPlayer != null && isPlayerStoped()) {
            if (isPrepareing) {
                Logger.d(TAG, "rePlay but player is prepareing");
                return;
            }
            live();
        }
    }

    public void onConnecting() {

    }

    /**
     * Called from onPlaying once frames arrive. Both flags must be nonzero to send START to the
     * fragment; either flag at 0 sends PAUSE. A failed response with result code 0 goes through
     * getLiveState(0, 0), which stops playback and opens the finish screen.
     */
    private void getHouseInfo2() {
        Log.i(TAG, "getHouseInfo2: ");
        User mLiveVideo = this.mLiveVideo;
        String house_id = this.mLiveVideo.getUid();
        mRequest.loadHouseInfo(house_id, mBeatStatus,
                new ResultCallback<LiveInfoResult>() {

                    @Override
                    public void onCallback(LiveInfoResult result) {
                        if (result.isSuccess()) {
                            user = result.getResult_data();
                            if (user != null) {
                                int is_live = StringUtils.toInt(user.getIs_live());
                                int is_push = StringUtils.toInt(user.getIs_push());
                                LogUtils.i(TAG, "getHouseInfo is_live = " + is_live);
                                LogUtils.i(TAG, "getHouseInfo is_push = " + is_push);
                                if (is_live == 0 || is_push == 0) {
                                    puases();
                                } else {
                                    start();
                                }
                            }
                        } else {
                            if (result.getResult_code() == 0) {
                                getLiveState(0, 0);
                            }

                        }


                    }
                });
    }

    /**
     * Triggered by onInfo code 104: hides the fragment's loading animation and status overlay,
     * then checks the anchor's live and push state on the server.
     */
    public void onPlaying() {
        LogUtils.i(TAG, "onPlaying");
        ElnolinLiveFragment currentFragment = (ElnolinLiveFragment) list.get(1);
        if (currentFragment != null) {
            currentFragment.setGifGone();
            currentFragment.setBgStatuGone();
        }
        getHouseInfo2();
    }

    /**
     * Reverses onPause: unmutes the player and takes it out of background mode.
     */
    protected void onResume() {

        if (mLiveCloudPlayer != null) {
            mLiveCloudPlayer.setInBackground(false);
            mLiveCloudPlayer.setMute(false);
        }
        super.onResume();
    }

    /**
     * Reached from onError code 1030; the overlay text depends on whether the device has any
     * connection.
     */
    public void onConnectionFailed() {
        LogUtils.i(TAG, "onConnectionFailed");
        ElnolinLiveFragment mLiveFragment = (ElnolinLiveFragment) list.get(1);
        if (mLiveFragment != null) {
            if (!AndroidUtils.isConnect(mContext)) {
                mLiveFragment.setBgStatuVISIBLE("Please check the network status...");
                mLiveFragment.setGifGone();
            } else {
                mLiveFragment.setBgStatuVISIBLE("anchor go offline...");
                mLiveFragment.setGifGone();
            }
        }
    }

    /**
     * Any error other than 1030 leads here; rePlay decides whether a new prepare is allowed.
     */
    public void onStoppedByError() {
        LogUtils.i(TAG, "onStoppedByError");
        rePlay();
    }

    /**
     * Like getHouseInfo2 but reads only is_live: 0 ends the session through getLiveState(0, 0),
     * and any other value changes nothing.
     */
    private void getHouseInfo() {
        Log.i(TAG, "getHouseInfo: ");

        User mLiveVideo = this.mLiveVideo;
        String house_id = this.mLiveVideo.getUid();
        mRequest.loadHouseInfo(house_id, mBeatStatus,
                new ResultCallback<LiveInfoResult>() {

                    @Override
                    public void onCallback(LiveInfoResult result) {
                        if (result.isSuccess()) {
                            user = result.getResult_data();
                            if (user != null) {
                                int is_live = StringUtils.toInt(user.getIs_live());
                                LogUtils.i(TAG, "getHouseInfo is_live = " + is_live);
                                if (is_live == 0) {
                                    getLiveState(0, 0);
                                }
                            }
                        } else {
                            if (result.getResult_code() == 0) {
                                getLiveState(0, 0);
                            }

                        }


                    }
                });
    }

    /**
     * Broadcast tagged "LiveFragment" carrying the fragment's START constant;
     * PublicUtil.sendBroadcast delivers it.
     */
    private void start() {
        LogUtils.i(TAG, "start show");
        PublicUtil.sendBroadcast("LiveFragment", ElnolinLiveFragment.START);
    }

    /**
     * Same channel as start(), carrying the fragment's PAUSE constant.
     */
    private void puases() {
        LogUtils.i(TAG, "puases hide");
        PublicUtil.sendBroadcast("LiveFragment", ElnolinLiveFragment.PAUSE);
    }

    /**
     * Shown after the user cancels the mobile-data dialog; does nothing if init() never built the
     * page list.
     */
    protected void setPlayerTips() {
        if (list != null) {
            ElnolinLiveFragment mLiveFragment = (ElnolinLiveFragment) list.get(1);
            if (mLiveFragment != null) {
                mLiveFragment.setBgStatuVISIBLE("Current 2G/3G/4G network, you can set the page to enable the open!");
                mLiveFragment.setGifGone();
            }
        }
    }

    /**
     * The player is released here only when the activity is finishing; a plain background stop
     * keeps it so onResume can unmute it.
     */
    protected void onStop() {
        LogUtils.i(TAG, "onStop");
        super.onStop();
        if (mLiveCloudPlayer != null && isFinishing()) {
            stopPlay();
        }
    }

    // 允许播放
    public void allowPlay() {
        // Invoked when the user confirms mobile playback. The dialog pauses a playing player when
        // it appears, so isPlayerStoped is then true and live() resumes it through its isPaused
        // branch. If the player is playing when this runs, it is paused instead.
        Logger.d(TAG, "allowPlay");
        if (isPlayerStoped()) {
            if (isPrepareing) {
                Logger.d(TAG, "allowPlay but player is prepareing");
                return;
            }
            live();
        } else {
            if (mLiveCloudPlayer != null) {
                mLiveCloudPlayer.pause();
            }
        }
    }

    /**
     * is_live 0 stops any playback and opens the finish screen once, as long as the live fragment
     * page exists. is_live 1 with is_push 0 sends PAUSE, and with is_push 1 sends START. Any other
     * combination does nothing.
     */
    @Override
    public void getLiveState(int is_live, int is_push) {
        LogUtils.i(TAG, "getHouseInfo is_live = " + is_live);
        LogUtils.i(TAG, "getHouseInfo is_push = " + is_push);
        if (is_live == 0) {
            ElnolinLiveFragment currentFragment = (ElnolinLiveFragment) list.get(1);
            if (currentFragment == null) {
                return;
            }
            if (mLiveCloudPlayer != null && mLiveCloudPlayer.isPlaying()) {
                mLiveCloudPlayer.stop(0);
            }

            if (!isFinish) {
                goFinishActivity();
            }


        } else if (is_live == 1 && is_push == 0) {
            puases();
        } else if (is_live == 1 && is_push == 1) {
            start();
        }
    }

    /**
     * isFinish is set before launching ViewerFinishActivity so a second offline report cannot open
     * it again.
     */
    public void goFinishActivity() {
        isFinish = true;
        ViewerFinishActivity.actives(mContext, mLiveVideo);
        finish();
    }

    /**
     * initPlay reuses an existing player, because createLivePlayer only builds one when the field
     * is null, and calls live() only if it is not playing.
     */
    @Override
    public void onReplay() {
        initPlay();
    }

    /**
     * Timer callbacks are removed and the handler nulled first, so the fps loop cannot repost
     * after teardown. Unregistering is wrapped because the receiver may not be registered.
     * stopPlay is a no-op if onStop or onBackPressed already released the player.
     */
    @Override
    protected void onDestroy() {

        if (mTimeHandler != null) {
            mTimeHandler.removeCallbacksAndMessages(null);
            mTimeHandler = null;
        }

        if (mConnectionReceiver != null) {
            try {
                unregisterReceiver(mConnectionReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mConnectionReceiver = null;
        }
        stopPlay();
        super.onDestroy();
    }

    /**
     * Forwards results to the live fragment's own manager before the normal dispatch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mLiveFragment != null) {
            mLiveFragment.getmanager().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The spinner hides whatever the outcome. On success with a user, init() runs and the blurred
     * head image replaces the avatar cover. A success with a null user leaves the screen without a
     * player, and a failure only shows a toast.
     */
    private void getDetailInfo() {
        mRequest.loadDetailInfo(anchorHouseId, new ResultCallback<UserResult>() {
            @Override
            public void onCallback(UserResult result) {
                ivLoading.setVisibility(View.GONE);
                if (result.isSuccess()) {
                    mLiveVideo = result.getUser();
                    if (mLiveVideo != null) {
                        init();
                        if (!TextUtils.isEmpty(mLiveVideo.getHead_image_url())) {
                            Glide.with(ElnolinLiveClientActivity.this).load(mLiveVideo.getHead_image_url()).apply(RequestOptions.bitmapTransform(new BlurTransformation(ElnolinLiveClientActivity.this, 6, 3))).into(mLive_bg);
                        }
                    }
                } else {
                    Toast.makeText(ElnolinLiveClientActivity.this, "No User Data", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Result only updates mLiveVideo's focus state in place; the views are not touched here.
     */
    private void focusState(String houseid) {
        mRequest.loadFocusState(houseid, new ResultCallback<FocusStateResultList>() {
            @Override
            public void onCallback(FocusStateResultList result) {
                if (result.isSuccess()) {
                    FocusState mFocusState = result.getResult_data();
                    if (mFocusState != null) {
                        mLiveVideo.setFocus_state(mFocusState.getFocus_state());
                    }
                }
            }
        });
    }

    @Override
    public void onSizeChanged(int width, int height) {
        Logger.d(TAG, "width : " + width + " height : " + height);
    }

    @Override
    public void onSeekComplete() {
        Log.e("tubing", "onSeekComplete: ");
        Logger.d(TAG, "onSeekComplete");
    }

    @Override
    public void onProgressChange(int curPosition, int duration) {
        Log.e("tubing", "onProgressChange: ");
        Logger.d(TAG, "onProgressChange total : " + curPosition + " progress : " + duration);
    }

    /**
     * The callbacks from here to onDvRenderCb, other than onPrepared, onInfo and onError, only log
     * and do not affect playback state.
     */
    @Override
    public void onCacheDuration(long duration) {
        Log.e("tubing", "onCacheDuration: ");

    }

    @Override
    public void onCompletion() {
        Log.e("tubing", "onCompletion: ");
        Logger.d(TAG, "onCompletion");
    }

    @Override
    public void onBufferingUpdate(int status, int percent) {
        Log.e("tubing", "onBufferingUpdate: ");
        Logger.d(TAG, "onBufferingUpdate buffering : " + status
                + " progress : " + percent);
        if (status == 0) {
            Logger.d(TAG, "ILiveCloudPlayer.Buffer.START");
        } else if (status == 1) {
            Logger.d(TAG, "ILiveCloudPlayer.Buffer.STOP");
        }
    }

    /**
     * Called after prepareAsync completes: clears the prepare flag, records the start tick,
     * applies a preview limit if preview mode is on, and starts playback. With no player, for
     * example after stopPlay, it does nothing.
     */
    @Override
    public void onPrepared() {
        Log.e("tubing", "onPrepared: ");
        Logger.d(TAG, "onPrepared");
        if (mLiveCloudPlayer != null) {
            isPrepareing = false;
            beginPlayTick = System.currentTimeMillis();
            if (isPreview) {
                mLiveCloudPlayer.setPreviewDuration(duration);
            }
            mLiveCloudPlayer.start(0);
            onConnecting();
        }
    }

    /**
     * Code 104 hides the background on the UI thread, logs the time since onPrepared, and runs
     * onPlaying; code 106 stores parm as the current fps. Codes 105 and 107 are received and
     * ignored.
     */
    @Override
    public void onInfo(int msg, long parm) {
        Log.e("tubing", "onInfo: ");
        Logger.d(TAG, "onInfo what : " + msg + " extra : " + parm);
        // 104: live play start
        if (msg == 104) {
            if (mLive_bg != null && mLive_bg.getVisibility() == View.VISIBLE) {
                Log.e("tubing", "onInfo1: " + System.currentTimeMillis());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLive_bg.setVisibility(View.GONE);
                        Log.e("tubing", "onInfo2: " + System.currentTimeMillis());
                    }
                });

            }
            // For example onPrepared at tick 1000 and this event at tick 1850 logs 850 ms.
            long beginLive = System.currentTimeMillis() - beginPlayTick;
            Logger.e(TAG,
                    "start OnLiveCloudCallback onInfo(). LIVE_PLAY_START use tick: "
                            + beginLive);
            onPlaying();
        } else if (msg == 107) {
        } else if (msg == 105) {
        } else if (msg == 106) {
            // 106 carries the current fps
            fps = (int) parm;
            Logger.e(TAG, TAG + ", onInfo fps : " + fps);
        }
    }

    /**
     * The prepare flag is cleared first, otherwise rePlay would refuse to prepare again after a
     * failed prepare.
     */
    @Override
    public void onError(int errNo, long parm) {
        Log.e("tubing", "onError: ");
        Logger.e(TAG, TAG + ", onError what : " + errNo + " extra : " + parm);
        isPrepareing = false;
        if (errNo == 1030) {
            onConnectionFailed();
        } else {
            onStoppedByError();
        }
    }

    @Override
    public void onCapMsg(int state, int what, int channelCount, int sampleRate,
                         ByteBuffer buf, long size) {
        Log.e("tubing", "onCapMsg: ");
        Logger.e(TAG, TAG + ", onCapMsg id : " + state + " type : " + what);
    }

    @Override
    public void onUserDefineData(byte[] data) {
        Log.e("tubing", "onUserDefineData: ");

    }

    @Override
    public void onDvRenderCb(int Errno, long pts, long duration) {
        Log.e("tubing", "onDvRenderCb: ");

    }

    /**
     * Builds a fresh player config from AppConfig values. The session id is an MD5 of the current
     * milliseconds joined with a random int, so each player gets a new sid; sn is the stream URL,
     * so mLiveUrl must already be set.
     */
    LiveCloudConfig getConfig() {
        LiveCloudConfig lcc = new LiveCloudConfig();
        String cid = AppConfig.get("cid");
        lcc.setCid(cid);
        lcc.setUid(AppConfig.get("uid"));
        lcc.setVer("v2.0");
        lcc.setBid(AppConfig.get("bid"));
        // The two parts are joined as text before hashing; for example 12345 and 678 hash the
        // string "12345678".
        lcc.setSid(MD5.encryptMD5(String
                .valueOf(System.currentTimeMillis())
                + String.valueOf(new Random().nextInt())));
        lcc.setMid(DeviceIDUtils.getIMEI2(this));
        lcc.setNet(NetUtil.getNetworkTypeName(this));
        lcc.setSn(mLiveUrl);
        // Timestamp in whole seconds; for example 12345678 ms becomes "12345".
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = "";
        // The signature is the MD5 of "channel__" + cid + "sn__" + sn + "key_" + key, with the key
        // chosen by whether cid is "live_yingshi"; a null cid takes the default key.
        if (cid != null && cid.equals("live_yingshi")) {
            sign = "channel__" + lcc.getCid() + "sn__" + lcc.getSn()
                    + "key_" + "<LIVE_YINGSHI_SIGN_KEY>";
        } else {
            sign = "channel__" + lcc.getCid() + "sn__" + lcc.getSn()
                    + "key_" + "<DEFAULT_SIGN_KEY>";
        }
        String signMd5 = MD5.encryptMD5(sign);
        lcc.setSign(signMd5);
        lcc.setTs(ts);
        return lcc;
    }

    /**
     * Tears the player down in a fixed order: stop, release, detach this activity as callback,
     * stop rendering, then null the field. A null field lets createLivePlayer build a new player,
     * and the null check makes repeated calls harmless.
     */
    public void stopPlay() {
        Logger.d(TAG, "***stopPlay handle ****");
        if (mLiveCloudPlayer != null) {
            // 停止进行
            mLiveCloudPlayer.stop(0);
            // 销毁对象
            mLiveCloudPlayer.release();
            mLiveCloudPlayer.setOnLiveCloudCallback(null);
            Logger.d(TAG, "***stopPlay handle id " + mLiveCloudPlayer.getPlayerId());
            // 停止渲染
            mVideoPlayerView.stopRender();
            mLiveCloudPlayer = null;
        }
        Logger.d(TAG, "***stopPlay handle end ****");
    }

    /**
     * Reports the end of the stats session with the sid from getConfig, if a player was ever
     * configured, before releasing the player and leaving.
     */
    @Override
    public void onBackPressed() {
        Logger.d(TAG, "onBackPressed");
        if (myConfig != null) {
            Stats.userStop(myConfig.getSid());
        }
        stopPlay();
        super.onBackPressed();
    }

    /**
     * Needs myConfig from getConfig; it registers the reporting addresses from AppConfig "qurl"
     * and "ucpush" and opens a stats session with the config's sid, uid, cid, network and sn.
     */
    private void statsInit() {
        String tmpQtrUrl = AppConfig.get("qurl");
        String tmpUcUrl = AppConfig.get("ucpush");
        Logger.d(TAG, "打点地址: " + tmpQtrUrl + " 云控地址：" + tmpUcUrl);
        Stats.test_setNotifyUrl(tmpQtrUrl, "http://fb.live.360.cn/fb.gif", tmpUcUrl);
        Stats.userStart(myConfig.getSid(), myConfig.getUid(),
                myConfig.getCid(), myConfig.getNet(), myConfig.getSn());
    }

    /**
     * This registers the connectivity receiver once, and onDestroy unregisters it. myConfig, the
     * stats session and the player itself are built, configured and given its data source only
     * when no player exists.
     */
    private void createLivePlayer() {
        // Listens for CONNECTIVITY_ACTION so network changes can trigger the mobile-data prompt.
        if (mConnectionReceiver == null) {
            mConnectionReceiver = new ConnectionChangeReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mConnectionReceiver, filter);
        }
        isPlayVideoBy3G = GPreferencesUtils.getBoolean(this, "3gcanplayvideo");
        // getConfig must run before statsInit, which dereferences myConfig.
        if (mLiveCloudPlayer == null) {
            myConfig = getConfig();
            statsInit();
            // reference.get() yields this activity, which is still alive at this point.
            mLiveCloudPlayer = new LiveCloudPlayer(
                    reference.get());
            // An empty or missing "durl" value keeps the player's own scheduling address.
            String scheduler = AppConfig.get("durl");
            Logger.d(TAG, "调度地址 : " + scheduler);
            if (!TextUtils.isEmpty(scheduler)) {
                mLiveCloudPlayer.test_setSchedulingUrl(scheduler);
            }
            Logger.e(TAG, "create player proto:3");
            mLiveCloudPlayer.test_setProto(3);
            mLiveCloudPlayer.setDisplay(mVideoPlayerView);
            mLiveCloudPlayer.setConfig(myConfig);
            mLiveCloudPlayer.setDataSource(mLiveUrl, 1);
            // From this point the player's events reach this activity's OnLiveCloudCallback
            // methods until stopPlay detaches it.
            mLiveCloudPlayer.setOnLiveCloudCallback(this);
        }
    }

    /**
     * A paused player is resumed with start(0) and needs no new prepare; otherwise prepareAsync is
     * issued and onPrepared later calls start. Either way the stop flag is cleared, which the
     * dialog's cancel listener checks before stopping.
     */
    private void live() {
        Logger.d(TAG, "***start live ****");
        if (mLiveCloudPlayer != null) {
            // 如果已经处于暂停状态
            if (mLiveCloudPlayer.isPaused()) {
                Logger.d(TAG, "***start live with  pause " + mLiveCloudPlayer.getPlayerId());
                mLiveCloudPlayer.start(0);
            } else {
                mLiveCloudPlayer.prepareAsync();
                isPrepareing = true;
                Logger.d(TAG, "***start live prepare handle id " + mLiveCloudPlayer.getPlayerId());
            }
            mIsPlayerStoped = false;
        }
    }

    /**
     * Paused, preparing or missing players all count as stopped, because only isPlaying is
     * checked.
     */
    private boolean isPlayerStoped() {
        if (mLiveCloudPlayer == null || !mLiveCloudPlayer.isPlaying()) {
            return true;
        }
        return false;
    }

    /**
     * The WeakHandler is only used for delayed posts, so there are no messages to handle.
     */
    @Override
    public void handleMessage(Message message) {
    }

    /**
     * Reacts to connectivity changes. An available network dismisses any visible tips dialog and
     * clears IS_NOT_NETWORK. On mobile data without the saved permission, it either shows the
     * mobile-data dialog once or, if the tips are turned off, shows a toast. Lost connectivity and
     * non-mobile networks cause nothing further here.
     */
    private class ConnectionChangeReceiver extends BroadcastReceiver {
        /**
         * Kept so a later available-network event can dismiss the dialog if it is still visible.
         */
        private YSXDialogFragment ysxDialogFragment;

        /**
         * 对话框提示框 ckeckbox 位置监听器
         */
        private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            // A checked box means "don't show again", so isShow3GTips becomes false; both buttons
            // save that choice.
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                isShow3GTips = !isChecked;

            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                if (ysxDialogFragment != null && ysxDialogFragment.isVisible()) {
                    ysxDialogFragment.dismiss();
                }
                GPreferencesUtils.putBoolean(mContext, IS_NOT_NETWORK, false);
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // With the saved preference, playback on mobile data continues without any
                    // prompt.
                    if (isPlayVideoBy3G) {

                    } else {
                        // The "tipsDialog" tag check prevents stacking a second dialog when
                        // several connectivity broadcasts arrive.
                        if (GPreferencesUtils.isVisible3GTips(ElnolinLiveClientActivity.this)) {
                            //是否显示过3G播放的提示界面.
                            if (getFragmentManager().findFragmentByTag("tipsDialog") != null) {
                                return;
                            }
                            YSXDialogFragment.Builder builder = new YSXDialogFragment.Builder(ElnolinLiveClientActivity.this);
                            builder.setCheckboxVisible(true)
                                    .setCheckboxListener(checkedChangeListener)
                                    .setCancelListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            GPreferencesUtils.setVisible3GTips(
                                                    ElnolinLiveClientActivity.this,
                                                    isShow3GTips);
                                            // Cancel stops and releases playback if live() had
                                            // started it, shows the mobile-network message in the
                                            // fragment, and closes the activity.
                                            if (mLiveCloudPlayer != null
                                                    && !mIsPlayerStoped) {
                                                mIsPlayerStoped = true;
                                                stopPlay();
                                            }
                                            m3GPlayerContinue = false;
                                            setPlayerTips();
                                            finish();
                                        }
                                    })
                                    .setConfirmListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            // Only when the box was checked does confirming save
                                            // permanent permission to play on mobile data.
                                            if (!isShow3GTips) {
                                                GPreferencesUtils.putBoolean(
                                                        ElnolinLiveClientActivity.this,
                                                        "3gcanplayvideo", true);
                                            }
                                            GPreferencesUtils.setVisible3GTips(
                                                    ElnolinLiveClientActivity.this,
                                                    isShow3GTips);
                                            // Setting this lets a later initPlay start playback on
                                            // mobile data during this activity's life.
                                            m3GPlayerContinue = true;
                                            allowPlay();
                                        }
                                    })
                                    .setConfirmStr(
                                            getResources().getString(
                                                    R.string.dialog_continue))
                                    .setContent(
                                            getResources().getString(
                                                    R.string.dialog_play_content))
                                    .setCancelable(false);
                            // The dialog is not cancelable, so one of the two buttons decides the
                            // outcome.
                            ysxDialogFragment = builder.create();
                            ysxDialogFragment.show(getFragmentManager(), "tipsDialog");
                            // Pausing while the dialog is open keeps the player paused, so
                            // confirming resumes it via live() without a new prepare.
                            if (mLiveCloudPlayer != null && mLiveCloudPlayer.isPlaying() && !mIsPlayerStoped) {
                                mLiveCloudPlayer.pause();
                            }

                        } else {
                            // Reached when the tips are turned off and no permission is saved: the
                            // user is told by toast and playback is not started.
                            if (!isPlayVideoBy3G) {
                                ToastUtil.showToast(mContext, getString(R.string.wifi_wrong_live), Toast.LENGTH_LONG);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

}
