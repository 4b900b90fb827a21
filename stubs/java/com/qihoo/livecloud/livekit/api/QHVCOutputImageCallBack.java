/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): processed camera frames handed back to an advanced user.
 */
package com.qihoo.livecloud.livekit.api;

public interface QHVCOutputImageCallBack {

    void onOutputImage(byte[] data, int width, int height, int degree);
}
