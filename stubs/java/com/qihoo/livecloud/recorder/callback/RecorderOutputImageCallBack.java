/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): processed camera frames handed back to the app (the stand-in hands none).
 */
package com.qihoo.livecloud.recorder.callback;

public interface RecorderOutputImageCallBack {

    void onOutputImage(byte[] data, int width, int height, int degree);
}
