/*
 * Stand-in for the Aliyun short-video recorder SDK (not served from Maven): the recorded clips of
 * one recorder. Durations are in milliseconds.
 */
package com.aliyun.recorder.supply;

public interface AliyunIClipManager {

    void setMinDuration(int minDuration);

    void setMaxDuration(int maxDuration);

    /**
     * Total length of the kept clips.
     */
    int getDuration();

    void deleteAllPart();
}
