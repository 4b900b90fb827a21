/*
 * Lets the user take one photo with CameraSurfaceView and save it to the path passed in
 * MediaStore.EXTRA_OUTPUT. onCreate reads that path and the camera_check flag from saved state or
 * the intent, asks for camera permission on API 23 and later, and runs init only once permission
 * is held. init sizes a square preview to the display width, lays out the mask, loading indicator
 * and bottom panel, and registers this activity for open, capture and click callbacks. The capture
 * callbacks set the result and finish, and onSaveInstanceState keeps the path and flag across
 * recreation.
 */
package com.quadara.elnolin.android.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFullScreenActivity;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.manager.PermissionManager;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CameraSurfaceView;
import com.quadara.elnolin.android.widget.MaskView;

import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends BaseFullScreenActivity implements
        CameraSurfaceView.OnCamOpenCallback, CameraSurfaceView.OnCamTakeCallback, View.OnClickListener {
    private static final String TAG = CameraActivity.class.getSimpleName();
    private final static int REQUEST_CAMERA_CODE = 1001;
    private CameraSurfaceView mCameraSurfaceView;
    private ImageView switchCamera, switchFlash;
    private MaskView maskView = null;
    /**
     * Target file for the capture, read from MediaStore.EXTRA_OUTPUT and passed to takePhoto.
     */
    private String SavePath;
    private View mLoading;
    /**
     * Display width in pixels. It is the side of the square preview and is used to place the
     * loading indicator and size the bottom panel.
     */
    private int round;
    /**
     * When true, a successful capture returns camera_crop=true in the result intent.
     */
    private boolean needCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent so a recreated activity keeps the same path
        // and flag.
        if (savedInstanceState != null) {
            SavePath = savedInstanceState.getString(MediaStore.EXTRA_OUTPUT);
            needCheck = savedInstanceState.getBoolean("camera_check", false);
        } else {
            SavePath = getIntent().getStringExtra(MediaStore.EXTRA_OUTPUT);
            needCheck = getIntent().getBooleanExtra("camera_check", false);
        }
        // Runtime permission requests exist only from API 23. Below that the camera permission is
        // granted at install, so init runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> list = new ArrayList<>();
            list.add(Manifest.permission.CAMERA);
            List<String> notAllowedPermissions = PermissionManager.getNotAllowedPermissions(this, list);
            if (notAllowedPermissions != null && notAllowedPermissions.size() > 0) {
                String[] permissions = notAllowedPermissions.toArray(new String[notAllowedPermissions.size()]);
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CAMERA_CODE);
                // init is skipped here and runs from onRequestPermissionsResult instead, so until
                // then its views are not set up and mCameraSurfaceView stays null.
                return;
            }
        }
        init();
    }

    private void init() {
        setContentView(R.layout.activity_camera);
        setTitle(R.string.take_photo_title);
        mCameraSurfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
        ViewGroup.LayoutParams rlp = mCameraSurfaceView.getLayoutParams();
        // Preview height equals the display width, for example 1080 on a 1080×1920 screen.
        rlp.height = UtilsFactory.tools().getDisplaySize().x;
        switchCamera = (ImageView) findViewById(R.id.switch_camera);
        switchFlash = (ImageView) findViewById(R.id.flash_on);
        maskView = (MaskView) findViewById(R.id.view_mask);
        maskView.getLayoutParams().height = mCameraSurfaceView.getLayoutParams().height;
        mLoading = findViewById(R.id.load_progress);
        // The mask rectangle starts at (0,0) and spans the mask height on both sides, for example
        // (0,0,1080,1080).
        maskView.setCenterRect(createCenterScreenRect(maskView.getLayoutParams().height,maskView.getLayoutParams().height));
        round = UtilsFactory.tools().getDisplaySize().x;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLoading.getLayoutParams();
        int padding0 = getResources().getDimensionPixelSize(R.dimen.padding_0dp);
        // The top margin centres the 40dp indicator inside the preview. With round at 1080 and
        // 40dp at 120px, the top is (1080 − 120) / 2 = 480.
        params.setMargins(padding0, (round - getResources().getDimensionPixelSize(R.dimen
                .padding_40dp)) / 2, padding0, padding0);
        mLoading.setLayoutParams(params);
        // The bottom panel gets the height left after the preview and sub bar: 1920 − 1080 −
        // sub_bar_height pixels on a 1080×1920 display.
        findViewById(R.id.create_post_button_container).getLayoutParams().height =
                UtilsFactory.tools().getDisplaySize().y - round - getResources().getDimensionPixelSize(R
                        .dimen.sub_bar_height);
        mLoading.setVisibility(View.GONE);
        mCameraSurfaceView.setCallback(this);
        mCameraSurfaceView.setTakeCallback(this);
        findViewById(R.id.switch_camera).setOnClickListener(this);
        findViewById(R.id.take_photo).setOnClickListener(this);
        findViewById(R.id.flash_on).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Null when permission was refused before init ran.
        if (mCameraSurfaceView != null) {
            mCameraSurfaceView.setCallback(null);
            mCameraSurfaceView.setTakeCallback(null);
        }
        super.onDestroy();
    }

    @Override
    public void cameraOpenFail() {
        // Dismisses the dialog only on the positive button but finishes the activity in either
        // case.
        DialogTools.showMessageDialog(this, R.string.camera_error,
                0, R.string.ok, new MessageDialogFragment.IListener() {
                    @Override
                    public void onClick(DialogFragment fragment, boolean ok) {
                        if (ok) {
                            fragment.dismissAllowingStateLoss();
                        }
                        finish();
                    }
                }, 0);
    }

    @Override
    public void cameraTakeSuccess() {
        // This branch finishes on whatever thread delivered the callback, while the other branch
        // first posts to the UI thread.
        if (needCheck) {
            Intent intent = new Intent();
            intent.putExtra("camera_crop", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Logger.error(TAG, "take camera error");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoading.setVisibility(View.GONE);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    public void cameraTakeFail() {

        // No result is set here, so the caller receives RESULT_CANCELED.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoading.setVisibility(View.GONE);
                finish();
            }
        });
    }

    @Override
    public void cameraSwitchFail() {

        // Handled the same way as an open failure: the activity ends whichever button is pressed.
        DialogTools.showMessageDialog(this, R.string.camera_error,
                0, R.string.ok, new MessageDialogFragment.IListener() {
                    @Override
                    public void onClick(DialogFragment fragment, boolean ok) {
                        if (ok) {
                            fragment.dismissAllowingStateLoss();
                        }
                        finish();
                    }
                }, 0);
    }

    @Override
    public void cameraHasOpened() {
        // INVISIBLE rather than GONE keeps each button's space, so the layout does not shift when
        // flash or a second camera is missing.
        findViewById(R.id.flash_on).setVisibility(mCameraSurfaceView.isSupportFlash() ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.switch_camera).setVisibility(mCameraSurfaceView.getCamertaNumbers() > 1 ? View.VISIBLE : View
                .INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_camera:
                mCameraSurfaceView.switchCamera();
                // The front camera gets no flash button and is forced to auto flash with the auto
                // icon, so switching back shows the icon that matches the mode.
                if (mCameraSurfaceView.isFront()) {
                    switchFlash.setImageResource(R.mipmap.flash_auto);
                    switchFlash.setVisibility(View.GONE);
                    mCameraSurfaceView.setFlashAuto();
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string
                            .g_analytics_camera_switch_front_click);
                } else {
                    switchFlash.setVisibility(View.VISIBLE);
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string
                            .g_analytics_camera_switch_back_click);
                }
                break;
            case R.id.flash_on:
                int flash = mCameraSurfaceView.switchFlash();
                // switchFlash returns a counter whose remainder mod 3 picks the mode: 0 is auto, 1
                // is on, 2 is off. For example, 4 gives 1 and shows the on icon.
                switch (flash % 3) {
                    case 0:
                        switchFlash.setImageResource(R.mipmap.flash_auto);
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string
                                .g_analytics_camera_flash_auto_click);
                        break;
                    case 1:
                        switchFlash.setImageResource(R.mipmap.flash_on);
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string
                                .g_analytics_camera_flash_on_click);
                        break;
                    case 2:
                        switchFlash.setImageResource(R.mipmap.flash_off);
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string
                                .g_analytics_camera_flash_off_click);
                        break;
                }
                break;
            case R.id.take_photo:
                mLoading.setVisibility(View.VISIBLE);
                mCameraSurfaceView.takePhoto(SavePath);
                // Removing the listener stops repeated taps from starting a second capture. Both
                // the success and failure callbacks finish the activity, so the listener is never
                // set again.
                findViewById(R.id.take_photo).setOnClickListener(null);
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_camera_take_photo);
                break;
        }
    }

    /**
     * Builds a rectangle anchored at the top-left corner (0,0) with the given width and height.
     */
    private Rect createCenterScreenRect(int width, int height) {
        int l = 0;
        int r = l + width;
        int t = 0;
        int b = t + height;

        return new Rect(l, t, r, b);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("camera_check", needCheck);
        outState.putString(MediaStore.EXTRA_OUTPUT, SavePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_CODE) {
            // Permission state is re-read through PermissionManager rather than from grantResults.
            // On refusal the activity closes without setting a result.
            boolean allAllowed = PermissionManager.isAllPermissionAllowed(this, permissions);
            if (allAllowed) {
                init();
            } else {
                finish();
            }
        }
    }
}
