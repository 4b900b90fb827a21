/*
 * Stand-in for the Aliyun short-video recorder SDK (not served from Maven). The real SDK records
 * from the camera through native code; this host has neither, so the recorder here opens no camera
 * and captures no frames. It keeps the recorder's clock and clip bookkeeping so the recording
 * screen runs: progress, the maximum length and the clip length on stop are real elapsed times,
 * and finishing reports an error because no media was captured.
 */
package com.aliyun.recorder;

import android.content.Context;

import com.aliyun.recorder.supply.AliyunIRecorder;

public class AliyunRecorderCreator {

    public static AliyunIRecorder getRecorderInstance(Context context) {
        return new AliyunRecorder(context);
    }
}
