/*
 * Runs LiveActivity.joinAudio once both RECORD_AUDIO and CAMERA are granted, and asks for them
 * under request code 0 when they are not.
 */
package com.quadara.elnolin.android.live.ui;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LiveActivityPermissionsDispatcher {
    private static final int REQUEST_JOINAUDIO = 0;

    private static final String[] PERMISSION_JOINAUDIO = new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};

    private LiveActivityPermissionsDispatcher() {
    }

    static void joinAudioWithPermissionCheck(LiveActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_JOINAUDIO)) {
            target.joinAudio();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_JOINAUDIO, REQUEST_JOINAUDIO);
        }
    }

    /**
     * Must receive LiveActivity's permission results for joinAudio to run after a prompt. It runs
     * only when every grant succeeded, and other request codes are ignored.
     */
    static void onRequestPermissionsResult(LiveActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_JOINAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.joinAudio();
                }
                break;
            default:
                break;
        }
    }
}
