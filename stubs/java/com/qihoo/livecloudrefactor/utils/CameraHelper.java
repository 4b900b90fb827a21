/*
 * Stand-in for the Qihoo live-cloud demo helpers (not served): the live kit's camera helper under the name the
 * recorder imports.
 */
package com.qihoo.livecloudrefactor.utils;

public class CameraHelper extends com.qihoo.livecloud.livekit.camera.CameraHelper {
}
