/*
 * Hosts a TexturePlayView inside a RelativeLayout and drives a LiveCloudPlayer that renders into
 * it. open stores the stream id and start offset and builds a fresh player with a config made from
 * AppConfig and device values. start then calls prepareAsync, and the player's onPrepared callback
 * starts playback at the stored offset. Player events arrive through liveCloudCallback: size
 * changes and render messages are posted to the UI thread, where the preview is resized by scale
 * type and view size, and several events are relayed to an optional OnPlayStateListener. Static
 * helpers read media info or write thumbnails through JPlayer without a player.
 */
package com.qihoo.livecloudrefactor.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.qihoo.livecloud.LiveCloudPlayer;
import com.qihoo.livecloud.OnLiveCloudCallback;
import com.qihoo.livecloud.play.MediaInfo;
import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.livecloud.play.jni.JPlayer;
import com.qihoo.livecloud.tools.DeviceIDUtils;
import com.qihoo.livecloud.tools.LiveCloudConfig;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.NetUtil;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.view.TexturePlayView;
import com.qihoo.livecloudrefactor.R;
import com.qihoo.livecloudrefactor.utils.AppConfig;
import com.qihoo.livecloudrefactor.utils.ThreadHelper;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Random;

public class HuajiaoPlayView1 extends RelativeLayout implements
        ILiveCloudDisplay {

    private static final String TAG = "HuajiaoPlayView";

    /**
     * Scale types read by setPreviewLayoutParams; setScaleType accepts any int, and values other
     * than the first two leave the preview at the view's own size.
     */
    public static final int SCALETYPE_CENTER_INSIDE = 0;

    public static final int SCALETYPE_CENTER_OUTSIDE = 1;

    public static final int SCALETYPE_FIT_XY = 2;

    private LiveCloudPlayer liveCloudPlayer;
    private LiveCloudConfig config;
    private String sn;
    /**
     * Offset from open, handed to the player in onPrepared, so each prepare of the current player
     * begins at it.
     */
    private int seekTo;

    private TexturePlayView playView = null;
    /**
     * Views are touched only inside runnables posted with ThreadHelper.runOnUiThread; listener
     * calls other than onPlayFirstFrame are made directly on whatever thread delivers the
     * callback.
     */
    private OnLiveCloudCallback liveCloudCallback = new OnLiveCloudCallback() {

        @Override
        public void onPrepared() {

            if (null != liveCloudPlayer) {
                // Playback begins here rather than in start(), which only calls prepareAsync.
                liveCloudPlayer.start(seekTo);
            }

        }

        @Override
        public void onSizeChanged(int videoWidth, int videoHeight) {

            // Copied into final locals for the runnable; the video size fields are then written
            // only on the UI thread, where onLayout also reads them.
            final int sizeWidth = videoWidth;
            final int sizeHeight = videoHeight;
            ThreadHelper.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    playVideoWidth = sizeWidth;
                    playVideoHeight = sizeHeight;
                    setPreviewLayoutParams();
                }
            });

            // The listener hears of the new size at once, possibly before the posted resize has
            // run.
            if (mOnPlayStateListener != null) {
                mOnPlayStateListener.onVideoSizeChanged(videoWidth,
                        videoHeight);
            }

        }

        @Override
        public void onSeekComplete() {

            if (mOnPlayStateListener != null) {
                mOnPlayStateListener.onSeekCompelete();
            }

        }

        @Override
        public void onError(int what, long extra) {
            if (mOnPlayStateListener != null) {
                // extra is narrowed from long to int, so values outside int range lose their high
                // bits.
                mOnPlayStateListener.onError(what, (int) extra);
            }
        }

        @Override
        public void onDvRenderCb(int what, long msgId, long val) {
            // Split by msgId: 3 reaches the listener as the first frame on the UI thread, 4 is
            // only logged, and any other id is passed with its value to playView.render_proc on
            // the UI thread.
            if (msgId == 3) {
                ThreadHelper.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mOnPlayStateListener != null) {
                            mOnPlayStateListener.onPlayFirstFrame();
                        }

                    }
                });
            } else if (msgId == 4) {
                Logger.e(TAG, "dvrender err");
            } else {
                final long renderMsgId = msgId;
                final long renderVal = val;
                ThreadHelper.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (playView != null) {
                            playView.render_proc(renderMsgId, renderVal);
                        }
                    }

                });
            }
        }

        @Override
        public void onCompletion() {

            if (mOnPlayStateListener != null) {
                mOnPlayStateListener.onPlayCompelete();
            }

        }

        @Override
        public void onBufferingUpdate(int percent, int speed) {


        }

        @Override
        public void onProgressChange(int currentPosition, int duration) {
            if (mOnPlayStateListener != null) {
                mOnPlayStateListener.onProgress(currentPosition, duration);
            }

        }

        @Override
        public void onUserDefineData(byte[] bs) {
        }

        @Override
        public void onInfo(int what, long msgId) {
        }

        @Override
        public void onCapMsg(int format, int width, int height,
                int size, ByteBuffer tsarry, long pts) {

        }

        @Override
        public void onCacheDuration(long currentCacheDuration) {
        }
    };

    /**
     * Starts as SCALETYPE_CENTER_OUTSIDE.
     */
    private int scaleType = 1;

    /**
     * Last laid-out size of this view; zero until the first layout, which keeps
     * setPreviewLayoutParams from acting.
     */
    private int viewWidth = 0;

    private int viewHeight = 0;

    /**
     * Video size from onSizeChanged; zero until the player reports one.
     */
    private int playVideoWidth = 0;

    private int playVideoHeight = 0;

    private Context context;

    public HuajiaoPlayView1(Context context) {

        this(context, null);
    }

    public HuajiaoPlayView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
        // FLAG_KEEP_SCREEN_ON is added only when the context is an Activity, and nothing here
        // clears it.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }

    private void initView(Context context) {
        // The inflated layout must hold playtextureview as a TexturePlayView, or the cast throws
        // ClassCastException.
        inflate(context, R.layout.huajiao_playview2, this);
        playView = (TexturePlayView) findViewById(R.id.playtextureview);
    }

    private void initData(){
        if (null != liveCloudPlayer) {
            stop();
        }
        config = getConfig();
        // Paired with Stats.userStop in stop(), both keyed by this config's sid, which is new on
        // every call.
        Stats.userStart(config.getSid(), config.getUid(), config.getCid(), config.getNet(), config.getSn());
        // A second open() while a player exists stops and releases that player first, so a new
        // player is built with the new data source and config.
        if(null == liveCloudPlayer){
            liveCloudPlayer = new LiveCloudPlayer(context);
            liveCloudPlayer.setDisplay(HuajiaoPlayView1.this);
            liveCloudPlayer.setConfig(config);
            // sn is already set at this point, since open assigns it before calling initData.
            liveCloudPlayer.setDataSource(sn, 2);
            liveCloudPlayer.setOnLiveCloudCallback(liveCloudCallback);
        }
    }

    /**
     * sid is an MD5 of the current millisecond time plus a random int, so each open gets a new
     * session id. The sign is an MD5 over the channel id and sn plus a key suffix chosen by
     * whether cid equals one specific channel value; a null cid takes the default suffix. ts is
     * seconds since the epoch and is not part of the sign.
     */
    private LiveCloudConfig getConfig(){
        LiveCloudConfig config = new LiveCloudConfig();
        String cid = AppConfig.get("cid");
        config.setCid(cid);
        config.setUid(AppConfig.get("uid"));
        config.setVer("v2.0");
        config.setBid(AppConfig.get("bid"));
        config.setSid(MD5.encryptMD5(String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt())));
        config.setMid(DeviceIDUtils.getIMEI2(context));
        config.setNet(NetUtil.getNetworkTypeName(context));//网络类型：2G 3G 4G wifi等
        config.setSn(sn);
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        config.setSign(cid != null && cid.equals("live_yingshi") ? MD5.encryptMD5("channel__" + config.getCid() + "sn__" + config.getSn() + "key_<SIGN_KEY_YINGSHI>") : MD5.encryptMD5("channel__"
                + config.getCid() + "sn__" + config.getSn() + "key_<SIGN_KEY_DEFAULT>"));
        config.setTs(ts);
        return config;
    }

    /**
     * Opens from offset 0.
     */
    public void open(String path) {
        open(path, 0);
    }


    /**
     * A null or empty path throws NullPointerException. open only builds the player; playback
     * needs a later start().
     */
    public void open(String path, int time) {
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("path is null");
        }
        sn = path;
        seekTo = time;
        initData();
    }


    /**
     * When paused, resumes through start(0); otherwise, if a player exists, readies playView and
     * begins async preparation, after which onPrepared starts at seekTo. Before open there is no
     * player and nothing happens.
     */
    public boolean start() {

        if (isPause()) {// 重新开始，意味着用户以前暂停过
            liveCloudPlayer.start(0);
        } else if (liveCloudPlayer != null) {
            if (null != playView) {
                playView.on_play();
            }
            liveCloudPlayer.prepareAsync();
        }

        return false;

    }


    public boolean pause() {
        // Only a playing player is paused: true means pause was requested, false that nothing was
        // playing or no player exists.
        if (isPlaying()) {
            liveCloudPlayer.pause();
            return true;
        }
        return false;
    }

    // 跳转到指定时间
    public void seekTo(int seek) {
        if (liveCloudPlayer != null) {
            liveCloudPlayer.seekTo(seek);
        }
    }


    /**
     * config is not cleared, so each further stop call reports the same sid to Stats.userStop
     * again, even with no player left.
     */
    public void stop() {
        if (config != null) {
            Stats.userStop(config.getSid());
        }
        if (liveCloudPlayer != null) {
            // stop(0) runs before release.
            liveCloudPlayer.stop(0);
            liveCloudPlayer.release();
            // After stop, the player is dropped, so isPlaying and isPause report
            // false and the other controls do nothing.
            liveCloudPlayer = null;
        }
    }


    /**
     * Unlike stop, keeps liveCloudPlayer set and leaves Stats untouched.
     */
    public void reset() {
        if (liveCloudPlayer != null) {
            liveCloudPlayer.reset();
        }
    }

    public void setMute(boolean isMute) {
        if (liveCloudPlayer != null) {
            liveCloudPlayer.setMute(isMute);
        }
    }

    // 设置视频显示模式
    public void setScaleType(int type) {
        // Only stored; the preview uses it at the next video size change or view size change.
        scaleType = type;
    }

    public boolean isPlaying() {
        if (liveCloudPlayer != null) {
            return liveCloudPlayer.isPlaying();
        }
        return false;
    }

    public boolean isPause() {
        if (liveCloudPlayer != null) {
            return liveCloudPlayer.isPaused();
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputes only on a real size change and once the video size is known; the first layout
        // fills the view size from zero.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            if (0 != playVideoWidth && 0 != playVideoHeight) {
                setPreviewLayoutParams();
            }
        }
    }

    /**
     * Example: view 1000x2000, video 500x500 gives wRatio 2 and hRatio 4. CENTER_INSIDE picks 2,
     * giving 1000x1000 with 500 top and bottom; CENTER_OUTSIDE picks 4, giving 2000x2000, which
     * extends 500 past each side.
     */
    private void setPreviewLayoutParams() {

        int contentWidth = viewWidth;
        int contentHeight = viewHeight;

        if (contentWidth == 0 || contentHeight == 0 || playVideoWidth == 0
                || playVideoHeight == 0) {
            return;
        }

        int previewViewW = viewWidth, previewViewH = viewHeight;
        float wRatio = (float) contentWidth / playVideoWidth;
        float hRatio = (float) contentHeight / playVideoHeight;

        // CENTER_INSIDE uses the smaller ratio, CENTER_OUTSIDE the larger one; other types keep the view size
        float scale;
        if (wRatio >= hRatio) {
            switch (scaleType) {
                case SCALETYPE_CENTER_INSIDE:
                    scale = hRatio;
                    break;
                case SCALETYPE_CENTER_OUTSIDE:
                    scale = wRatio;
                    break;
                default:
                    scale = 0.0F;
                    break;
            }
        } else {
            switch (scaleType) {
                case SCALETYPE_CENTER_INSIDE:
                    scale = wRatio;
                    break;
                case SCALETYPE_CENTER_OUTSIDE:
                    scale = hRatio;
                    break;
                default:
                    scale = 0.0F;
                    break;
            }
        }

        if (scale != 0.0F) {
            previewViewW = (int) (playVideoWidth * scale);
            previewViewH = (int) (playVideoHeight * scale);
        }

        RelativeLayout.LayoutParams pvp = new RelativeLayout.LayoutParams(
                previewViewW, previewViewH);

        // Margins are half the leftover space, centring the preview; with CENTER_OUTSIDE the
        // leftover is negative, so the margins are too.
        if (previewViewW != contentWidth) {
            pvp.setMargins((contentWidth - previewViewW) / 2, 0,
                    (contentWidth - previewViewW) / 2, 0);
        }
        if (previewViewH != contentHeight) {
            pvp.setMargins(0, (contentHeight - previewViewH) / 2, 0,
                    (contentHeight - previewViewH) / 2);
        }

        if (playView != null) {
            playView.setLayoutParams(pvp);
        }

    }

    /**
     * Deletes any file at previewPath, then asks JPlayer for a thumbnail; a non-negative genthumb
     * return counts as success. The last argument is fixed at 0 here, while saveVideoImage takes
     * it from the caller as point.
     */
    private boolean savePreview(String path, String previewPath, int w,
                                int h) {
        File f = new File(previewPath);
        if (f.exists()) {
            f.delete();
        }
        return JPlayer.genthumb(path, previewPath, w, h, 0) >= 0;
    }


    public static boolean saveVideoImage(String srcPath, String dstPath,
                                         int dst_width, int dst_height, int point) {
        File f = new File(dstPath);
        if (f.exists()) {
            f.delete();
        }
        return JPlayer.genthumb(srcPath, dstPath, dst_width, dst_height, point) >= 0;
    }

    /**
     * A negative return from getmediaInfo yields null, so callers must check.
     */
    public static MediaInfo getVideoInfo(String videoPath) {
        MediaInfo info = new MediaInfo();
        int ret = JPlayer.getmediaInfo(videoPath, info);
        if (ret < 0)
            return null;
        return info;
    }


    /**
     * Returns 0 on failure, which cannot be told apart from a zero duration; the unit is whatever
     * MediaInfo.getDuration reports.
     */
    public static long getTotalTime(String rutPath) {
        MediaInfo info = new MediaInfo();
        int ret = JPlayer.getmediaInfo(rutPath, info);
        if (ret < 0)
            return 0;
        return info.getDuration();
    }

    /**
     * onPlayFirstFrame arrives on the UI thread; the other forwarded methods are called on the
     * thread that delivers the player callback.
     */
    public static interface OnPlayStateListener {

        void onPlayFirstFrame();

        /**
         * 播放进度的回调
         */
        void onProgress(int currentTime, int totalTime);

        /**
         * 视频播放结束
         */
        void onPlayCompelete();

        /**
         * 视频播放发生错误
         */
        void onError(int what, int extra);

        /**
         * 截屏完成的回调
         */
        void onCaptureComplete();

        /**
         * 视频分辨率改变
         */
        void onVideoSizeChanged(int videoWidth, int videoHeight);

        /**
         * seek结束回调
         */
        void onSeekCompelete();

    }


    @Override
    public void startRender() {

    }


    @Override
    public void stopRender() {

    }


    /**
     * The handle argument is ignored; playView is bound to the player's own id, and only when both
     * playView and a player exist.
     */
    @Override
    public void setHandle(int handle) {
        if (playView != null && liveCloudPlayer != null) {
            playView.setHandle(liveCloudPlayer.getPlayerId());
        }
    }

    /**
     * Null by default; every forwarding site checks it, so events before a listener is set are
     * dropped.
     */
    private OnPlayStateListener mOnPlayStateListener = null;

    public void setOnPlayStateListener(OnPlayStateListener mOnPlayStateListener) {
        this.mOnPlayStateListener = mOnPlayStateListener;
    }

}
