/*
 * Stand-in for the Aliyun short-video recorder SDK (not served from Maven): the camera recorder
 * that TakeVideoActivity drives. Only the members the app calls.
 */
package com.aliyun.recorder.supply;

import android.view.SurfaceView;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;

public interface AliyunIRecorder {

    void setRecordCallBack(RecordCallback callback);

    AliyunIClipManager getClipManager();

    void setDisplayView(SurfaceView view);

    void setMediaInfo(MediaInfo info);

    void setGop(int gop);

    int getCameraCount();

    void setCamera(CameraType type);

    /**
     * Returns the camera now in use, as an index of CameraType.
     */
    int switchCamera();

    void setLight(FlashType type);

    void setVideoQuality(VideoQuality quality);

    void setBeautyLevel(int level);

    void setBeautyStatus(boolean on);

    void setOutputPath(String path);

    void startPreview();

    void stopPreview();

    void startRecording();

    void stopRecording();

    /**
     * Joins the kept clips into the output file and reports onFinish (or onError).
     */
    void finishRecording();

    void destroy();
}
