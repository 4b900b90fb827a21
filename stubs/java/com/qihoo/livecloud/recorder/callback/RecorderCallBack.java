/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): what a LiveCloudRecorder tells its user, on the main thread. recorderState events are
 * LiveCloudRecorder.EVENT_* (1 connected, 2 connect failed, 3 disconnected, 4 sn arrived, 5 prepare
 * failed).
 */
package com.qihoo.livecloud.recorder.callback;

import java.nio.ByteBuffer;

public interface RecorderCallBack {

    void recorderState(int sessionId, int event, int extra, String message);

    void scheduleCallback(int errCode, int proto, String sn, String key, String rtmpAddr);

    void snCallback(int errCode, String sn);

    void onEncodedMessage(int sessionId, int type, ByteBuffer buffer, int size, long timestamp);
}
