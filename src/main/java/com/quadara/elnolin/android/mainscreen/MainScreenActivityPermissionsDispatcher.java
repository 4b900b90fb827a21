/*
 * Gates MainScreenActivity.permissionOk behind four runtime permissions: storage write, coarse and
 * fine location, and phone state. If all are already held, the method runs at once; otherwise the
 * call is parked in a static pending request and the system dialog is shown. The activity must
 * forward its permission result to onRequestPermissionsResult. That method runs the parked call
 * when every permission was granted, reports denial otherwise, and clears the pending slot either
 * way.
 */
package com.quadara.elnolin.android.mainscreen;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MainScreenActivityPermissionsDispatcher {

    private static final int REQUEST_PERMISSIONOK = 1;

    private static final String[] PERMISSION_PERMISSIONOK = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"};

    /**
     * Only one request can be pending at a time. A second check made before the result arrives
     * replaces the first.
     */
    private static GrantableRequest PENDING_PERMISSIONOK;

    private MainScreenActivityPermissionsDispatcher() {
    }

    static void permissionOkWithPermissionCheck(MainScreenActivity target, Bundle savedInstanceState) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONOK)) {
            target.permissionOk(savedInstanceState);
        } else {
            PENDING_PERMISSIONOK = new MainScreenActivityPermissionOkPermissionRequest(target, savedInstanceState);
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONOK, REQUEST_PERMISSIONOK);
        }
    }

    static void onRequestPermissionsResult(MainScreenActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONOK:
                // Every grant result must be granted; a single denial sends the whole request to
                // onPermissionDenied.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_PERMISSIONOK != null) {
                        PENDING_PERMISSIONOK.grant();
                    }
                } else {
                    target.onPermissionDenied();
                }
                // Cleared after any outcome, so a late or repeated result for this code cannot run
                // permissionOk a second time.
                PENDING_PERMISSIONOK = null;
                break;
            default:
                break;
        }
    }

    private static final class MainScreenActivityPermissionOkPermissionRequest implements GrantableRequest {
        /**
         * Held weakly so a parked request does not keep a destroyed activity alive. Each method
         * returns quietly if the activity has been collected.
         */
        private final WeakReference<MainScreenActivity> weakTarget;

        /**
         * The saved state from the original call, passed on to permissionOk when the grant
         * arrives.
         */
        private final Bundle savedInstanceState;

        private MainScreenActivityPermissionOkPermissionRequest(MainScreenActivity target, Bundle savedInstanceState) {
            this.weakTarget = new WeakReference<>(target);
            this.savedInstanceState = savedInstanceState;
        }

        @Override
        public void proceed() {
            final MainScreenActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONOK, REQUEST_PERMISSIONOK);
        }

        @Override
        public void cancel() {
            final MainScreenActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onPermissionDenied();
        }

        @Override
        public void grant() {
            final MainScreenActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.permissionOk(savedInstanceState);
        }
    }
}
