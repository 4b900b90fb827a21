package com.mirotor.mfun.sdk.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.quadara.elnolin.android.manager.PermissionManager;

/**
 * Base of the SDK screens that need runtime permissions first. On API 23 and up it requests
 * getRequestPermission() and calls permissionOk once they are granted; below 23, or when all are
 * granted already, permissionOk runs straight from onCreate. A refusal is asked once more, and
 * refusing again closes the screen.
 */
public abstract class BasePermissionActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSION = 1001;
    private static final int REQUEST_PERMISSION_AGAIN = 1002;
    private Bundle mSavedInstanceState;
    private boolean isStopped;
    private final Handler mHandler = new Handler();

    /** The permissions to hold before the screen is built; null or empty for none. */
    public abstract String[] getRequestPermission();

    /** Builds the screen; savedInstanceState as given to onCreate. */
    public abstract void permissionOk(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = getRequestPermission();
            if (permissions != null && permissions.length > 0
                    && !PermissionManager.isAllPermissionAllowed(this, permissions)) {
                requestPermissions(permissions, REQUEST_PERMISSION);
                return;
            }
        }
        permissionOk(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION && requestCode != REQUEST_PERMISSION_AGAIN) {
            return;
        }
        if (!PermissionManager.isAllPermissionAllowed(this, permissions)) {
            if (requestCode == REQUEST_PERMISSION) {
                requestPermissions(permissions, REQUEST_PERMISSION_AGAIN);
            } else {
                finish();
            }
            return;
        }
        // The answer can come while the screen is stopped; building it then is skipped and the
        // screen closes instead.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isStopped) {
                    finish();
                } else {
                    permissionOk(mSavedInstanceState);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
