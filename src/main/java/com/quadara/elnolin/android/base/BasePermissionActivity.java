/*
 * Makes sure runtime permissions are granted before the subclass sets itself up through
 * permissionOk. On API 23 and up, if any permission from getRequestPermission is missing, the
 * permissions are requested with code 1001 and setup waits for the result. A denial is asked once
 * more with code 1002; denial of that second request finishes the activity. After a grant,
 * permissionOk runs 50 ms later, unless the activity has been stopped since it last started.
 * onDestroy removes pending handler callbacks.
 */
package com.quadara.elnolin.android.base;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.manager.PermissionManager;

public abstract class BasePermissionActivity extends BaseActivity {
    /**
     * True between onStop and the next onStart; a delayed permissionOk finishes the activity
     * instead of running while it is stopped.
     */
    private boolean hasSaveInstanceState = false;
    private Bundle mSavedInstanceState;

    private Handler mCurrentHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = getRequestPermission();
            if (permissions != null && permissions.length > 0) {
                if (!PermissionManager.isAllPermissionAllowed(this, permissions)) {
                    requestPermissions(permissions, 1001);
                    return;
                }
            }
        }
        permissionOk(mSavedInstanceState);
    }

    public abstract String[] getRequestPermission();

    public abstract void permissionOk(Bundle saveBundle);

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1002 is the second request, so a second denial closes the screen; a result with any
        // other code falls through to the delayed permissionOk.
        if (requestCode == 1002) {
            if (!PermissionManager.isAllPermissionAllowed(this, permissions)) {
                finish();
                return;
            }
        } else if (requestCode == 1001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionManager.isAllPermissionAllowed(this, permissions)) {
                    requestPermissions(permissions, 1002);
                    return;
                }
            }
        }

        // Setup runs 50 ms after the permission result instead of inside the callback.
        mCurrentHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasSaveInstanceState) {
                    finish();
                } else {
                    // If setup throws, the activity finishes and tries to open the home screen,
                    // and any error from that is ignored.
                    try {
                        permissionOk(mSavedInstanceState);
                    } catch (Exception e) {
                        finish();
                        try {
                            MainScreenActivity.startHome(BasePermissionActivity.this);
                        } catch (Exception e1) {
                        }
                    }
                }
            }
        }, 50);
    }

    @Override
    protected void onStop() {
        super.onStop();
        hasSaveInstanceState = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        hasSaveInstanceState = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCurrentHandler.removeCallbacksAndMessages(null);
    }
}
