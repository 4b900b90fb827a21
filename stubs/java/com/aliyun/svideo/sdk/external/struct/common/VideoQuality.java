/*
 * Stand-in for the Aliyun short-video recorder SDK (not served from Maven): the video quality
 * preset given to AliyunIRecorder.setVideoQuality. Only the preset the app uses.
 */
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoQuality {
    HD
}
