/*
 * An Android layout that wraps one LiveCloudPlayer and shows its video in an inflated
 * TexturePlayView, with open, pause, resume, seek and stop controls. open() records the URL and
 * start time, builds a stats config, creates the player, wires this view in as its display and
 * prepares asynchronously. The shared callback then starts playback once the player is prepared,
 * routes render messages to the texture view and reports events to an optional
 * OnPlayStateListener. Player creation and release follow window attachment, and an open made
 * while detached is replayed on attach. The texture view is resized from the view size and the
 * video size according to scaleType.
 */
package com.qihoo.livecloudrefactor.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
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
import java.util.concurrent.atomic.AtomicBoolean;

public class HuajiaoPlayView extends RelativeLayout implements ILiveCloudDisplay {

    /**
     * Log tag; every log call is guarded by Logger.LOG_ENABLE, so the string building is skipped
     * when logging is off.
     */
    private final static String TAG = HuajiaoPlayView.class.getSimpleName();

    private Context mContext;
    private TexturePlayView playView = null;
    /**
     * Start position handed to player.start() in onPrepared; it is set only by open(), not by the
     * public seekTo(int).
     */
    private int seekTo;
    /**
     * Remembered mute choice, so a setMute() made before the player exists is applied in
     * onPrepared.
     */
    private boolean isMute = false;
    private boolean isPlaying = false;
    private boolean isPause = false;
    /**
     * Atomic flags shared between the UI lifecycle callbacks and open(); isNeedOpen marks an
     * open() that arrived while detached and must be replayed in onAttachedToWindow.
     */
    private AtomicBoolean isAttachedToWindow = new AtomicBoolean(false);
    AtomicBoolean isNeedOpen = new AtomicBoolean(false);
    private String playUrl;
    private LiveCloudPlayer liveCloudPlayer;
    private OnLiveCloudCallback liveCloudCallback = null;
    public static final int SCALETYPE_CENTER_INSIDE = 0;
    public static final int SCALETYPE_CENTER_OUTSIDE = 1;
    public static final int SCALETYPE_FIT_XY = 2;
    /**
     * One of the three SCALETYPE_ constants; any other value falls to the default branch in
     * setPreviewLayoutParams and fills the whole view.
     */
    private int scaleType = SCALETYPE_CENTER_OUTSIDE;
    /**
     * Last laid-out size of this view, updated in onLayout; 0 until the first layout pass.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Last video size reported by onSizeChanged; 0 until one has been accepted.
     */
    private int playVideoWidth = 0;
    private int playVideoHeight = 0;
    private LiveCloudConfig mLiveCloudConfig;
    private OnPlayStateListener mOnPlayStateListener = null;

    /**
     * Inflates the child texture view at once, so playView is set before any player call reaches
     * it.
     */
    public HuajiaoPlayView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext = mContext;
        initView(mContext);
    }

    public HuajiaoPlayView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    @Override
    protected void onAttachedToWindow() {
        if (Logger.LOG_ENABLE)
            Logger.e(TAG, "onAttachedToWindow(),id = " + getPlayerId());
        // Set before open() runs, because open() defers again while this flag is false.
        isAttachedToWindow.set(true);
        super.onAttachedToWindow();
        if (isNeedOpen.get() && !TextUtils.isEmpty(playUrl)) {
            open(playUrl, seekTo);
        } else {
            initPlayer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (Logger.LOG_ENABLE)
            Logger.e(TAG, "onDetachedFromWindow()");
        isAttachedToWindow.set(false);
        super.onDetachedFromWindow();
        unInitPlayer();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            if (liveCloudPlayer != null)
                liveCloudPlayer.setInBackground(false);
        } else {
            if (liveCloudPlayer != null)
                liveCloudPlayer.setInBackground(true);
        }
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.huajiao_playview, this);
        playView = (TexturePlayView) view.findViewById(R.id.playtextureview);
    }

    /**
     * Creates the player only if none exists, so repeated calls reuse it; the callback is built
     * first so the same object is attached.
     */
    private void initPlayer() {
        if (liveCloudPlayer == null) {
            if (Logger.LOG_ENABLE)
                Logger.e(TAG, "initPlayer()");
            liveCloudPlayer = new LiveCloudPlayer(getContext());
            initListener();
            liveCloudPlayer.setOnLiveCloudCallback(liveCloudCallback);
        }

    }

    /**
     * Teardown for detach: unlike stop(), it also clears liveCloudCallback but does not report
     * stats.
     */
    private void unInitPlayer() {
        if (liveCloudPlayer != null) {
            if (Logger.LOG_ENABLE)
                Logger.e(TAG, "unInitPlayer(),id = " + getPlayerId());
            liveCloudPlayer.stop(0);
            liveCloudPlayer.release();
            liveCloudCallback = null;
            liveCloudPlayer = null;
            isPause = false;
            isPlaying = false;
        }
    }

    /**
     * Builds the single callback object once; stop() keeps it, so a later initPlayer() reuses it.
     */
    private void initListener() {
        if (liveCloudCallback == null) {
            liveCloudCallback = new OnLiveCloudCallback() {
                @Override
                public void onCacheDuration(long code) {
                    if (Logger.LOG_ENABLE)
                        Logger.e(TAG, "OnLiveCloudCallback onCacheDuration(): " + code);
                    if (mOnPlayStateListener != null) {
                        mOnPlayStateListener.onCacheDuration(code);
                    }
                }

                @Override
                public void onCapMsg(int type, int res1, int res2, int infolen, final ByteBuffer buf, final long msg) {
                }

                @Override
                public void onPrepared() {
                    if (Logger.LOG_ENABLE)
                        Logger.e(TAG, "OnLiveCloudCallback onPrepared(),id = " + getPlayerId());
                    if (liveCloudPlayer != null) {
                        liveCloudPlayer.setMute(isMute);
                        if (Logger.LOG_ENABLE)
                            Logger.e(TAG, "open setMute(真正) isMute = " + isMute);
                        liveCloudPlayer.start(seekTo);
                    }

                }

                @Override
                public void onBufferingUpdate(int pro, int code) {
                    if (Logger.LOG_ENABLE)
                        Logger.e(TAG, "OnLiveCloudCallback onBufferingUpdate() buffering = " + pro + ",progress = " + code + ",id = " + getPlayerId());
                }

                @Override
                public void onUserDefineData(byte[] userData) {
                }

                @Override
                public void onProgressChange(int total, int progress) {
                    if (Logger.LOG_ENABLE)
                        Logger.e(TAG, "OnLiveCloudCallback onProgressChange() total = " + total + ",progress = " + progress + ",id = " + getPlayerId());
                    if (mOnPlayStateListener != null) {
                        mOnPlayStateListener.onProgress(total, progress);
                    }
                }

                @Override
                public void onSeekComplete() {
                    if (Logger.LOG_ENABLE)
                        Logger.e(TAG, "OnLiveCloudCallback onSeekComplete(),id = " + getPlayerId());
                    if (mOnPlayStateListener != null) {
                        mOnPlayStateListener.onSeekCompelete();
                    }
                }

                @Override
                public void onCompletion() {
                    if (Logger.LOG_ENABLE)
                        Logger.e(TAG, "OnLiveCloudCallback onCompletion(),id = " + getPlayerId());
                    HuajiaoPlayView.this.stop();
                    if (mOnPlayStateListener != null) {
                        mOnPlayStateListener.onPlayCompelete();
                    }
                }

                @Override
                public void onSizeChanged(final int w, final int h) {
                    if (Logger.LOG_ENABLE)
                        Logger.e(TAG, "OnLiveCloudCallback onSizeChanged() width = " + w + ",height = " + h + ",id = " + getPlayerId());
                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (viewWidth == 0 || viewHeight == 0) {
                                return;
                            }
                            if (playVideoWidth == w && playVideoHeight == h) {
                                return;
                            }
                            playVideoWidth = w;
                            playVideoHeight = h;

                            setPreviewLayoutParams();

                            if (mOnPlayStateListener != null) {
                                mOnPlayStateListener.onVideoSizeChanged(w, h);
                            }
                        }
                    });
                }

                @Override
                public void onInfo(final int what, final long extra) {
                    if (Logger.LOG_ENABLE)
                        Logger.e(TAG, "OnLiveCloudCallback onInfo() what = " + what + ",extra = " + extra + ",id = " + getPlayerId());
                }

                @Override
                public void onError(final int what, final long extra) {
                    if (Logger.LOG_ENABLE)
                        Logger.e(TAG, "OnLiveCloudCallback onError() what = " + what + ",extra = " + extra + ",id = " + getPlayerId());
                    isPlaying = false;
                    final LiveCloudPlayer failedPlayer = liveCloudPlayer;
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (HuajiaoPlayView.this) {
                                if (liveCloudPlayer == failedPlayer) {
                                    HuajiaoPlayView.this.stop();
                                }
                            }
                        }
                    });
                    if (mOnPlayStateListener != null) {
                        // The long extra is narrowed to int for the listener.
                        mOnPlayStateListener.onError(what, (int) extra);
                    }
                }

                @Override
                public void onDvRenderCb(int handle, final long msg_id, final long val) {
                    if (liveCloudPlayer != null && liveCloudPlayer.getPlayerId() == handle) {
                        ThreadHelper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Logger.LOG_ENABLE)
                                    Logger.e(TAG, "start OnLiveCloudCallback onDvRenderCb() msgId = " + msg_id + ",val = " + val + ",id = " + getPlayerId());
                                // msg_id 3 raises onPlayFirstFrame, 1 forwards a frame to the
                                // texture view unless paused, -700 pauses the surface and 4 is
                                // only logged.
                                if (msg_id == 3) {
                                    if (mOnPlayStateListener != null && mOnPlayStateListener != null) {
                                        mOnPlayStateListener.onPlayFirstFrame();
                                    }
                                } else if (msg_id == 4) {
                                    if (Logger.LOG_ENABLE)
                                        Logger.e(TAG, "dvrender err");
                                } else if (msg_id == 1) {
                                    if (playView != null && !isPause) {
                                        playView.render_proc(msg_id, val);
                                    }
                                } else if (msg_id == -700) {
                                    if (playView != null) {
                                        playView.pauseSurface();
                                    }
                                }
                                if (Logger.LOG_ENABLE)
                                    Logger.e(TAG, "end OnLiveCloudCallback onDvRenderCb() msgId = " + msg_id + ",val = " + val + ",id = " + getPlayerId());
                            }
                        });
                    } else {
                        if (Logger.LOG_ENABLE)
                            Logger.e(TAG, "liveCloudPlayer == null||liveCloudPlayer.getPlayerId()" + getPlayerId() + ",handle = " + handle);
                    }

                }


            };
        }
    }

    /**
     * Built only on the first call; later opens reuse the same sid and the sn taken from the URL
     * at that first call.
     */
    private void initConfig() {
        if (Logger.LOG_ENABLE)
            Logger.e(TAG, "initConfig(),id = " + getPlayerId());
        if (mLiveCloudConfig == null) {
            mLiveCloudConfig = new LiveCloudConfig();
            mLiveCloudConfig.setCid("short_video_huajiao");
            String uid = AppConfig.get("uid");
            mLiveCloudConfig.setUid(uid);
            mLiveCloudConfig.setVer("V2.0");
            String bid = AppConfig.get("bid");
            mLiveCloudConfig.setBid(bid);
            mLiveCloudConfig.setMid(DeviceIDUtils.getIMEI2(mContext));
            mLiveCloudConfig.setNet(NetUtil.getNetworkTypeName(mContext));
            // The session id is an MD5 of the current time plus a random int, with a fixed prefix.
            String sid = "smallvideoplay_" + MD5.encryptMD5(String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt()));
            mLiveCloudConfig.setSid(sid);
            mLiveCloudConfig.setSn(playUrl);
        }
    }

    public void open(String path) {
        open(path, 0);
    }

    /**
     * Empty or null paths are ignored with no state change. Any previous player is stopped first,
     * so each open starts from a fresh player.
     */
    public void open(String path, int time) {
        if (Logger.LOG_ENABLE)
            Logger.e(TAG, "open() path = " + path + " ,time = " + time + ",id = " + getPlayerId());
        if (TextUtils.isEmpty(path)) {
            return;
        }
        isPause = false;
        stop();

        playUrl = path;
        seekTo = time;
        // While detached only the URL and time are stored; onAttachedToWindow calls open() again
        // with them.
        if (!isAttachedToWindow.get()) {
            this.playUrl = path;
            this.isNeedOpen.set(true);
            return;
        }
        if (Logger.LOG_ENABLE)
            Logger.e(TAG, "real open() path = " + playUrl + " ,time = " + time + ",id = "
                    + getPlayerId());
        isNeedOpen.set(false);

        initConfig();
        // Stats session start is paired with Stats.userStop in stop(), both keyed by the config
        // sid.
        Stats.userStart(mLiveCloudConfig.getSid(), mLiveCloudConfig.getUid(), mLiveCloudConfig.getCid(), mLiveCloudConfig.getNet(), mLiveCloudConfig.getSn());

        initPlayer();
        // The player is handed to the texture view before data source and display are set, so
        // render callbacks find it.
        playView.setLiveCloudPlayer(liveCloudPlayer);
        isPlaying = true;
        liveCloudPlayer.setConfig(mLiveCloudConfig);
        liveCloudPlayer.setDataSource(playUrl, 2);
        liveCloudPlayer.setDisplay(HuajiaoPlayView.this);
        liveCloudPlayer.setDecoderMode(10);
        if (liveCloudPlayer != null) {
            if (playView != null) {
                playView.on_play();
            }
            if (Logger.LOG_ENABLE)
                Logger.e(TAG, "liveCloudPlayer.prepareAsync(),id = " + getPlayerId());
            // Playback actually starts later, in the onPrepared callback.
            liveCloudPlayer.prepareAsync();
        }

        isPause = false;
    }

    /**
     * Resumes only from the paused state, restarting at 0 through the player and resuming the
     * surface first; it returns false on every path.
     */
    public boolean start() {
        if (Logger.LOG_ENABLE)
            Logger.e(TAG, "start(),id = " + getPlayerId());
        if (isPause()) {
            if (liveCloudPlayer != null) {
                if (Logger.LOG_ENABLE)
                    Logger.e(TAG, "start(0),id = " + getPlayerId());
                isPause = false;
                if (playView != null) {
                    playView.resumeSurface();
                }
                liveCloudPlayer.start(0);
            }
        }
        return false;
    }

    /**
     * Returns true only when a playing, unpaused player was paused. In every other case it resumes
     * the surface, calls start(0) on any existing player, clears isPause and returns false.
     */
    public boolean pause() {
        if (Logger.LOG_ENABLE)
            Logger.e(TAG, "pause() = ,id = " + getPlayerId());
        if (!isPlaying || isPause || liveCloudPlayer == null) {
            if (playView != null) {
                playView.resumeSurface();
            }
            if (liveCloudPlayer != null) {
                liveCloudPlayer.start(0);
            }
            isPause = false;
            return false;
        }
        if (Logger.LOG_ENABLE)
            Logger.e(TAG, "pause() new,id = " + getPlayerId());

        if (playView != null) {
            playView.pauseSurface();
        }
        liveCloudPlayer.pause();
        isPause = true;
        return true;
    }

    /**
     * Passes straight to the player; does nothing when no player exists, and does not change the
     * start position used by onPrepared.
     */
    public void seekTo(int pos) {
        if (Logger.LOG_ENABLE)
            Logger.e(TAG, "seekTo() pos = " + pos + ",id = " + getPlayerId());
        if (liveCloudPlayer != null) {
            liveCloudPlayer.seekTo(pos);
        }
    }

    /**
     * Synchronized so that the error handler's check-and-stop on a pool thread cannot interleave
     * with a UI-thread stop. The player is stopped, released and detached from the callback, then
     * dropped, so a second call only reports stats again.
     */
    public synchronized void stop() {
        if (Logger.LOG_ENABLE)
            Logger.e(TAG, "stop(),id = " + getPlayerId());
        long start = System.currentTimeMillis();
        if (mLiveCloudConfig != null) {
            Stats.userStop(mLiveCloudConfig.getSid());
        }
        if (liveCloudPlayer != null) {
            isPlaying = false;
            isPause = false;
            liveCloudPlayer.stop(0);
            liveCloudPlayer.release();
            liveCloudPlayer.setOnLiveCloudCallback(null);
            liveCloudPlayer = null;
        }

        if (Logger.LOG_ENABLE)
            Logger.e(TAG, "stop() time = " +
                    (System.currentTimeMillis() - start) + ",id = " + getPlayerId());

    }

    /**
     * Resets the existing player in place and clears the flags, keeping the instance, unlike
     * stop().
     */
    public void reset() {
        if (Logger.LOG_ENABLE)
            Logger.e(TAG, "reset(),id = " + getPlayerId());
        if (liveCloudPlayer != null) {
            isPlaying = false;
            isPause = false;
            liveCloudPlayer.reset();
        }
    }

    public void setMute(boolean isMute) {
        if (Logger.LOG_ENABLE)
            Logger.e(TAG, "setMute() isMute = " + isMute + ",id = " + getPlayerId());
        this.isMute = isMute;
        if (liveCloudPlayer != null) {
            if (Logger.LOG_ENABLE)
                Logger.e(TAG, "setMute(真正) isMute = " + isMute + ",id = " + getPlayerId());
            liveCloudPlayer.setMute(isMute);
        }
    }

    /**
     * Takes effect at the next setPreviewLayoutParams call, which runs on a layout size change or
     * a new video size.
     */
    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public boolean isPlaying() {
        if (Logger.LOG_ENABLE)
            Logger.e(TAG, "isPlaying() = " + this.isPlaying + ",id = " + getPlayerId());
        return isPlaying;
    }

    public boolean isPause() {
        if (Logger.LOG_ENABLE)
            Logger.e(TAG, "isPause() = " + this.isPause + ",id = " + getPlayerId());
        return isPause;
    }

    /**
     * Same as saveVideoImage with time 0; any existing file at dest is deleted first and a
     * negative genthumb result means failure.
     */
    private boolean savePreview(String src, String dest, int format, int flip) {
        File file = new File(dest);
        if (file.exists())
            file.delete();

        int ret = JPlayer.genthumb(src, dest, format, flip, 0L);
        if (ret < 0) {
            return false;
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.viewWidth != getWidth() || this.viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();

            if (playVideoWidth == 0 || playVideoHeight == 0) {
                return;
            }
            setPreviewLayoutParams();
        }
    }

    /**
     * Picks a scale from the two axis ratios: CENTER_INSIDE takes the smaller, CENTER_OUTSIDE the
     * larger, and other types keep the full view size. For a 1080x1920 view and 1280x720 video,
     * scale_x is 0.84375 and scale_y about 2.667; inside gives 1080x607 with 656 above and below,
     * outside gives 3413x1920 with side margins of -1166.
     */
    private void setPreviewLayoutParams() {
        if (viewWidth == 0 || viewHeight == 0 || playVideoWidth == 0 || playVideoHeight == 0) {
            return;
        }

        float scale = 0.0f;
        int relWidth = viewWidth;
        int relHeight = viewHeight;

        float scale_x = (float) viewWidth / (float) playVideoWidth;
        float scale_y = (float) viewHeight / (float) playVideoHeight;
        if (scale_x >= scale_y) {
            switch (scaleType) {
                case SCALETYPE_CENTER_INSIDE:
                    scale = scale_y;
                    break;
                case SCALETYPE_CENTER_OUTSIDE:
                    scale = scale_x;
                    break;
                default:
                    scale = 0.0f;
                    break;
            }
        } else if (scale_x < scale_y) {
            switch (scaleType) {
                case SCALETYPE_CENTER_INSIDE:
                    scale = scale_x;
                    break;
                case SCALETYPE_CENTER_OUTSIDE:
                    scale = scale_y;
                    break;
                default:
                    scale = 0.0f;
                    break;
            }
        }
        // A zero scale means FIT_XY or another type, so the texture view is stretched to exactly
        // the view size.
        if (scale != 0.0f) {
            relWidth = (int) (playVideoWidth * scale);
            relHeight = (int) (playVideoHeight * scale);
        }

        // Margins are half of the spare space on the axis that differs; they are negative when the
        // video overflows, which centres the cropped picture.
        LayoutParams params = new LayoutParams(relWidth, relHeight);
        if (relWidth != viewWidth) {
            params.setMargins((viewWidth - relWidth) / 2, 0, (viewWidth - relWidth) / 2, 0);
        }
        if (relHeight != viewHeight) {
            params.setMargins(0, (viewHeight - relHeight) / 2, 0, (viewHeight - relHeight) / 2);
        }

        if (playView != null) {
            playView.setLayoutParams(params);
        }
    }

    /**
     * Writes a thumbnail of src at the given time to dest, deleting any existing dest file first;
     * returns false when genthumb reports a negative code.
     */
    public static boolean saveVideoImage(String src, String dest, int format, int flip, int time) {
        File file = new File(dest);
        if (file.exists())
            file.delete();

        int ret = JPlayer.genthumb(src, dest, format, flip, time);
        if (ret < 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when the native probe reports a negative code, otherwise the filled MediaInfo.
     */
    public static MediaInfo getVideoInfo(String path) {
        MediaInfo mediaInfo = new MediaInfo();

        int ret = JPlayer.getmediaInfo(path, mediaInfo);
        if (ret < 0) {
            return null;
        }
        return mediaInfo;
    }

    /**
     * Returns 0 for a path that cannot be probed, so callers cannot tell failure from a zero
     * duration.
     */
    public static long getTotalTime(String path) {
        MediaInfo mediaInfo = new MediaInfo();
        int ret = JPlayer.getmediaInfo(path, mediaInfo);
        if (ret < 0) {
            return 0;
        }
        return mediaInfo.getDuration();
    }

    @Override
    public void startRender() {

    }

    /**
     *
     * @param handle playerId
     */
    @Override
    public void setHandle(int handle) {
        // Forwards the current player's own id to the texture view rather than the handle
        // argument, and only when both objects exist.
        if (Logger.LOG_ENABLE)
            Logger.e(TAG, "setHandle() playerId = " + handle + ",liveCloudPlayer.getPlayerId() = " + liveCloudPlayer.getPlayerId());
        if (playView != null && liveCloudPlayer != null) {
            playView.setHandle(liveCloudPlayer.getPlayerId());
        }
    }

    @Override
    public void stopRender() {

    }

    /**
     * Returns 0 when no player exists; used in log lines throughout.
     */
    public int getPlayerId() {
        return liveCloudPlayer == null ? 0 : liveCloudPlayer.getPlayerId();
    }

    public int getDuration() {
        return liveCloudPlayer != null ? liveCloudPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return liveCloudPlayer != null ? liveCloudPlayer.getCurrentPosition() : 0;
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        mOnPlayStateListener = listener;
    }

    /**
     * Events relayed from the player callback; a listener may be set at any time and is read on
     * each event.
     */
    public interface OnPlayStateListener {
        void onPlayCompelete();

        void onError(int err, int subError);

        void onProgress(int total, int progress);

        void onSeekCompelete();

        void onCacheDuration(long cache);

        void onPlayFirstFrame();

        void onCaptureComplete();

        void onVideoSizeChanged(int w, int h);
    }
}
