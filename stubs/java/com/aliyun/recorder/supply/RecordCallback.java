/*
 * Stand-in for the Aliyun short-video recorder SDK (not served from Maven): the recorder's
 * callbacks, as TakeVideoActivity implements them.
 */
package com.aliyun.recorder.supply;

import android.graphics.Bitmap;

public interface RecordCallback {

    /**
     * A clip ended (stopRecording or the maximum length); clipDuration in milliseconds.
     */
    void onComplete(boolean validClip, long clipDuration);

    /**
     * finishRecording wrote the joined clips to outputPath.
     */
    void onFinish(String outputPath);

    /**
     * Length of the running clip in milliseconds.
     */
    void onProgress(long duration);

    void onMaxDuration();

    void onError(int errorCode);

    void onInitReady();

    void onDrawReady();

    void onPictureBack(Bitmap bitmap);

    void onPictureDataBack(byte[] data);
}
