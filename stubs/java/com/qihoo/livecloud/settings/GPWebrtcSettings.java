/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): settings of the
 * real-time (WebRTC) module: the frame-rate limiter type in use (0 = none).
 */
package com.qihoo.livecloud.settings;

public class GPWebrtcSettings {

    private static final GPWebrtcSettings INSTANCE = new GPWebrtcSettings();
    private volatile int mFpsLimiterType = 0;

    public static GPWebrtcSettings getInstance() {
        return INSTANCE;
    }

    public int getFpsLimiterType() {
        return mFpsLimiterType;
    }

    public void setFpsLimiterType(int type) {
        mFpsLimiterType = type;
    }
}
