/*
 * Stand-in for the Aliyun short-video recorder SDK (not served from Maven): the recorder made by
 * AliyunRecorderCreator. No camera is opened and no frames are captured (see AliyunRecorderCreator);
 * settings are kept, clips are timed with the real clock, and callbacks run on the main thread.
 */
package com.aliyun.recorder;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;

import java.util.ArrayList;
import java.util.List;

class AliyunRecorder implements AliyunIRecorder {

    /**
     * Reported by finishRecording: there is no captured media to write.
     */
    static final int ERROR_NO_MEDIA = -1;

    private static final long PROGRESS_INTERVAL = 100;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ClipManager mClipManager = new ClipManager();
    private RecordCallback mCallback;
    private SurfaceView mDisplayView;
    private MediaInfo mMediaInfo;
    private int mGop;
    private CameraType mCamera = CameraType.BACK;
    private FlashType mLight = FlashType.OFF;
    private VideoQuality mQuality = VideoQuality.HD;
    private int mBeautyLevel;
    private boolean mBeautyOn;
    private String mOutputPath;
    private boolean mRecording;
    private long mClipStart;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (!mRecording) {
                return;
            }
            long total = mClipManager.getDuration() + clipLength();
            if (mCallback != null) {
                mCallback.onProgress(total);
            }
            // The SDK ends the clip by itself once the clips reach the maximum length.
            if (mClipManager.mMaxDuration > 0 && total >= mClipManager.mMaxDuration) {
                if (mCallback != null) {
                    mCallback.onMaxDuration();
                }
                stopRecording();
                return;
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    AliyunRecorder(Context context) {
        mContext = context.getApplicationContext();
    }

    private long clipLength() {
        return SystemClock.elapsedRealtime() - mClipStart;
    }

    @Override
    public void setRecordCallBack(RecordCallback callback) {
        mCallback = callback;
    }

    @Override
    public AliyunIClipManager getClipManager() {
        return mClipManager;
    }

    @Override
    public void setDisplayView(SurfaceView view) {
        mDisplayView = view;
    }

    @Override
    public void setMediaInfo(MediaInfo info) {
        mMediaInfo = info;
    }

    @Override
    public void setGop(int gop) {
        mGop = gop;
    }

    @Override
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public void setCamera(CameraType type) {
        mCamera = type;
    }

    @Override
    public int switchCamera() {
        // Only the stored type flips and its ordinal is returned; no camera is reopened, where the
        // Aliyun recorder switches the live preview camera.
        mCamera = mCamera == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
        return mCamera.ordinal();
    }

    @Override
    public void setLight(FlashType type) {
        // Only stored here; the Aliyun recorder sets the camera's flash mode.
        mLight = type;
    }

    @Override
    public void setVideoQuality(VideoQuality quality) {
        mQuality = quality;
    }

    @Override
    public void setBeautyLevel(int level) {
        // Beauty level and status are only stored in this stub, and no filter touches any frame,
        // unlike the Aliyun recorder.
        mBeautyLevel = level;
    }

    @Override
    public void setBeautyStatus(boolean on) {
        mBeautyOn = on;
    }

    @Override
    public void setOutputPath(String path) {
        mOutputPath = path;
    }

    @Override
    public void startPreview() {
        // No camera to open on this host; the display view stays as it is.
    }

    @Override
    public void stopPreview() {
        // No camera to close on this host.
    }

    @Override
    public void startRecording() {
        if (mRecording) {
            return;
        }
        mRecording = true;
        mClipStart = SystemClock.elapsedRealtime();
        mHandler.post(mProgress);
    }

    @Override
    public void stopRecording() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        mHandler.removeCallbacks(mProgress);
        long clip = clipLength();
        boolean valid = clip > 0;
        if (valid) {
            // Each part is the wall-clock time between start and stop, not the length of captured
            // media, so getDuration sums these times.
            mClipManager.mParts.add(clip);
        }
        if (mCallback != null) {
            mCallback.onComplete(valid, clip);
        }
    }

    @Override
    public void finishRecording() {
        // No frames were captured, so there is nothing to join into mOutputPath.
        if (mCallback != null) {
            mCallback.onError(ERROR_NO_MEDIA);
        }
    }

    @Override
    public void destroy() {
        mRecording = false;
        mHandler.removeCallbacksAndMessages(null);
        mCallback = null;
        mDisplayView = null;
    }

    private static class ClipManager implements AliyunIClipManager {
        private final List<Long> mParts = new ArrayList<>();
        private int mMinDuration;
        private int mMaxDuration;

        @Override
        public void setMinDuration(int minDuration) {
            mMinDuration = minDuration;
        }

        @Override
        public void setMaxDuration(int maxDuration) {
            mMaxDuration = maxDuration;
        }

        @Override
        public int getDuration() {
            long total = 0;
            for (long part : mParts) {
                total += part;
            }
            return (int) total;
        }

        @Override
        public void deleteAllPart() {
            mParts.clear();
        }
    }
}
