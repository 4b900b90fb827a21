/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the scheduling result of a publish session.
 */
package com.qihoo.livecloud.livekit.api;

public interface QHVCScheduleCallBack {

    void scheduleCallback(int errCode, int scheduleType, String url, String topAddr, String serverName);
}
