/*
 * Hosts a live-stream player and controls playback when the device is on mobile data. onCreate
 * reads the preview extras, registers a connectivity receiver, loads the saved mobile-playback
 * permission and builds one LiveCloudConfig that statsInit and live() both use. live() needs
 * mVideoPlayerView to be set first. It prepares the player asynchronously, and a callback such as
 * mOnLiveCloudCallback starts playback in onPrepared. On a mobile network, the receiver can show a
 * dialog that either finishes the activity or calls the allowPlay hook. exitPlayer ends the stats
 * session and tears the player down; back press and onDestroy both call it.
 */
package cn.sytavia.yogrtkuplay.activity.huajiaolive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Toast;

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
import com.ixsatro.R;
import com.ixsatro.fragment.YSXDialogFragment;
import com.ixsatro.tools.GPreferencesUtils;
import com.ixsatro.tools.ToastUtil;

import java.nio.ByteBuffer;
import java.util.Random;

public class LiveActivity extends LogLifecycleActivity {

    private static final String TAG = LiveActivity.class.getSimpleName();

    protected LiveCloudPlayer mLiveCloudPlayer;
    protected LiveCloudPlayView mVideoPlayerView;

    private LiveCloudConfig myConfig;

    /**
     * Set in onPrepared so that onInfo can log the milliseconds between prepare and the first
     * frame.
     */
    protected long beginPlayTick = 0;
    /**
     * Both values come from the launching intent; duration is passed to the player only when
     * isPreview is true.
     */
    protected boolean isPreview = false;//是否是预览
    protected int duration = 0;//预览时长

    private String mLiveUrl;
    private String mSn;
    private ConnectionChangeReceiver mConnectionReceiver;
    /**
     * Preference key that the receiver sets to false whenever a usable network arrives.
     */
    public static final String IS_NOT_NETWORK = "is_not_network";

    //是否允许3g下播放视频
    private boolean isPlayVideoBy3G;
    //3G环境下,播放视频提醒 是否继续提醒（未选中不再提醒）
    private boolean isShow3GTips = true;

    //3G|4G 环境下 是否继续播放视频 默认否
    protected boolean m3GPlayerContinue = false;
    /**
     * Read by the dialog's cancel handler and before pausing; the cancel path sets it to true
     * before exiting.
     */
    public boolean mIsPlayerStoped = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole time the activity is shown, so video is not
        // interrupted by screen timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Missing extras fall back to false and 0, giving normal non-preview playback.
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        duration = getIntent().getIntExtra("duration", 0);

        // 注册网络状态监听广播
        mConnectionReceiver = new ConnectionChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(mConnectionReceiver, filter);
        //获取本地保持,是否允许3g下观看视频
        isPlayVideoBy3G = GPreferencesUtils.getBoolean(this, "3gcanplayvideo");
        // statsInit reads ids from myConfig, so the config must be built first.
        myConfig = getConfig();
        statsInit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player is torn down before the activity is destroyed; the receiver is removed
        // afterwards.
        exitPlayer();
        super.onDestroy();
        unregisterReceiver(mConnectionReceiver);
    }

    /**
     * Reacts to CONNECTIVITY_ACTION broadcasts and keeps the dialog it showed, so a later
     * broadcast with a usable network can dismiss it.
     */
    private class ConnectionChangeReceiver extends BroadcastReceiver {

        private YSXDialogFragment ysxDialogFragment;

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means there is no connection, and nothing is done in that
            // case.
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                // 网络可用
                if (ysxDialogFragment != null && ysxDialogFragment.isVisible()) {
                    ysxDialogFragment.dismiss();
                }
                GPreferencesUtils.putBoolean(mContext, IS_NOT_NETWORK, false);
                // Only mobile connections go on to the prompt; Wi-Fi stops here.
                if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // 到达这里，说明当前网络为非WIFI网络
                    // 在这捕获非WIFI网络下所产生的广播
                    if (isPlayVideoBy3G) {
                        return;
                    }
                    // If a dialog tagged "tipsDialog" is already attached, return so that repeated
                    // broadcasts do not stack a second prompt.
                    if (GPreferencesUtils.isVisible3GTips(LiveActivity.this)) {
                        if (getFragmentManager().findFragmentByTag("tipsDialog") != null)
                            return;

                        // The dialog is non-cancelable, so the user must pick continue or cancel.
                        ysxDialogFragment = new YSXDialogFragment.Builder(LiveActivity.this)
                                .setCheckboxVisible(true)
                                .setCheckboxListener(checkedChangeListener)
                                .setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Saves the checkbox choice so later broadcasts know
                                        // whether to prompt again.
                                        GPreferencesUtils.setVisible3GTips(LiveActivity.this, isShow3GTips);
                                        if (mLiveCloudPlayer != null && !mIsPlayerStoped) {
                                            mIsPlayerStoped=true;
                                            exitPlayer();
                                            if (mLiveCloudPlayer != null) {
                                                mLiveCloudPlayer.release();
                                            }
                                        }
                                        // Resets the continue flag, calls the setPlayerTips hook
                                        // and closes the screen.
                                        m3GPlayerContinue = false;
                                        setPlayerTips();
                                        finish();
                                    }
                                }).setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // A checked do-not-remind box (isShow3GTips false) makes
                                        // mobile playback permanently allowed.
                                        if (!isShow3GTips) {
                                            GPreferencesUtils.putBoolean(LiveActivity.this, "3gcanplayvideo", true);
                                        }
                                        GPreferencesUtils.setVisible3GTips(LiveActivity.this, isShow3GTips);
                                        m3GPlayerContinue = true;
                                        allowPlay();
                                    }
                                })
                                .setConfirmStr(getResources().getString(R.string.dialog_continue))
                                .setContent(getResources().getString(R.string.dialog_play_content))
                                .setCancelable(false)
                                .create();

                        ysxDialogFragment.show(getFragmentManager(), "tipsDialog");
                        // Playback pauses while the dialog is up. Nothing here resumes it; the
                        // confirm path only calls allowPlay.
                        if (mLiveCloudPlayer != null && mLiveCloudPlayer.isPlaying() && !mIsPlayerStoped) {
                            mLiveCloudPlayer.pause();
                        }
                    } else {
                        // 用户选择了不提醒
                        if (!isPlayVideoBy3G) {
                            // With reminders turned off and mobile playback not allowed, only a
                            // toast is shown, and the player is left as it is.
                            ToastUtil.showToast(mContext, "当前为2G/3G/4G网络,未允许观看视频，可以到设置页里开启允许哦!", Toast.LENGTH_LONG);
                            return;
                        }
                    }
                }
            }
        }

        /**
         * A checked box means "don't remind again", so isShow3GTips is set to the opposite of the
         * box state.
         */
        private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isShow3GTips = !isChecked;
            }
        };
    }

    /**
     * Empty hook that the 3G dialog's confirm button calls after the user agrees to continue.
     */
    public void allowPlay() {
    }

    /**
     * Empty hook that the 3G dialog's cancel button calls before the activity finishes.
     */
    protected void setPlayerTips() {
    }

    /**
     * Asks the player directly instead of reading mIsPlayerStoped; call it only while a player
     * exists, because exitPlayer sets it to null.
     */
    protected boolean isPlayerStoped(){
       return !mLiveCloudPlayer.isPlaying();
    }


    /**
     * Reads the report endpoints from AppConfig and opens a stats session keyed by myConfig's sid;
     * exitPlayer closes it with the same sid.
     */
    private void statsInit() {
        String qurl = AppConfig.get("qurl");
        String ucpush = AppConfig.get("ucpush");
        Logger.d(TAG, "打点地址: " + qurl + " 云控地址：" + ucpush);
        Stats.test_setNotifyUrl(qurl, "http://fb.live.360.cn/fb.gif", ucpush);
        Stats.userStart(myConfig.getSid(), myConfig.getUid(), myConfig.getCid(), myConfig.getNet(), myConfig.getSn());
    }

    /**
     * The one string serves as both the scheduling URL and the data-source SN. Each call creates a
     * new player instance.
     */
    protected void live(String liveUrl, OnLiveCloudCallback mOnLiveCloudCallback) {
        Logger.d(TAG, "live");
        mLiveUrl = liveUrl;
        mSn = liveUrl;
        mLiveCloudPlayer = new LiveCloudPlayer(this);
        Logger.d(TAG, "Live play url : " + mLiveUrl); //这里liveUrl是入口SN

        // An empty entry skips the scheduling URL, but the data source is still set from it.
        if(!TextUtils.isEmpty(mLiveUrl)) {
            mLiveCloudPlayer.test_setSchedulingUrl(mLiveUrl);
        }
        mLiveCloudPlayer.test_setProto(3);

        // mVideoPlayerView must already be assigned, since exitPlayer later calls stopRender on
        // it.
        mLiveCloudPlayer.setDisplay(mVideoPlayerView);
        mLiveCloudPlayer.setConfig(myConfig);
        mLiveCloudPlayer.setDataSource(mSn, 1);
        mLiveCloudPlayer.setOnLiveCloudCallback(mOnLiveCloudCallback);
        // Returns at once; playback starts only when the callback's onPrepared runs.
        mLiveCloudPlayer.prepareAsync();
        Logger.d(TAG, "live playerId " + mLiveCloudPlayer.getPlayerId());
    }

    /**
     * Default callback: it logs most events and starts playback once preparation finishes.
     */
    private OnLiveCloudCallback mOnLiveCloudCallback = new OnLiveCloudCallback() {

        @Override
        public void onSizeChanged(int width, int height) {
            Logger.d(TAG, "width : " + width + " height : " + height);
        }

        @Override
        public void onSeekComplete() {
            Logger.d(TAG, "onSeekComplete");
        }

        @Override
        public void onProgressChange(int total, int progress) {
            Logger.d(TAG, "onProgressChange total : " + total + " progress : " + progress);
        }

        @Override
        public void onCompletion() {
            Logger.d(TAG, "onCompletion");
        }

        @Override
        public void onCapMsg(int type, int width, int height, int bufSize, ByteBuffer buf, long times) {
        }

        @Override
        public void onCacheDuration(long duration) {
        }

        @Override
        public void onDvRenderCb(int width, long startTs, long regularTs) {
        }

        @Override
        public void onBufferingUpdate(int state, int percent) {
            Logger.d(TAG, "onBufferingUpdate buffering : " + state + " progress : " + percent);
            // State 0 marks buffering start and 1 marks stop; any other value is only logged
            // above.
            if (state == 0/*ILiveCloudPlayer.Buffer.START*/) {
                Logger.d(TAG, "ILiveCloudPlayer.Buffer.START");
            } else if (state == 1) {
                Logger.d(TAG, "ILiveCloudPlayer.Buffer.STOP");
            }
        }

        @Override
        public void onPrepared() {
            Logger.d(TAG, "onPrepared");
            // The null check covers exitPlayer clearing the player before the asynchronous prepare
            // completes.
            if (mLiveCloudPlayer != null) {
                // For example, prepared at 1000 ms and event 104 at 1450 ms gives a logged start
                // time of 450.
                beginPlayTick = System.currentTimeMillis();
                if(isPreview){
                    // The preview limit must be applied before start(0) so that it covers the
                    // whole playback.
                    mLiveCloudPlayer.setPreviewDuration(duration);
                }
                mLiveCloudPlayer.start(0);
            }
        }

        @Override
        public void onUserDefineData(byte[] buffer) {
        }

        @Override
        public void onInfo(int what, long extra) {
            Logger.d(TAG, "onInfo what : " + what + " extra : " + extra);

            if (what == 104/*LIVE_PLAY_START*/) {
                long tick = System.currentTimeMillis();
                Logger.e(TAG, "start OnLiveCloudCallback onInfo(). LIVE_PLAY_START use tick: " + (tick - beginPlayTick));
            } else if (what == 107) {
            } else if (what == 105) {
                String show = "fps 0" + " speed " + (int) extra + "Kb";
            } else if (what == 106) {
                String show = "fps " + (int) extra + " speed 0Kb";
            }
        }

        @Override
        public void onError(int errorNo, long extra) {
            Logger.e(TAG, TAG + ", onError what : " + errorNo + " extra : " + extra);
        }
    };

    @Override
    public void onBackPressed() {
        Logger.d(TAG, "onBackPressed");
        exitPlayer();
        super.onBackPressed();
    }

    /**
     * Order matters: stop rendering, stop the stream, detach the callback so no late events
     * arrive, release, then drop the reference. A second call repeats userStop but skips the
     * teardown.
     */
    public void exitPlayer() {
        Logger.d(TAG, "exitPlayer ");
        if (myConfig != null)
            Stats.userStop(myConfig.getSid());
        if (mLiveCloudPlayer != null) {
            Logger.d(TAG, "exit playerId " + mLiveCloudPlayer.getPlayerId());
            mVideoPlayerView.stopRender();
            mLiveCloudPlayer.stop(0);
            mLiveCloudPlayer.setOnLiveCloudCallback(null);
            mLiveCloudPlayer.release();
            mLiveCloudPlayer = null;
        }
    }

    /**
     * Builds the SDK config: ids from AppConfig, a random session id, the device id, the network
     * type name, the SN taken from mSn, and a channel-specific signature.
     */
    LiveCloudConfig getConfig() {
        LiveCloudConfig config = new LiveCloudConfig();
        String cid = AppConfig.get("cid");
        config.setCid(cid);
        config.setUid(AppConfig.get("uid"));
        config.setVer("v2.0");
        config.setBid(AppConfig.get("bid"));
        // For example, 123456 ms and random -42 give the seed "123456-42", which is MD5-hashed
        // into the session id.
        String strSeed = System.currentTimeMillis() + String.valueOf(new Random().nextInt());
        config.setSid(MD5.encryptMD5(strSeed));
        config.setMid(DeviceIDUtils.getIMEI2(this));
        config.setNet(NetUtil.getNetworkTypeName(this));
        config.setSn(mSn);

        // Unix seconds, for example 1234567 ms gives "1234". It is set as ts but is not part of
        // the signed string.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String signString = null;
        // 签名密钥随渠道不同
        if ((cid != null) && (cid.equals("live_yingshi"))) {
            signString = "channel__" + config.getCid() + "sn__" + config.getSn() + "key_YOUR_SIGN_KEY_YINGSHI";
        } else {
            signString = "channel__" + config.getCid() + "sn__" + config.getSn() + "key_YOUR_SIGN_KEY";
        }

        config.setSign(MD5.encryptMD5(signString));
        config.setTs(timestamp);
        return config;
    }

}
