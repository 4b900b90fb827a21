/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the native
 * media helpers. The stand-in has no decoder: both calls answer -1 (failed), which their users
 * treat as "no thumbnail" and "no media info".
 */
package com.qihoo.livecloud.play.jni;

import com.qihoo.livecloud.play.MediaInfo;

public class JPlayer {

    public static final int ERROR_NO_DECODER = -1;

    public static int genthumb(String src, String dest, int format, int flip, long time) {
        return ERROR_NO_DECODER;
    }

    public static int getmediaInfo(String path, MediaInfo info) {
        return ERROR_NO_DECODER;
    }
}
