/*
 * Stand-in for the Aliyun short-video recorder SDK (not served from Maven): the output video
 * settings handed to AliyunIRecorder.setMediaInfo.
 */
package com.aliyun.svideo.sdk.external.struct.recorder;

public class MediaInfo {
    private int videoWidth;
    private int videoHeight;
    private int fps;
    private int crf;

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setCrf(int crf) {
        this.crf = crf;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getFps() {
        return fps;
    }

    public int getCrf() {
        return crf;
    }
}
