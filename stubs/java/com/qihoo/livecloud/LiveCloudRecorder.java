/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the camera/microphone publisher. It encodes and sends nothing; it keeps the session state and
 * reports to its RecorderCallBack, on the main thread, what its users wait for:
 * prepare -> scheduleCallback and snCallback with the stream name (sn) of the config, or
 * scheduleCallback with ERROR_NO_STREAM and recorderState(EVENT_PREPARE_FAILED) without one;
 * start -> recorderState(EVENT_CONNECTED) then recorderState(EVENT_STREAM_CONNECT) (the stream is up,
 * which the live screens wait for) when there is a push address or stream name, else
 * recorderState(EVENT_CONNECT_FAILED); stop -> recorderState(EVENT_DISCONNECTED).
 * Play states: STATE_IDLE (1) until start, STATE_RUNNING (3), STATE_PAUSED (4), STATE_STOPPED (5).
 */
package com.qihoo.livecloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.livecloud.recorder.callback.RecorderCallBack;
import com.qihoo.livecloud.recorder.callback.RecorderOutputImageCallBack;
import com.qihoo.livecloud.recorder.info.MediaTransportInfo;
import com.qihoo.livecloud.recorder.setting.MediaSettings;
import com.qihoo.livecloud.recorder.setting.PublishSettings;
import com.qihoo.livecloud.tools.LiveCloudConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * In this stub the publisher captures, encodes and sends nothing; it only tracks the session state
 * and posts the expected callbacks on the main thread. The SDK's recorder pushes the camera and
 * microphone stream.
 */
public class LiveCloudRecorder {

    public static final int EVENT_CONNECTED = 1;
    public static final int EVENT_CONNECT_FAILED = 2;
    public static final int EVENT_DISCONNECTED = 3;
    public static final int EVENT_SN_ARRIVAL = 4;
    public static final int EVENT_PREPARE_FAILED = 5;
    public static final int EVENT_STREAM_CONNECT = 7;
    /** scheduleCallback errCode when the config names no stream. */
    public static final int ERROR_NO_STREAM = -201;

    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_RUNNING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;

    private static final AtomicInteger SESSIONS = new AtomicInteger();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final boolean mRespawn;
    private Context mContext;
    private volatile RecorderCallBack mCallBack;
    private RecorderOutputImageCallBack mOutputImageCallBack;
    private LiveCloudConfig mConfig;
    private PublishSettings mPublishSettings;
    private MediaSettings mMediaSettings;
    private Camera mCamera;
    private String mRespawnSn;
    private int mRespawnPort;
    private int mProto;
    private String mSchedulingUrl;
    private int mSessionId = -1;
    private volatile int mPlayState = STATE_IDLE;
    private boolean mMute;
    private boolean mAudioPaused;
    private boolean mVideoPaused;
    private boolean mPublishPaused;
    private boolean mWaterMarkOn;
    private int mAutoAdjust;
    private final List<Bitmap> mWaterMarks = new ArrayList<Bitmap>();
    private long mUserDataSent;

    private LiveCloudRecorder(Context context, boolean respawn) {
        mContext = context;
        mRespawn = respawn;
    }

    public static LiveCloudRecorder staticCreate(boolean respawn) {
        return new LiveCloudRecorder(null, respawn);
    }

    public static LiveCloudRecorder staticCreate(Context context, boolean respawn) {
        return new LiveCloudRecorder(context, respawn);
    }

    public static int init() {
        return 0;
    }

    /** The stream name and port of a push to continue (respawn mode). */
    public void setRespawn(String sn, int port) {
        mRespawnSn = sn;
        mRespawnPort = port;
    }

    public void test_setProto(int proto) {
        mProto = proto;
    }

    public void test_setSchedulingUrl(String url) {
        mSchedulingUrl = url;
    }

    public void setConfig(LiveCloudConfig config) {
        mConfig = config;
    }

    public void setCallBack(RecorderCallBack callBack) {
        mCallBack = callBack;
    }

    public void setRecorderOutputImageCallBack(RecorderOutputImageCallBack callBack) {
        mOutputImageCallBack = callBack;
    }

    /** Creates the publish session; returns its id. */
    public int createSession(PublishSettings settings) {
        mPublishSettings = settings;
        mSessionId = SESSIONS.incrementAndGet();
        mPlayState = STATE_IDLE;
        return mSessionId;
    }

    private String streamName() {
        if (mRespawn && !TextUtils.isEmpty(mRespawnSn)) {
            return mRespawnSn;
        }
        return mConfig == null ? null : mConfig.getSn();
    }

    private String pushAddress() {
        return mPublishSettings == null ? null : mPublishSettings.getRtmpPushAddr();
    }

    /** Schedules the session: the stream name comes back through the callback. */
    public int prepare() {
        final String sn = streamName();
        final String addr = pushAddress();
        final int session = mSessionId;
        if (!TextUtils.isEmpty(sn)) {
            mPlayState = STATE_PREPARED;
        }
        post(new Runnable() {
            @Override
            public void run() {
                RecorderCallBack cb = mCallBack;
                if (cb == null) {
                    return;
                }
                if (TextUtils.isEmpty(sn)) {
                    cb.scheduleCallback(ERROR_NO_STREAM, mProto, null, null, addr);
                    cb.recorderState(session, EVENT_PREPARE_FAILED, 0, "no stream name");
                } else {
                    cb.scheduleCallback(0, mProto, sn, null, addr);
                    cb.snCallback(0, sn);
                }
            }
        });
        return 0;
    }

    public int setInput(Context context, int onlyToFile, Camera camera, MediaSettings settings) {
        if (context != null) {
            mContext = context;
        }
        mCamera = camera;
        mMediaSettings = settings;
        return 0;
    }

    public int setInputAndRecord(Context context, boolean hardEncode, boolean audio, Camera camera, MediaSettings settings) {
        mAudioPaused = !audio;
        return setInput(context, 0, camera, settings);
    }

    public int start() {
        final int session = mSessionId;
        final boolean target = !TextUtils.isEmpty(pushAddress()) || !TextUtils.isEmpty(streamName())
                || (mPublishSettings != null && mPublishSettings.getOnlyToFile() != 0);
        mPlayState = target ? STATE_RUNNING : STATE_STOPPED;
        post(new Runnable() {
            @Override
            public void run() {
                RecorderCallBack cb = mCallBack;
                if (cb != null) {
                    if (target) {
                        cb.recorderState(session, EVENT_CONNECTED, 0, null);
                        cb.recorderState(session, EVENT_STREAM_CONNECT, 0, null);
                    } else {
                        cb.recorderState(session, EVENT_CONNECT_FAILED, 0, "no push address");
                    }
                }
            }
        });
        return 0;
    }

    public int stop(int flag) {
        final int session = mSessionId;
        boolean wasRunning = mPlayState == STATE_RUNNING || mPlayState == STATE_PAUSED;
        mPlayState = STATE_STOPPED;
        if (wasRunning) {
            post(new Runnable() {
                @Override
                public void run() {
                    RecorderCallBack cb = mCallBack;
                    if (cb != null) {
                        cb.recorderState(session, EVENT_DISCONNECTED, 0, null);
                    }
                }
            });
        }
        return 0;
    }

    public void release() {
        mPlayState = STATE_STOPPED;
        mCallBack = null;
        mOutputImageCallBack = null;
        mCamera = null;
        mWaterMarks.clear();
        mHandler.removeCallbacksAndMessages(null);
    }

    public int getPlayState() {
        return mPlayState;
    }

    public void setPlayState(int state) {
        mPlayState = state;
    }

    /** 1 while publishing, 0 otherwise. */
    public int getLivePushStatus() {
        return mPlayState == STATE_RUNNING ? 1 : 0;
    }

    public void pauseRecorder() {
        if (mPlayState == STATE_RUNNING) {
            mPlayState = STATE_PAUSED;
        }
    }

    public void resumeRecorder() {
        if (mPlayState == STATE_PAUSED) {
            mPlayState = STATE_RUNNING;
        } else if (mPlayState != STATE_RUNNING) {
            start();
        }
    }

    public void pausePublish() {
        mPublishPaused = true;
    }

    public void resumePublish() {
        mPublishPaused = false;
    }

    public void pauseAudioRecord() {
        mAudioPaused = true;
    }

    public void resumeAudioRecord() {
        mAudioPaused = false;
    }

    public void pauseVideoRecord() {
        mVideoPaused = true;
    }

    public void resumeVideoRecord(Camera camera) {
        mCamera = camera;
        mVideoPaused = false;
    }

    public void resumeVideoTransport() {
        mVideoPaused = false;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public boolean isMute() {
        return mMute;
    }

    public void setAutoAdjustState(int state) {
        mAutoAdjust = state;
    }

    public void sendUserData(byte[] data, boolean reliable) {
        if (data != null && mPlayState == STATE_RUNNING) {
            // Here the data is only counted and never sent anywhere.
            mUserDataSent += data.length;
        }
    }

    public void setWaterMarkState(boolean on) {
        mWaterMarkOn = on;
    }

    public void addWaterMark(Bitmap bitmap, int x, int y, int number) {
        if (bitmap != null) {
            mWaterMarks.add(bitmap);
        }
    }

    public void removeAllWaterMark() {
        mWaterMarks.clear();
    }

    /** Bytes per second sent: nothing is sent by the stand-in. */
    public int getUploadSpeed(int type) {
        // This is always 0 here because nothing is uploaded; a real publisher reports its measured
        // upload speed.
        return 0;
    }

    public int getFpsSpeed() {
        // This is always 0 here because no frames are encoded.
        return 0;
    }

    public MediaTransportInfo getMediaTransportInfo() {
        return new MediaTransportInfo();
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }
}
