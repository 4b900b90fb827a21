/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the live and
 * on-demand player. It decodes and draws nothing; it keeps the player state and reports what its
 * users wait for, on the main thread: prepareAsync -> onPrepared (onError(ERROR_NO_SOURCE) with no
 * data source); the first start -> onInfo(INFO_LIVE_PLAY_START) and onDvRenderCb(RENDER_FIRST_FRAME);
 * while playing, onInfo(INFO_FPS, STREAM_FPS) each second (the frame rate of the app's publisher);
 * seekTo -> onSeekComplete. The position runs with the clock while playing.
 */
package com.qihoo.livecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.livecloud.tools.LiveCloudConfig;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * In this stub the player opens no stream and renders no frames; it only tracks its state and
 * posts timed callbacks on the main thread. The SDK's player actually plays the data source it is
 * given.
 */
public class LiveCloudPlayer {

    public static final int INFO_LIVE_PLAY_START = 104;
    public static final int RENDER_FIRST_FRAME = 3;
    public static final int INFO_FPS = 106;
    /** Frames per second reported while playing: the rate the app's publisher sends (setFps(15)). */
    public static final int STREAM_FPS = 15;
    /** onError what: prepareAsync without a data source. */
    public static final int ERROR_NO_SOURCE = -1;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;
    private static final int STATE_RELEASED = 6;

    private static final AtomicInteger IDS = new AtomicInteger();

    private final Context mContext;
    private final int mPlayerId = IDS.incrementAndGet();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile OnLiveCloudCallback mCallback;
    private ILiveCloudDisplay mDisplay;
    private LiveCloudConfig mConfig;
    private String mUrl;
    private int mSourceType;
    private int mDecoderMode;
    private int mProto;
    private String mSchedulingUrl;
    private int mPreviewDuration;
    private boolean mMute;
    private boolean mInBackground;
    private volatile int mState = STATE_IDLE;
    private boolean mStartedOnce;
    private int mPositionAtStart;
    private long mStartTime;

    public LiveCloudPlayer(Context context) {
        mContext = context;
    }

    public int getPlayerId() {
        return mPlayerId;
    }

    public void setOnLiveCloudCallback(OnLiveCloudCallback callback) {
        mCallback = callback;
    }

    public void setConfig(LiveCloudConfig config) {
        mConfig = config;
    }

    public void setDataSource(String url, int type) {
        mUrl = url;
        mSourceType = type;
    }

    public void setDisplay(ILiveCloudDisplay display) {
        mDisplay = display;
        if (display != null) {
            display.setHandle(mPlayerId);
        }
    }

    public void setDecoderMode(int mode) {
        mDecoderMode = mode;
    }

    public void test_setProto(int proto) {
        mProto = proto;
    }

    public void test_setSchedulingUrl(String url) {
        mSchedulingUrl = url;
    }

    public void setPreviewDuration(int duration) {
        mPreviewDuration = duration;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void setInBackground(boolean inBackground) {
        mInBackground = inBackground;
    }

    public synchronized void prepareAsync() {
        if (mState == STATE_RELEASED) {
            return;
        }
        mState = STATE_PREPARING;
        final boolean hasSource = !TextUtils.isEmpty(mUrl);
        post(new Runnable() {
            @Override
            public void run() {
                OnLiveCloudCallback cb = mCallback;
                synchronized (LiveCloudPlayer.this) {
                    if (mState != STATE_PREPARING) {
                        return;
                    }
                    mState = hasSource ? STATE_PREPARED : STATE_IDLE;
                }
                if (cb == null) {
                    return;
                }
                if (hasSource) {
                    cb.onPrepared();
                } else {
                    cb.onError(ERROR_NO_SOURCE, 0);
                }
            }
        });
    }

    public synchronized void start(int position) {
        if (mState != STATE_PREPARED && mState != STATE_PAUSED && mState != STATE_PLAYING) {
            return;
        }
        if (mState != STATE_PAUSED || position != 0) {
            mPositionAtStart = position;
        }
        mStartTime = System.currentTimeMillis();
        mState = STATE_PLAYING;
        if (mDisplay != null) {
            mDisplay.startRender();
        }
        if (!mStartedOnce) {
            mStartedOnce = true;
            post(new Runnable() {
                @Override
                public void run() {
                    OnLiveCloudCallback cb = mCallback;
                    if (cb != null && mState == STATE_PLAYING) {
                        cb.onInfo(INFO_LIVE_PLAY_START, 0);
                        cb.onDvRenderCb(mPlayerId, RENDER_FIRST_FRAME, 0);
                    }
                }
            });
            mHandler.postDelayed(mFps, 1000);
        }
    }

    /** The frame rate report, each second while playing. */
    private final Runnable mFps = new Runnable() {
        @Override
        public void run() {
            OnLiveCloudCallback cb = mCallback;
            if (mState == STATE_PLAYING && cb != null) {
                // The frame rate reported here is the fixed STREAM_FPS, not a rate measured from
                // decoded frames as a real player would report.
                cb.onInfo(INFO_FPS, STREAM_FPS);
            }
            if (mState != STATE_RELEASED && mState != STATE_STOPPED) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public synchronized void pause() {
        if (mState == STATE_PLAYING) {
            mPositionAtStart = getCurrentPosition();
            mState = STATE_PAUSED;
        }
    }

    public synchronized void seekTo(int position) {
        if (mState == STATE_IDLE || mState == STATE_RELEASED) {
            return;
        }
        mPositionAtStart = position;
        mStartTime = System.currentTimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                OnLiveCloudCallback cb = mCallback;
                if (cb != null) {
                    cb.onSeekComplete();
                }
            }
        });
    }

    public synchronized void stop(int flag) {
        if (mState == STATE_RELEASED) {
            return;
        }
        mState = STATE_STOPPED;
        if (mDisplay != null) {
            mDisplay.stopRender();
        }
    }

    public synchronized void reset() {
        if (mState != STATE_RELEASED) {
            mState = STATE_IDLE;
            mStartedOnce = false;
            mPositionAtStart = 0;
        }
    }

    public synchronized void release() {
        mState = STATE_RELEASED;
        mHandler.removeCallbacksAndMessages(null);
        mDisplay = null;
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return mState == STATE_PAUSED;
    }

    /** A live stream has no duration: 0. */
    public int getDuration() {
        return 0;
    }

    public synchronized int getCurrentPosition() {
        if (mState == STATE_PLAYING) {
            // The position here comes from the wall clock since start or seek, not from the
            // decoded stream, so it keeps rising even though no media arrives.
            return mPositionAtStart + (int) (System.currentTimeMillis() - mStartTime);
        }
        return mPositionAtStart;
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }
}
