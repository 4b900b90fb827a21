/*
 * Stand-in for the Aliyun short-video recorder SDK (not served from Maven): which camera records.
 */
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum CameraType {
    BACK,
    FRONT
}
