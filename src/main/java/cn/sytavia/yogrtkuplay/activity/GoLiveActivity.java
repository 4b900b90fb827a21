/*
 * Pre-live setup screen: it shows a camera preview, lets the user toggle three share targets and
 * enter a title, then starts a live stream. On API 23 and above, onCreate asks for audio, camera
 * and storage permissions, and setView builds the screen only once they are granted. Tapping go
 * live validates the title, runs the chosen shares, then chains server calls. updateAnchorHouse
 * leads to mSimpleResult, which saves the cover and requests a push token. mPullTokenResult then
 * stores the publish URL and CDN and hands over to BeautyFaceuLive2Activity, finishing this
 * screen. The camera is opened by changeCamera from onResume and surfaceCreated, and released in
 * onPause and onDestroy.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytavia.yogrtkuplay.activity.huajiaolive.BeautyFaceuLive2Activity;
import cn.sytavia.yogrtkuplay.activity.huajiaolive.RecorderHuaJiao;
import cn.sytavia.yogrtkuplay.view.ToastDialog;

import com.facebook.CallbackManager;
import com.qihoo.livecloud.tools.Logger;
import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.ValueCallback;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.LiveInfoResult;
import com.ixsatro.http.rs.PushTokenResult;
import com.ixsatro.http.rs.SimpleResult;
import com.ixsatro.model.PushToken;
import com.ixsatro.model.User;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.GPreferencesUtils;
import com.ixsatro.tools.PublicUtil;
import com.ixsatro.tools.SpUtils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.tools.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GoLiveActivity extends AppCompatActivity implements View.OnClickListener, SurfaceHolder.Callback, GLSurfaceView.Renderer {

    private static final String TAG = "GoLiveActivity";
    private Context mContext;
    private View llShareTimeline, llShareFacebook, llShareGroup;
    private ImageView mImgTimeline, mImgFacebook, mImgGroup, ivClose;
    private EditText etLiveRoomName;
    private TextView tvGoLive;
    private ToastDialog toastDialog;
    private boolean isShareTL, isShareFB, isShareGroup;
    private CallbackManager callBackManager;
    public Request mRequest;
    private User mUser;
    protected Camera mCamera;
    /**
     * -10 means no camera has been picked yet; changeCamera chooses one the first time it sees
     * this value.
     */
    public int mCurrentCameraID = -10;
    /**
     * Static, so the scan results are shared across instances; -1 stays when no camera with that
     * facing was found.
     */
    public static int backCameraID = -1;        //获取后置摄像头ID
    public static int frontCameraID = -1;       //获取前置摄像头ID
    protected int degree = 90;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so the camera is opened once per
     * surface lifetime.
     */
    boolean surfaceCreated = false;
    private GLSurfaceView glSurfaceView;
    /**
     * Cover image sent with updateAnchorHouse and copied into the user on success; recomputed from
     * the user's head image, falling back to image_url, on every go-live tap.
     */
    private String coverUrl = null;
    /**
     * Passed unchanged as the type argument of updateAnchorHouse.
     */
    private String mTypeid = "37";
    /**
     * Passed unchanged to BeautyFaceuLive2Activity.active when the stream starts.
     */
    private boolean isFonrt = true;
    private User shareInfo = null;
    /**
     * Handles getAnchorHouse, sent only when Facebook sharing is on; the image falls back to the
     * head image when image_url is empty, and the nick to the current user's nick.
     */
    private ResultCallback<LiveInfoResult> mLiveInfoResult = new ResultCallback<LiveInfoResult>() {
        @Override
        public void onCallback(LiveInfoResult result) {
            if (result.isSuccess()) {
                shareInfo = result.getLiveInfo();
                String img_url = TextUtils.isEmpty(shareInfo.getImage_url()) ? shareInfo.getHead_image_url() : shareInfo.getImage_url();
                String share_url = shareInfo.getShare_url();
                String nick = shareInfo.getNick();
                if (TextUtils.isEmpty(nick))
                    nick = mUser.getNick();
                String desc = getString(R.string.live_client_share_info_content, nick);
                SytaviaAPPManager.getInstance().getCallback().shareToFacebook(true, mUser.getUid(), share_url, img_url, desc);
            } else {
                ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
            }
        }
    };
    /**
     * Blocks repeated go-live taps while the request chain runs; every failure branch resets it so
     * the user can retry.
     */
    boolean isLoading = false;
    /**
     * Last step of the go-live chain: stores the publish URL and CDN, then opens the streaming
     * screen.
     */
    private ResultCallback<PushTokenResult> mPullTokenResult = new ResultCallback<PushTokenResult>() {
        @Override
        public void onCallback(PushTokenResult result) {
            if (result.isSuccess()) {
                PushToken pt = result.getResult_data();
                String publish_url = pt.getPublish_url();
                String cdn = pt.getCdn();
                String devLiveUrl = SytaviaAPPManager.getInstance().getCallback().getDeveloperLiveUrl();
                // A non-empty developer URL replaces the server's one. Example: server gives A,
                // developer URL B, so B is saved and streamed to; with an empty developer URL, A
                // is used.
                if (!TextUtils.isEmpty(devLiveUrl)) {
                    publish_url = devLiveUrl;
                }
                // Saved before the next activity starts, so that screen can read the URL and CDN
                // from SpUtils.
                SpUtils.setLiveUrl(publish_url);
                SpUtils.setCdn(cdn);
                // startCameraLive finishes this activity, so the dialog is dismissed first.
                toastDialog.dismiss();
                startCameraLive(publish_url);
            } else {
                //操作出错
                if (result.isNetworkErr()) {
                    // The dialog is dismissed and isLoading reset so the go-live button works
                    // again.
                    toastDialog.dismiss();
                    isLoading = false;
                    ToastUtil.showToast(mContext, R.string.not_active_network, Toast.LENGTH_SHORT);
                } else {
                    toastDialog.dismiss();
                    isLoading = false;
                    ToastUtil.showToast(mContext, "net error please try again", Toast.LENGTH_LONG);
                }
            }
        }
    };
    /**
     * Second step of the go-live chain, the reply to updateAnchorHouse; only on success does it
     * continue to loadPushToken.
     */
    private ResultCallback<SimpleResult> mSimpleResult = new ResultCallback<SimpleResult>() {

        @Override
        public void onCallback(SimpleResult result) {
            if (result.isSuccess()) {
                mUser.setImage_url(coverUrl);
                saveImageUrl(mUser);
                // Records the running app version under "versionName" after each successful room
                // update.
                GPreferencesUtils.putString(GoLiveActivity.this, "versionName", AndroidUtils.getAppVersionName(GoLiveActivity.this));
                mRequest.loadPushToken(mUser.getUid(), mPullTokenResult);
            } else {
                //操作出错
                if (result.isNetworkErr()) {
                    toastDialog.dismiss();
                    isLoading = false;
                    ToastUtil.showToast(mContext, getResources().getString(R.string.not_active_network), Toast.LENGTH_SHORT);
                } else {
                    toastDialog.dismiss();
                    isLoading = false;
                    // Non-network failures show the result code and message together, e.g.
                    // "code,message".
                    ToastUtil.showToast(mContext, result.getResult_code() + "," + result.getMsg(mContext), Toast.LENGTH_LONG);
                }
            }
        }
    };
    /**
     * Matched in onRequestPermissionsResult to recognise this screen's own request.
     */
    private static final int REQUEST_CAMERA_CODE = 10010;


    /**
     * Below API 23 this returns null rather than a list, so callers must null-check; otherwise the
     * list holds only the denied permissions and is empty when all are granted.
     */
    public static List<String> getNotAllowedPermissions(Activity activity, List<String> permissions) {
        if (android.os.Build.VERSION.SDK_INT < 23) {
            return null;
        }
        List<String> notAllowedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (!isAllowPermission(activity, permission)) {
                notAllowedPermissions.add(permission);
            }
        }

        return notAllowedPermissions;
    }

    public static boolean isAllowPermission(Activity activity, String permission) {
        if (android.os.Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // Any state other than PERMISSION_DENIED counts as granted.
        return ((ContextCompat.checkSelfPermission(activity, permission)) != PackageManager.PERMISSION_DENIED);
    }

    /**
     * An empty array yields true, which is why onRequestPermissionsResult also checks the length.
     */
    public static boolean isAllPermissionAllowed(Activity activity, String[] permissions) {
        if (android.os.Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : permissions) {
            if (!isAllowPermission(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // With any permission missing it requests them and returns before setView;
        // onRequestPermissionsResult then calls setView or finishes. Until then mContext,
        // mRequest, mUser and the views stay null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.RECORD_AUDIO);
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> notAllowedPermission = getNotAllowedPermissions(this, permissions);
            if (notAllowedPermission != null && notAllowedPermission.size() > 0) {
                ActivityCompat.requestPermissions(this, notAllowedPermission.toArray(new String[notAllowedPermission.size()]), REQUEST_CAMERA_CODE);
                return;
            }
        }
        setView();
    }

    /**
     * The layout must be set before initView and initKuPlay look up views; mUser and mRequest are
     * needed by the click and result handlers.
     */
    private void setView() {
        setContentView(cn.sytavia.yogrtkuplay.R.layout.live_activity_golive);
        mContext = this;
        mRequest = Request.getRequest(this, getClass().getSimpleName());
        mUser = Controller.getInstance(mContext).getUser();
        initView();
        initKuPlay();
    }

    @Override
    protected void onDestroy() {
        // mRequest is null if permissions were never granted, hence the check; pending requests
        // are cancelled before the camera is freed.
        super.onDestroy();
        if (mRequest != null)
            mRequest.cancel();
        releaseCamere();

    }


    private void initView() {
        llShareTimeline = (View) findViewById(cn.sytavia.yogrtkuplay.R.id.llShareTimeline);
        llShareFacebook = (View) findViewById(cn.sytavia.yogrtkuplay.R.id.llShareFacebook);
        llShareGroup = (View) findViewById(cn.sytavia.yogrtkuplay.R.id.llShareGroup);
        mImgTimeline = (ImageView) findViewById(cn.sytavia.yogrtkuplay.R.id.image_timeline);
        mImgFacebook = (ImageView) findViewById(cn.sytavia.yogrtkuplay.R.id.image_facebook);
        mImgGroup = (ImageView) findViewById(cn.sytavia.yogrtkuplay.R.id.image_group);
        etLiveRoomName = (EditText) findViewById(cn.sytavia.yogrtkuplay.R.id.etLiveRoomName);
        ivClose = (ImageView) findViewById(cn.sytavia.yogrtkuplay.R.id.ivClose);
        tvGoLive = (TextView) findViewById(cn.sytavia.yogrtkuplay.R.id.tvGoLive);
        llShareFacebook.setOnClickListener(this);
        llShareTimeline.setOnClickListener(this);
        llShareGroup.setOnClickListener(this);
        tvGoLive.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    private void initKuPlay() {
        // 打开预览
        glSurfaceView = (GLSurfaceView) findViewById(R.id.surfaceView);
        // The renderer callbacks below are empty; the GL view only provides the surface holder
        // that the camera previews into.
        glSurfaceView.setRenderer(this);
        // Holder callbacks drive surfaceCreated, which opens the camera on the first surface
        // creation.
        glSurfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isManual false keeps the previously chosen camera. onPause releases it again.
        changeCamera(false);
    }

    @Override
    protected void onPause() {
        // Releasing here pairs with reopening in onResume, so the camera is held only while the
        // screen is in front.
        super.onPause();
        releaseCamere();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook CallbackManager, which exists only after getManager was
        // called for a Facebook share request.
        if (callBackManager != null)
            callBackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The progress dialog is created once and reused; showing it then calling updateAnchorHouse
     * starts the server chain.
     */
    private void checkstartLive() {
        if (toastDialog == null) {
            toastDialog = new ToastDialog(this);
            toastDialog.setMsg("Starting Live...");
        }
        toastDialog.show();
        updateAnchorHouse();
    }

    /**
     * A blank or whitespace-only title is rejected, as is one whose calcTextSize exceeds 80; both
     * show a toast.
     */
    private boolean check() {
        String name = etLiveRoomName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(mContext, "The title can not be blank");
            return false;
        }
        if (StringUtils.calcTextSize(name) > 80) {
            ToastUtil.showToast(mContext, "The length of a live topic can not exceed 80 characters", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    private void updateAnchorHouse() {
        // Falls back to the head image URL, then to image_url, when no cover was set.
        if (TextUtils.isEmpty(coverUrl))
            coverUrl = !TextUtils.isEmpty(mUser.getHead_image_url()) ? mUser.getHead_image_url() : mUser.getImage_url();
        String name = PublicUtil.keywordCheck(etLiveRoomName.getText().toString().trim());
        // If keyword filtering leaves nothing, the title becomes "no subject".
        name = TextUtils.isEmpty(name) ? "no subject" : name;
        mRequest.updateAnchorHouse(mUser.getUid(), name, coverUrl, String.valueOf(1), mTypeid, mSimpleResult);
    }

    /**
     * Stores the uid under "app_userId" and the head image URL under "image_url" in "user_pref";
     * commit writes synchronously.
     */
    private void saveImageUrl(User user) {
        GPreferencesUtils.putString(this, "app_userId", user.getUid());
        SharedPreferences.Editor spe = getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit();
        spe.putString("image_url", user.getHead_image_url());
        spe.commit();
    }

    /**
     * The new screen gets the publish URL and the camera flag, then this activity finishes.
     */
    private void startCameraLive(String mPublishUrl) {
        BeautyFaceuLive2Activity.active(mContext, mPublishUrl, isFonrt);
        finish();
    }

    /**
     * Created lazily so onActivityResult forwards only after a Facebook request has been made.
     */
    private CallbackManager getManager() {
        if (callBackManager == null) {
            callBackManager = CallbackManager.Factory.create();
        }
        return callBackManager;
    }

    @Override
    public void onClick(View v) {
        // Timeline and group toggles flip their flag and icon at once. Facebook is enabled only
        // through requestFacebookPublish.
        if (v.getId() == cn.sytavia.yogrtkuplay.R.id.llShareTimeline) {
            if (isShareTL) {
                mImgTimeline.setImageResource(cn.sytavia.yogrtkuplay.R.drawable.share_timeline_normal);
            } else {
                mImgTimeline.setImageResource(cn.sytavia.yogrtkuplay.R.drawable.share_timeline_select);
            }
            isShareTL = !isShareTL;
        } else if (v.getId() == cn.sytavia.yogrtkuplay.R.id.llShareFacebook) {
            if (isShareFB) {
                mImgFacebook.setImageResource(cn.sytavia.yogrtkuplay.R.drawable.share_facebook_normal);
                isShareFB = false;
            } else {
                SytaviaAPPManager.getInstance().getCallback().requestFacebookPublish(this, getManager(), new ValueCallback() {
                    @Override
                    public void getValue(Object... values) {
                        // The icon turns selected only when the first value is true, but isShareFB
                        // becomes true on any callback.
                        if (((boolean) values[0])) {
                            mImgFacebook.setImageResource(cn.sytavia.yogrtkuplay.R.drawable.share_facebook_select);
                        }
                        isShareFB = true;
                    }
                });
            }
        } else if (v.getId() == cn.sytavia.yogrtkuplay.R.id.llShareGroup) {
            if (isShareGroup) {
                mImgGroup.setImageResource(cn.sytavia.yogrtkuplay.R.drawable.share_group_normal);
            } else {
                mImgGroup.setImageResource(cn.sytavia.yogrtkuplay.R.drawable.share_group_select);
            }
            isShareGroup = !isShareGroup;
        } else if (v.getId() == cn.sytavia.yogrtkuplay.R.id.tvGoLive) {
            // Repeated taps are ignored while a start is in progress.
            if (isLoading) {
                return;
            }
            isLoading = true;
            coverUrl = !TextUtils.isEmpty(mUser.getHead_image_url()) ? mUser.getHead_image_url() : mUser.getImage_url();
            if (!check()) {
                isLoading = false;
                return;
            }
            // Timeline sharing needs a non-empty uid and runs before the stream starts; the
            // success toast is shown without waiting for a result.
            if (isShareTL && !TextUtils.isEmpty(mUser.getUid())) {
                SytaviaAPPManager.getInstance().getCallback().shareToTimeLine(true, mUser.getUid(), mUser.getVideo_url(), coverUrl, null);
                Toast.makeText(this, "share success", Toast.LENGTH_SHORT).show();
            }
            if (isShareFB) {
                // The Facebook share request runs alongside the start chain; its reply is handled
                // by mLiveInfoResult.
                mRequest.getAnchorHouse(mUser.getUid(), mLiveInfoResult);
                ToastUtil.showToast(this, "share success", Toast.LENGTH_SHORT);
            }
            // With group sharing, checkstartLive waits for the group callback; otherwise the chain
            // starts at once.
            if (isShareGroup && !TextUtils.isEmpty(mUser.getUid())) {
                SytaviaAPPManager.getInstance().getCallback().onShareLiveToGroup(this, true, mUser.getUid(), mUser.getVideo_url(), coverUrl, mUser.getNick(),
                        new ValueCallback() {
                            @Override
                            public void getValue(Object... values) {
                                checkstartLive();
                            }
                        });
            } else {
                checkstartLive();
            }
        } else if (v.getId() == cn.sytavia.yogrtkuplay.R.id.ivClose) {
            finish();
        }
    }

    /**
     * Runs from onResume and surfaceCreated, so it is synchronized. isManual true switches
     * camera: the back camera is chosen unless it is already current, then the front one. Example:
     * back 0, front 1, current 0 gives 1; the next switch gives 0. With isManual false and an ID
     * already chosen, the same camera is reopened.
     */
    public synchronized void changeCamera(boolean isManual) {
        Logger.e(TAG, "changeCamera changeLock : ");
        try {
            // find camera id
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            // If several cameras share a facing, the one with the highest index wins.
            for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontCameraID = i;
                } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    backCameraID = i;
                }
            }
            // init, decide selected camera id
            if (isManual || mCurrentCameraID == -10) {
                if (backCameraID != -1 && backCameraID != mCurrentCameraID) {
                    mCurrentCameraID = backCameraID;
                } else if (frontCameraID != -1 && frontCameraID != mCurrentCameraID) {
                    mCurrentCameraID = frontCameraID;
                }
            }
            // release current
            if(mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.lock();
                mCamera.release();
                mCamera = null;
            }
            // start camera
            try {
                // A failed open leaves mCamera null, which the next check turns into a toast.
                mCamera = Camera.open(mCurrentCameraID);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            if (mCamera == null) {
                // Posted via runOnUiThread so the toast works whatever thread calls changeCamera.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GoLiveActivity.this, "open camera fail", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            // Continuous video focus is set only when the device lists it.
            if(parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            // NV21 is requested explicitly for preview frames.
            parameters.setPreviewFormat(ImageFormat.NV21);

            List<Camera.Size> sizes;
            int w = 0, h = 0;
            sizes = parameters.getSupportedPreviewSizes();
            for (int i = 0; i < sizes.size(); i++) {
                Camera.Size mPreviewSize = sizes.get(i);
                Logger.e(TAG, mPreviewSize.width+ "===支持的size===" + mPreviewSize.height);
            }
            // Takes the first listed size whose sides are non-negative. When no size is
            // listed, w and h stay 0.
            if (sizes.size() > 0) {
                for (Camera.Size size : sizes) {
                    if (size.width < 0 || size.height < 0) {
                        continue;
                    } else {
                        w = size.width;
                        h = size.height;
                        break;
                    }
                }
            }
            Logger.e(TAG, w + "===支持最佳的size===" + h);
            // With no sizes listed this passes 0 by 0.
            parameters.setPreviewSize(w, h);
            mCamera.setParameters(parameters);
            // Orientation is computed from display rotation and sensor angle in
            // getCameraDisplayOrientation.
            mCamera.setDisplayOrientation(getCameraDisplayOrientation(this, mCurrentCameraID));
            try {
                // The preview goes into the GL view's holder; on IOException it is logged and
                // preview does not start.
                mCamera.setPreviewDisplay(glSurfaceView.getHolder());
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps display rotation to degrees and combines it with the sensor orientation. Back camera,
     * sensor 90, rotation 270 gives (90-270+360)%360 = 180.
     */
    public int getCameraDisplayOrientation(Activity act, int cameraId) {
        int rotation = act.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        Logger.e(TAG, "degrees = " + degrees);

        RecorderHuaJiao.CameraInfo2 info = new RecorderHuaJiao.CameraInfo2();
        getCameraInfo(cameraId, info);
        Logger.e(TAG, "info.orientation = " + info.orientation);
        int result;
        // Front example: sensor 270, rotation 90 gives (270+90)%360 = 0, then (360-0)%360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }


    /**
     * Copies facing and orientation from the platform CameraInfo into the CameraInfo2 passed in.
     */
    public void getCameraInfo(int cameraId, RecorderHuaJiao.CameraInfo2 cameraInfo2) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        cameraInfo2.facing = cameraInfo.facing;
        cameraInfo2.orientation = cameraInfo.orientation;
    }

    /**
     * Nulling mCamera makes a second call, from onPause then onDestroy, do nothing.
     */
    private void releaseCamere() {
        Logger.e(TAG, "releaseCamera");
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.lock();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // Opens the camera only on the first creation after a destroy; surfaceDestroyed resets the
        // flag.
        if (!surfaceCreated) {
            changeCamera(false);
        }
        surfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        surfaceCreated = false;
    }

    /**
     * Renderer callbacks do nothing; the GL view only supplies the surface the camera previews
     * into.
     */
    @Override
    public void onDrawFrame(GL10 arg0) {

    }

    @Override
    public void onSurfaceChanged(GL10 arg0, int arg1, int arg2) {
    }

    @Override
    public void onSurfaceCreated(GL10 arg0, EGLConfig arg1) {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_CODE) {
            // A cancelled request gives empty arrays, which the length check treats as a refusal
            // and finishes.
            if (permissions.length > 0 && isAllPermissionAllowed(this, permissions)) {
                setView();
            } else {
                finish();
            }
        }
    }
}
