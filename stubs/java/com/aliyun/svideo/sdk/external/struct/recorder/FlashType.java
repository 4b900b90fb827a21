/*
 * Stand-in for the Aliyun short-video recorder SDK (not served from Maven): the camera light mode.
 */
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum FlashType {
    ON,
    OFF
}
