/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the result of the FaceU library authorisation (0 authorised).
 */
package com.qihoo.livecloud.livekit.api;

public interface QHVCFaceUInitCallBack {

    void onCallback(int code);
}
