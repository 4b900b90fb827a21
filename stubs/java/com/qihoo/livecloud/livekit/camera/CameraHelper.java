/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): opens the front or back camera and works out the display orientation (android.hardware.Camera).
 */
package com.qihoo.livecloud.livekit.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

public class CameraHelper {

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /** The id of the first camera facing that way; -1 when there is none. */
    public static int getCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    public Camera openFrontCamera() {
        return openFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public Camera openBackCamera() {
        return openFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private Camera openFacing(int facing) {
        int id = getCameraId(facing);
        return id < 0 ? null : Camera.open(id);
    }

    /**
     * Degrees to pass to Camera.setDisplayOrientation for the activity's current rotation (the
     * natural rotation when no activity is given: QHVCLiveKit asks before any setOrientation).
     */
    public static int getCameraDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity == null ? Surface.ROTATION_0 : activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
