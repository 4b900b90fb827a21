/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): a FaceU sticker that was applied.
 */
package com.qihoo.livecloud.livekit.api;

public interface QHVCFaceUCallBack {

    void onFaceUBack(String id, String path);
}
