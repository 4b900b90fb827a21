/*
 * Maps a front or back camera to a camera index by scanning Camera.getCameraInfo. When
 * Util.isFroyo() is true, the index is always 0.
 */
package com.zenvoria.someapp.util.widget.camera;

import android.hardware.Camera;

public enum CameraType {

    FRONT,

    BACK;

    public int getCameraId() {
        int id = 0;
        if (!Util.isFroyo()) {
            switch (this) {
                case FRONT:
                    id = getCameraIdByInfo(1);
                    break;
                case BACK:
                    id = getCameraIdByInfo(0);
                    break;
            }
        }
        return id;
    }

    /**
     * The type uses CameraInfo facing values, with 1 for front and 0 for back. The last matching
     * index wins, and no match returns 0.
     */
    private int getCameraIdByInfo(int type) {
        int id = 0;

        if (!Util.isFroyo()) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == type) id = i;
            }
        }

        return id;
    }
}
