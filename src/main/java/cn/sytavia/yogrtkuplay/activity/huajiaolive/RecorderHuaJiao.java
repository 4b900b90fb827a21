/*
 * Runs a camera preview and a LiveCloudRecorder session that writes to a temporary MP4 in the app
 * cache, with a 100 ms tick that reports progress and pauses recording near one minute. The
 * constructor calls onCreate, which registers this object as the SurfaceView's holder callback,
 * builds the cloud config and publish settings, creates and prepares the recorder session, and
 * picks a CamcorderProfile and audio sample rate. surfaceCreated opens the camera through
 * initCamera, and startRecord then hands that camera and the media settings to the recorder and
 * starts or resumes it. onPause releases the camera and pauses the recorder, onResume reopens the
 * camera through changeCamera, and close tears down the tick, camera, recorder and stats timer.
 * State changes and errors reach the caller through the IStateChange set by setCallback.
 */
package cn.sytavia.yogrtkuplay.activity.huajiaolive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.CamcorderProfile;
import android.os.Handler;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.quadara.elnolin.android.tools.utils.TimeUtil;
import com.qihoo.livecloud.LiveCloudRecorder;
import com.qihoo.livecloud.recorder.callback.RecorderCallBack;
import com.qihoo.livecloud.recorder.info.MediaTransportInfo;
import com.qihoo.livecloud.recorder.setting.MediaSettings;
import com.qihoo.livecloud.recorder.setting.PublishSettings;
import com.qihoo.livecloud.tools.DeviceIDUtils;
import com.qihoo.livecloud.tools.LiveCloudConfig;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.NetUtil;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloudrefactor.utils.AppConfig;
import com.qihoo.livecloudrefactor.utils.SharedPreferencesUtils;
import com.ixsatro.R;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RecorderHuaJiao implements SurfaceHolder.Callback {
    public static final String MP4_PATHNAME = "/sdcard/999.mp4";
    public CamcorderProfile mCameraCoderProfile;
    /**
     * -10 marks that no camera has been chosen yet. The first initCamera or changeCamera replaces
     * it with the back camera's ID when one exists, otherwise with the front one.
     */
    public int mCurrentCameraID = -10;
    /**
     * Milliseconds of recording counted by timetick in steps of 100. Only timetick changes it, so
     * the count carries over across pauses and resumes.
     */
    public int duration = 0;
    private final static String TAG = "RecorderHuaJiao";
    /**
     * Passed to onError when the camera cannot be opened or configured.
     */
    public static final int ERROR_CODE_OPEN_CAMERA_FAIL = 1911; //打开相机失败
    /**
     * Passed to onState once initCamera has started the preview. changeCamera does not send it.
     */
    public static final int EVENT_CODE_START_PREVIEW = 1912; //相机开始预览

    /**
     * Receives the events of this recorder. onProgressChange gets the elapsed milliseconds against
     * a fixed limit of 60000. onStop comes from pausRecord. onError and onState also carry the raw
     * pubEvent codes of the cloud recorder.
     */
    public static interface IStateChange {
        void onError(int code, String msg);

        void onProgressChange(long duration, long mMaxDuration);

        void onStart();

        void onState(int state, String desc);

        void onStop();
    }

    private static final int PORTRAIT = 1;
    private static final int LANDSCAPE = 2;
    // 视频输出方式，1-仅本地输出
    private static final int ISONLYTOFILE = 1;
    /**
     * -1 until a camera scan finds a camera facing that way. Because these are static, every
     * instance shares them, and each scan in initCamera or changeCamera rewrites them. When
     * several cameras face the same way, the highest index wins.
     */
    public static int backCameraID = -1;
    public static int frontCameraID = -1;
    protected Camera mCamera;
    protected int degree = 90;
    /**
     * Fallback source size for getMediaSettings, used while mDefaultPreviewSize is still null.
     */
    protected int previewWidth = 720;
    protected int previewHeight = 480;
    /**
     * Shared by initCamera and changeCamera so a second open does not start while one is in
     * progress; it is cleared when the open finishes or fails.
     */
    boolean initCameraLock = false;
    /**
     * Lets the first onResume do nothing, because the camera is then opened by surfaceCreated.
     * Every later resume reopens it through changeCamera(false).
     */
    boolean isFirst = true;
    /**
     * Keeps initCamera to one run per surface lifetime. surfaceDestroyed clears it so a recreated
     * surface opens the camera again.
     */
    boolean surfaceCreated = false;

    private LiveCloudRecorder mCloudRecorder = null;
    private LiveCloudConfig config;

    /**
     * mSn and isSnReturn are written by the recorder callbacks, which then call notify on mObject
     * once the schedule result or an sn failure arrives.
     */
    private boolean isSnReturn = false;
    private String mSn = null;
    private Object mObject = new Object();
    private boolean mPushRtmp = false;
    private boolean isChecked = false;
    private int mCurrOrientation = PORTRAIT;   //默认竖屏启动
    /**
     * Starts true so timetick counts nothing until startRecord clears it. pausRecord and onPause
     * set it again.
     */
    private boolean bOnPause = true;

    /**
     * Posted on mHandler by onCreate and reposted every 100 ms until close removes it. It adds
     * time only while recording. Example: after 590 recording ticks duration reaches 59000, which
     * meets the 59*1000 check, so pausRecord runs and sets bOnPause, and counting stops while the
     * progress bar still shows against 60000.
     */
    private Runnable timetick = new Runnable() {
        @Override
        public void run() {
            if (!bOnPause) {
                duration += 100; //累计毫秒
                if (mCallback != null) {

                    mCallback.onProgressChange(duration, 60 * 1000);
                }
                if (duration >= 59 * 1000) {

                    pausRecord();
                }
                Logger.d(TAG, "time tick " + duration);
            }
            // Reposting whether or not recording is paused keeps the loop alive, so a later
            // startRecord needs no new post.
            mHandler.postDelayed(this, 100);
        }
    };
    private Handler mHandler;
    private IStateChange mCallback;

    /**
     * Chosen by initCamera or changeCamera from the camera's supported sizes. It is null until a
     * camera has been opened, and getMediaSettings then falls back to previewWidth and
     * previewHeight.
     */
    private Camera.Size mDefaultPreviewSize;

    public Camera.Size getDefaultPreviewSize() {
        return mDefaultPreviewSize;
    }

    /**
     * Maps the recorder's pubEvent codes onto onState or onError with a fixed message. Codes 0 and
     * -201 and any unlisted code are dropped. mCallback is used without a null check, so
     * setCallback must run before the recorder reports events.
     */
    private RecorderCallBack mRecordCallBack = new RecorderCallBack() {
        @Override
        public void recorderState(int sessionId, int pubEvent, int arg2, String msg) {
            Logger.e(TAG, "recorderState pubEvent= " + pubEvent);
            switch (pubEvent) {
                case 100:
                    mCallback.onState(pubEvent, "使用硬编码回调");
                    break;
                case -201:
                case 0:
                    break;
                case -200:
                    mCallback.onError(pubEvent, "音频采集出错");
                    break;
                case 1:
                    mCallback.onState(pubEvent, "连接失败");
                    break;
                case 2:
                    mCallback.onError(pubEvent, "连接失败");
                    break;
                case 3:
                    mCallback.onState(pubEvent, "连接断开");
                    break;
                case 5:
                    // An sn failure clears mSn and marks the schedule as answered. It wakes
                    // anything waiting on mObject before it reports the error.
                    mSn = null;
                    isSnReturn = true;
                    synchronized (mObject) {
                        mObject.notify();
                        Logger.e(TAG, "mObject.notify()2");
                    }
                    mCallback.onError(pubEvent, "获取的sn失败");
                    break;
                case 6:
                    mCallback.onError(pubEvent, "开流失败");
                    break;
                case 7:
                    mCallback.onState(pubEvent, "开流完成");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void scheduleCallback(int sid, int status, String sn, String wipList, String upHost) {
            Logger.e(TAG, "scheduleCallback proto = " + status + " sn : " + sn + " key : " + wipList + ",rtmpAddr: " + upHost);
            if (!TextUtils.isEmpty(sn)) {
                mSn = sn;
            } else {
                mSn = null;
                mCallback.onError(0, "获取的sn为空");
            }
            synchronized (mObject) {
                mObject.notify();
                Logger.d(TAG, "mObject.notify()");
            }
            isSnReturn = true;
        }

        @Override
        public void onEncodedMessage(int sid, int msgType, ByteBuffer bytBuffer, int frameSize, long timeStamp) {
            Logger.e(TAG, "sessionId : " + sid + " ,type : " + msgType + " ,buffer : " + bytBuffer + " ,length : " + frameSize + " ,duration : " + timeStamp);
        }

        @Override
        public void snCallback(int sessionId, String snKey) {

        }
    };

    private SurfaceView mSurfaceView;
    private boolean m_b_surface_available_once = false;
    private boolean mPlaying = false;
    private int audioEffect = 0;
    private Point sDisplaySize;
    private Context mContext;
    private AudioManager audioManager;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private int mCurrentFlashMode = 0;


    /**
     * Calls onCreate at once, so the recorder session exists before the surface can call back into
     * initCamera.
     */
    public RecorderHuaJiao(Context context, SurfaceView mSurfaceView) {
        this.mSurfaceView = mSurfaceView;
        this.mContext = context;

        onCreate();
    }

    /**
     * Records the starting orientation, which getMediaSettings later reads. It then applies the
     * optional AppConfig overrides, starts stats, and creates the recorder, session and prepare in
     * that order. The proto value must parse as an int, or parseInt throws out of this method.
     */
    public void onCreate() {
        Logger.e(TAG, "onCreate");
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCurrOrientation = LANDSCAPE;
        } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCurrOrientation = PORTRAIT;
        }

        mSurfaceView.getHolder().addCallback(this);
        mHandler = new Handler();
        mHandler.post(timetick);
        Logger.d(TAG, "续推=" + isChecked);
        //test url setting
        String qurl = null;
        qurl = AppConfig.get("qurl");
        String ucpush = null;
        ucpush = AppConfig.get("ucpush");
        // An empty ucpush is turned into null, so Stats receives null rather than an empty string.
        if (TextUtils.isEmpty(ucpush)) {
            ucpush = null;
        }
        Logger.d(TAG, "打点地址: " + qurl);
        Logger.d(TAG, "云控地址：" + ucpush);
        Stats.test_setNotifyUrl(qurl, "http://fb.live.360.cn/fb.gif", ucpush);
        Stats.userStart(getConfig().getSid(), getConfig().getUid(), getConfig().getCid(), getConfig().getNet(), getConfig().getSn());
        mCloudRecorder = LiveCloudRecorder.staticCreate(isChecked);

        if (isChecked) {
            String data = SharedPreferencesUtils.getData(mContext);
            int len = SharedPreferencesUtils.getLen(mContext);
            mCloudRecorder.setRespawn(data, len);
        }

        String proto = null;
        proto = AppConfig.get("proto");
        if (!TextUtils.isEmpty(proto)) {
            int scheduleproto = Integer.parseInt(proto);
            mCloudRecorder.test_setProto(scheduleproto);
        }

        String durl = null;
        durl = AppConfig.get("durl");
        if (!TextUtils.isEmpty(durl)) {
            Logger.d(TAG, "调度地址=" + durl);
            mCloudRecorder.test_setSchedulingUrl(durl);
        }
        mCloudRecorder.setConfig(getConfig());
        // getPublishSettings runs as part of this call. It also marks old cache recordings for
        // deletion and creates the new temp MP4 that the session writes to.
        int sessionId = mCloudRecorder.createSession(getPublishSettings());

        // The callback is attached before prepare, so events raised while preparing already reach
        // mRecordCallBack.
        mCloudRecorder.setCallBack(mRecordCallBack);
        Logger.e(TAG,
                "createSession#id=" + sessionId);

        mCloudRecorder.prepare();

        Logger.d(TAG, "prepare#id=" + sessionId);

        // Tries the profiles in this order and keeps the first one the device has: 480P, then
        // 2002, then 1004, then 720P. It falls back to CIF without a check.
        if (CamcorderProfile
                .hasProfile(CamcorderProfile.QUALITY_480P)) {
            mCameraCoderProfile = CamcorderProfile
                    .get(CamcorderProfile.QUALITY_480P);
        } else if (CamcorderProfile.hasProfile(2002)) {

            mCameraCoderProfile = CamcorderProfile.get(2002);
        } else if (CamcorderProfile.hasProfile(1004)) {

            mCameraCoderProfile = CamcorderProfile.get(1004);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {

            mCameraCoderProfile = CamcorderProfile
                    .get(CamcorderProfile.QUALITY_720P);
        } else {
            mCameraCoderProfile = CamcorderProfile.get(
                    CamcorderProfile.QUALITY_CIF);
        }
        int minBufSize = 0;
        int sampleRate = 44100;
        // Picks the lowest rate in the list whose minimum buffer size is positive, since
        // getMinBufferSize returns a negative error code for an unsupported rate. If 8000 is
        // accepted, sampleRate becomes 8000. If none is accepted, it stays 44100.
        for (int nSampleRate : new int[]{8000, 11025, 16000, 22050, 44100}) {
            // 系统支持的采样频率
            minBufSize = AudioRecord.getMinBufferSize(nSampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            if (minBufSize > 0) {
                sampleRate = nSampleRate;
                break;
            }
        }
        minBufSize = minBufSize <= 0 ? 44100 : minBufSize;
        mCameraCoderProfile.duration = 60;
        mCameraCoderProfile.audioSampleRate = sampleRate;

    }

    /**
     * Resuming after a pause reopens the camera that onPause released, keeping the same camera ID
     * because the flag is false.
     */
    public void onResume() {
        Logger.e(TAG, "onResume");
        if (isFirst) {
            isFirst = false;
        } else {
            changeCamera(false);
        }
    }

    /**
     * Clears the preview callback before stopping the preview, so no frame arrives while the
     * camera is being released. With mCamera already null it does nothing, so repeated calls are
     * harmless.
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

    /**
     * Detaches mRecordCallBack before stop and release, so events from the teardown no longer
     * reach mCallback. Nulling the field makes a second call do nothing.
     */
    private void closeRecorder() {
        Logger.e(TAG, "closeRecorder");
        if (mCloudRecorder != null) {
            mCloudRecorder.setCallBack(null);
            mCloudRecorder.stop(0);
            mCloudRecorder.release();
            mCloudRecorder = null;
        }
    }

    /**
     * Releases the camera and pauses the recorder, and the tick stops counting. Unlike pausRecord
     * it does not call onStop.
     */
    public void onPause() {
        Logger.e(TAG, "onPause");
        releaseCamere();
        if (mCloudRecorder != null) {
            mCloudRecorder.pauseRecorder();
        }
        if (!bOnPause) {
            bOnPause = true;
        }
    }

    /**
     * Called by the caller or by timetick at 59 seconds. It calls onStop every time, even when
     * recording was already paused.
     */
    public void pausRecord() {
        Logger.e(TAG, "pausRecord");
        if (mCloudRecorder != null) {
            mCloudRecorder.pauseRecorder();
        }
        if (!bOnPause) {
            bOnPause = true;
        }
        if (mCallback != null) {
            Log.e("tubing", "onStop: to onStop ");
            mCallback.onStop();
        }
    }

    protected void onDestroy() {
        Logger.e(TAG, "onDestroy");
    }

    /**
     * Scans the cameras, keeps the chosen ID or picks one on the first run, and reopens the
     * camera. It then sets continuous-video focus when supported, NV21 format and the preview
     * size, resizes the SurfaceView and starts the preview. Any exception from opening or
     * configuring clears initCameraLock and reports ERROR_CODE_OPEN_CAMERA_FAIL. An IOException
     * from setPreviewDisplay is only logged, and the lock is still cleared at the end.
     */
    public void initCamera() {
        Logger.e(TAG, "initCamera initCameraLock : " + initCameraLock);
        if (initCameraLock) {
            return;
        }
        initCameraLock = true;
        try {

            CameraInfo2 currentCameraInfo = new CameraInfo2();

            for (int cameraId = 0; cameraId < Camera.getNumberOfCameras(); ++cameraId) {
                getCameraInfo(cameraId, currentCameraInfo);
                if (currentCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontCameraID = cameraId;
                } else if (currentCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    backCameraID = cameraId;
                }
            }
            // A camera is picked only while none is set. Example: with back camera 0 and front
            // camera 1, the ID -10 becomes 0. Later calls keep whatever changeCamera selected.
            if (mCurrentCameraID == -10) {
                if (backCameraID != -1 && backCameraID != mCurrentCameraID) {
                    mCurrentCameraID = backCameraID;
                } else if (frontCameraID != -1
                        && frontCameraID != mCurrentCameraID) {
                    mCurrentCameraID = frontCameraID;
                }
            }

            // Any camera still held is released first, because a second open of the same camera
            // fails while the first is held.
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.lock();
                mCamera.release();
                mCamera = null;
            }
            mCamera = Camera.open(mCurrentCameraID);

            // A null camera is reported with the same error code as the exceptions caught below,
            // and the lock is cleared first so a later attempt can run.
            if (mCamera == null) {
                initCameraLock = false;
                mCallback.onError(ERROR_CODE_OPEN_CAMERA_FAIL, "打开相机失败");
                return;
            }

            Camera.Parameters parameters = mCamera.getParameters();

            //打开相机，设置为持续聚焦
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);//连续对焦
            }

            parameters.setPreviewFormat(ImageFormat.NV21);
            //设置预览尺寸
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            for (int i = 0; i < supportedPreviewSizes.size(); i++) {
                Camera.Size size = supportedPreviewSizes.get(i);
                Logger.e(TAG, size.width + "===支持的size===" + size.height);

            }
            // Uses 1280x720 when the camera lists it, otherwise the camera's current preview size.
            mDefaultPreviewSize = getDefaultPreviewSize(parameters.getPreviewSize(), supportedPreviewSizes);
            Logger.e(TAG, mDefaultPreviewSize.width + "===mDefaultPreviewSize===" + mDefaultPreviewSize.height);
            parameters.setPreviewSize(mDefaultPreviewSize.width, mDefaultPreviewSize.height);
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A negative top margin when width exceeds height moves the view up. Example: for
            // 1280x720 the margin is (720-1280)/2 = -280.
            params.setMargins(0, (mDefaultPreviewSize.height - mDefaultPreviewSize.width) / 2, 0, 0);
            mSurfaceView.setLayoutParams(params);
            // The view height is the display's short side scaled by width over height, because the
            // preview is shown rotated to portrait. Example: 1080 * 1280 / 720 = 1920 in integer
            // math.
            mSurfaceView.getLayoutParams().height = getDisplaySize().x * mDefaultPreviewSize.width / mDefaultPreviewSize.height;
            mCamera.setParameters(parameters);
            // The cast requires mContext to be an Activity. A ClassCastException falls into the
            // outer catch and is reported as a camera error.
            mCamera.setDisplayOrientation(getCameraDisplayOrientation((Activity) mContext, mCurrentCameraID));

            try {
                mCamera.setPreviewDisplay(mSurfaceView.getHolder());
                mCamera.startPreview();
                if (mCallback != null) {
                    mCallback.onState(EVENT_CODE_START_PREVIEW, "");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            initCameraLock = false;
            mCallback.onError(ERROR_CODE_OPEN_CAMERA_FAIL, "相机出现问题");
            e.printStackTrace();
            return;
        }
        initCameraLock = false;
    }

    /**
     * Binds the camera currently held in mCamera, so the camera must already be open through
     * initCamera. An exception from setInput is only logged, and start or resume still runs.
     * Clearing bOnPause lets timetick start counting.
     */
    public void startRecord() {
        try {
            mCloudRecorder.setInput(mContext.getApplicationContext(),
                    0, mCamera, getMediaSettings());
        } catch (Exception e) {
            e.printStackTrace();
        }
        removeAllWaterMark();
        if (mCloudRecorder != null) {
            Logger.e(TAG, "LiveCloudRecorder start");
            // 4: 暂停状态
            if (mCloudRecorder.getPlayState() == 4) {
                mCloudRecorder.resumeRecorder();
            } else {
                mCloudRecorder.start();
            }
        }
        bOnPause = false;
        if (mCallback != null) {
            mCallback.onStart();
        }
    }

    /**
     * Stops the tick first so it cannot call pausRecord on a recorder being torn down, then
     * releases the camera, recorder and timer. mHandler is left null afterwards.
     */
    public void close() {
        Logger.e(TAG, "close");
        if (mHandler != null) {
            mHandler.removeCallbacks(timetick);
            mHandler = null;
        }
        releaseCamere();
        closeRecorder();
        unInitTimer();
    }

    /**
     * Reopens the camera as initCamera does, guarded by the same flag. With isFlag true it
     * switches: the back camera is taken unless it is already current, otherwise the front.
     * Example: with back camera 0, front camera 1 and current ID 0, the back check fails and 1 is
     * chosen. It does not send EVENT_CODE_START_PREVIEW.
     */
    public synchronized void changeCamera(boolean isFlag) {
        Logger.e(TAG, "changeCamera initCameraLock : " + initCameraLock);
        if (initCameraLock) {
            return;
        }
        initCameraLock = true;
        try {
            CameraInfo2 currentCameraInfo = new CameraInfo2();
            for (int cameraId = 0; cameraId < Camera.getNumberOfCameras(); ++cameraId) {
                getCameraInfo(cameraId, currentCameraInfo);
                if (currentCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontCameraID = cameraId;
                } else if (currentCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    backCameraID = cameraId;
                }
            }

            // With isFlag false and a camera already chosen, the same ID is reopened, which is how
            // onResume restores the preview.
            if (isFlag || mCurrentCameraID == -10) {
                if (backCameraID != -1 && backCameraID != mCurrentCameraID) {
                    mCurrentCameraID = backCameraID;
                } else if (frontCameraID != -1
                        && frontCameraID != mCurrentCameraID) {
                    mCurrentCameraID = frontCameraID;
                }
            }


            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.lock();
                mCamera.release();
                mCamera = null;
            }
            mCamera = Camera.open(mCurrentCameraID);

            if (mCamera == null) {
                initCameraLock = false;
                mCallback.onError(ERROR_CODE_OPEN_CAMERA_FAIL, "打开相机失败");
                return;
            }

            Camera.Parameters parameters = mCamera.getParameters();

            //打开相机，设置为持续聚焦
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);//连续对焦
            }

            parameters.setPreviewFormat(ImageFormat.NV21);
            //设置预览尺寸
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            for (int i = 0; i < supportedPreviewSizes.size(); i++) {
                Camera.Size size = supportedPreviewSizes.get(i);
                Logger.e(TAG, size.width + "===支持的size===" + size.height);

            }
            mDefaultPreviewSize = getDefaultPreviewSize(parameters.getPreviewSize(), supportedPreviewSizes);
            Logger.e(TAG, mDefaultPreviewSize.width + "===mDefaultPreviewSize===" + mDefaultPreviewSize.height);
            parameters.setPreviewSize(mDefaultPreviewSize.width, mDefaultPreviewSize.height);
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (mDefaultPreviewSize.height - mDefaultPreviewSize.width) / 2, 0, 0);
            mSurfaceView.setLayoutParams(params);
            mSurfaceView.getLayoutParams().height = getDisplaySize().x * mDefaultPreviewSize.width / mDefaultPreviewSize.height;
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(getCameraDisplayOrientation((Activity) mContext, mCurrentCameraID));

            try {
                mCamera.setPreviewDisplay(mSurfaceView.getHolder());
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            initCameraLock = false;
            mCallback.onError(ERROR_CODE_OPEN_CAMERA_FAIL, "相机出现问题");
            e.printStackTrace();
            return;
        }

        initCameraLock = false;
    }


    private void removeAllWaterMark() {
        mCloudRecorder.removeAllWaterMark();

    }

    /**
     * Decoding with inScaled off keeps the watermark at its stored pixel size rather than a
     * density-scaled size. The mark is added only when decoding returns a bitmap.
     */
    private void enableWaterMark2(int x, int y, int alpha) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getApplicationContext()
                .getResources(), R.drawable.ic_watermark, options);
        if (bitmap != null) {
            mCloudRecorder.setWaterMarkState(true);
            mCloudRecorder.addWaterMark(bitmap, x, y, alpha);
        }
    }

    /**
     * Builds the settings for one session: up to 9 retries and the current sid. An optional RTMP
     * address is read from AppConfig and cleared there, so only this session uses it. It also
     * makes a new temp MP4 in the cache and directs output to that file.
     */
    private PublishSettings getPublishSettings() {
        PublishSettings mPublishSettings = new PublishSettings();

        mPublishSettings.setMax_retry(9);
        mPublishSettings.setSid(getConfig().getSid());
        String rpush = null;
        rpush = AppConfig.get("rpush");
        if (!TextUtils.isEmpty(rpush)) {
            Logger.d(TAG, "pushRtmp : " + rpush);
            mPushRtmp = true;
            mPublishSettings.setRtmpPushAddr(rpush);
            AppConfig.put("rpush", "");
        }
        // Old files are only marked with deleteOnExit here and are not removed at once.
        clearTempFile();
        // This relative path stays as the output name only when createCameraTempFile throws.
        // Otherwise it is replaced by the absolute path in the cache directory.
        mFilePaths = "video/camera/" + TimeUtil.getDateTimeForm() + "1.mp4";
        try {
            mFilePaths = createCameraTempFile().getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mPublishSettings.setMp4FileName(mFilePaths);
        mPublishSettings.setOnlyToFile(ISONLYTOFILE);   // ISONLYTOFILE恒定为1
        mPushRtmp = true;

        return mPublishSettings;
    }

    /**
     * Portrait encodes at a width of 480 and a height scaled by the preview's width over height.
     * Example: for 1280x720, (int)(480 * 1.777...) gives 853. Landscape uses fixed sizes of
     * 1280x720 in and 850x480 out. The rotation is set only when the current ID matches the front
     * or back camera.
     */
    private MediaSettings getMediaSettings() {

        MediaSettings mMediaSettings = new MediaSettings();
        mMediaSettings.setInputVideoFormat(4096);
        mMediaSettings.setAnnexB(0);
        if (mCurrOrientation == PORTRAIT) {    //竖屏
            Logger.e(TAG, "===mBestSize===mBestSize==null");
            int sourceWidth = previewWidth;
            int sourceHeight = previewHeight;
            double previewChe = 1;
            if (mDefaultPreviewSize != null) {
                sourceWidth = mDefaultPreviewSize.width;
                sourceHeight = mDefaultPreviewSize.height;
                previewChe = (double) mDefaultPreviewSize.width / (double) mDefaultPreviewSize.height;
            }

            mMediaSettings.setSourceWidth(sourceWidth);
            mMediaSettings.setSourceHeight(sourceHeight);
            mMediaSettings.setCodecWidth(480);
            int codecHeight = (int) (480 * previewChe);
            mMediaSettings.setCodecHeight(codecHeight);
            Log.i(TAG, "recorder height " + codecHeight + " w:" + sourceWidth
                    + " h:" + sourceHeight + " ch:" + previewChe + " mCurrentCameraID:" + mCurrentCameraID);
            // The front camera adds 180 to the display orientation. Example: a front sensor at 270
            // on an unrotated display gives 90 from getCameraDisplayOrientation, and 90 + 180 =
            // 270. A back sensor at 90 gives 90 unchanged.
            int rotation = getCameraDisplayOrientation((Activity) mContext, mCurrentCameraID);
            if (mCurrentCameraID == frontCameraID) {
                rotation += 180;
                mMediaSettings.setRotate(rotation % 360);
            } else if (mCurrentCameraID == backCameraID) {
                mMediaSettings.setRotate(rotation);
            }


        } else {   //横屏
            mMediaSettings.setSourceWidth(1280);
            mMediaSettings.setSourceHeight(720);
            mMediaSettings.setCodecWidth(850);
            mMediaSettings.setCodecHeight(480);

            if (mCurrentCameraID == frontCameraID) {
                mMediaSettings.setRotate(270);
            } else if (mCurrentCameraID == backCameraID) {
                mMediaSettings.setRotate(0);
            }

        }
        mMediaSettings.setCropMode(0);
        // Video is 614400 bits/s on average with an 819200 peak at 15 fps. The audio values below
        // describe 44100 Hz mono 16-bit audio at 96000 bits/s.
        mMediaSettings.setAvgBitrate(614400);
        mMediaSettings.setPeekBitrate(819200);
        mMediaSettings.setFps(15);
        mMediaSettings.setInputAudioFormat(4096);//音频采集格式
        mMediaSettings.setOutputAudioFormat(0);//音频压缩后的格式
        mMediaSettings.setSampleRate(44100);//音频采样率
        mMediaSettings.setTargetBitrate(96000);//音频输出比特率
        mMediaSettings.setChannelConfig(1);
        mMediaSettings.setSampleDepth(16);
        return mMediaSettings;
    }


    /**
     * Holds the facing and sensor orientation copied out of Camera.CameraInfo by getCameraInfo.
     */
    public static class CameraInfo2 {
        public int facing;
        public int orientation;
    }

    public boolean isFrontCamera(int id) {

        CameraInfo2 currentCameraInfo = new CameraInfo2();

        getCameraInfo(id, currentCameraInfo);

        return (currentCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Turns the display rotation into degrees and combines it with the sensor orientation. The
     * front camera's result is mirrored. Example: a front sensor at 270 with ROTATION_90 gives
     * (270+90)%360 = 0, then (360-0)%360 = 0. A back sensor at 90 with ROTATION_90 gives
     * (90-90+360)%360 = 0.
     */
    public int getCameraDisplayOrientation(Activity activity, int id) {

        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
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

        CameraInfo2 cameraInfo = new CameraInfo2();
        getCameraInfo(id, cameraInfo);

        Logger.e(TAG, "info.orientation = " + cameraInfo.orientation);
        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror

        } else { // back-facing
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Copies facing and orientation from the platform CameraInfo into the caller's CameraInfo2,
     * overwriting both fields.
     */
    public void getCameraInfo(int id, CameraInfo2 cameraInfo) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(id, info);
        cameraInfo.facing = info.facing;
        cameraInfo.orientation = info.orientation;
    }


    /**
     * Every key-down except Back switches cameras through changeCamera(true). Key-up events and
     * Back do nothing.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        Logger.e(TAG, "keyCode : " + keyCode);
        switch (keyCode) {

            default:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        changeCamera(true);
                    }
                }
                break;
        }

    }

    public void onOrientationChanged(int orientation) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // Opens the camera only on the first creation after the surface appeared or was destroyed.
        if (!surfaceCreated) {
            initCamera();
        }
        surfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only resets the flag. The camera is released by onPause or close.
        surfaceCreated = false;
    }

    /**
     * Built once and cached, so ts and the signature stay fixed for the object's life. The sid is
     * an MD5 of the current milliseconds plus a random int. The signature is an MD5 over the
     * channel, the user and a key chosen by whether cid equals one channel name. ts is in whole
     * seconds.
     */
    LiveCloudConfig getConfig() {
        if (config != null) {
            return config;
        }
        config = new LiveCloudConfig();
        String cid = AppConfig.get("cid");
        config.setCid(cid);
        String uid = AppConfig.get("uid");
        config.setUid(uid);
        config.setVer("v2.0");
        String bid = AppConfig.get("bid");
        config.setBid(bid);
        String sid = MD5.encryptMD5(String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt()));
        config.setSid(sid);
        config.setMid(DeviceIDUtils.getIMEI2(mContext));
        config.setNet(NetUtil.getNetworkTypeName(mContext));
        config.setSn("");
        String tsString = String.valueOf(System.currentTimeMillis() / 1000);

        String zorroKey = (cid != null && cid.equals("live_yingshi")) ? "channel__" + config.getCid() + "userid__" + config.getUid() + "key_0SIGN_SECRET_PLACEHOLDER" : "channel__" + config.getCid() + "userid__" + config.getUid() + "key_2SIGN_SECRET_PLACEHOLDER";
        String sign = MD5.encryptMD5(zorroKey);

        config.setSign(sign);
        config.setTs(tsString);

        return config;
    }


    /**
     * Each second, on the Timer's thread, it logs the upload speed and transport info of
     * mCloudRecorder. The null checks prevent a second Timer or task from being created.
     */
    private void initTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Logger.e(TAG, "speed : " + mCloudRecorder.getUploadSpeed(1));
                    MediaTransportInfo mediaInfo = mCloudRecorder.getMediaTransportInfo();
                    if (mediaInfo != null) {
                        Logger.e(TAG, mediaInfo.toString());
                    }
                }
            };
            mTimer.scheduleAtFixedRate(mTimerTask, 0, 1 * 1000);
        }
    }

    /**
     * Cancels both the Timer and its task and clears them, so initTimer can build fresh ones.
     */
    private void unInitTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void setCallback(IStateChange callback) {
        this.mCallback = callback;
    }

    /**
     * Counts every camera on the device, not only the open one.
     */
    public int getCamertaNumbers() {

        return Camera.getNumberOfCameras();
    }

    /**
     * True when torch is listed, or off together with another mode; a null list means no flash.
     */
    public boolean isSupportFlash() {
        if (mCamera == null) {
            return false;
        }
        Camera.Parameters params = mCamera.getParameters();
        if (params == null) {
            return false;
        }
        List<String> flashModes = params.getSupportedFlashModes();
        // Check if camera flash exists
        if (flashModes == null) {
            return false;
        }
        // Example: the list ["off", "on"] has off and two entries, so this returns true. The list
        // ["off"] alone returns false.
        if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) ||
                (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF) && flashModes.size() > 1)) {
            return true;
        }
        return false;
    }

    /**
     * Resets the cycle so the next switchFlash applies torch.
     */
    public void setFlashAuto() {
        mCurrentFlashMode = 0;
    }

    /**
     * Cycles torch, off and auto according to mCurrentFlashMode, and returns the index of the mode
     * the next call will apply. Example: from 0 it sets torch and returns 1, then off and returns
     * 2, then auto, where 3 % 3 gives 0. A mode is applied only when supported and not already
     * set, but the counter advances either way. Exceptions are swallowed and the counter is kept
     * within 0 to 2.
     */
    public int switchFlash() {
        if (mCamera == null) {
            return mCurrentFlashMode;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            if (params == null) {
                return mCurrentFlashMode;
            }
            List<String> flashModes = params.getSupportedFlashModes();
            // Check if camera flash exists
            if (flashModes == null) {
                return mCurrentFlashMode;
            }
            int flashMode = mCurrentFlashMode % 3;
            String currentFlashMode = params.getFlashMode();
            switch (flashMode) {
                case 0:
                    mCurrentFlashMode++;
                    if (!Camera.Parameters.FLASH_MODE_TORCH.equals(currentFlashMode)) {
                        if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            mCamera.setParameters(params);
                        }
                    }
                    break;
                case 1:
                    mCurrentFlashMode++;
                    if (!Camera.Parameters.FLASH_MODE_OFF.equals(currentFlashMode)) {
                        if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            mCamera.setParameters(params);
                        }
                    }

                    break;
                case 2:
                    mCurrentFlashMode++;
                    if (!Camera.Parameters.FLASH_MODE_AUTO.equals(currentFlashMode)) {
                        if (flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                            mCamera.setParameters(params);

                        }
                    }

                    break;
            }
            mCurrentFlashMode = mCurrentFlashMode % 3;
            return mCurrentFlashMode;
        } catch (Exception ex) {
            // Ignore
            mCurrentFlashMode = mCurrentFlashMode % 3;
        }
        return mCurrentFlashMode;
    }

    /**
     * Reports the facing of mCurrentCameraID as read by getCameraInfo.
     */
    public boolean isFront() {
        return isFrontCamera(mCurrentCameraID);
    }

    /**
     * Absolute path of the current output file, set by getPublishSettings and deleted by
     * deleteCameraTempFile.
     */
    public String mFilePaths;

    /**
     * Creates the cache/video/camera folder if needed and an empty file named from the current
     * time stamp, leaving an existing file in place.
     */
    private File createCameraTempFile() throws IOException {
        String time = TimeUtil.getDateTimeForm();
        File mFile = new File(mContext.getCacheDir(),"video/camera/" + time + "1.mp4");
        File folder = mFile.getParentFile();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        if (!mFile.exists()) {
            mFile.createNewFile();
        }
        return mFile;
    }

    /**
     * listFiles returns null when the folder does not exist yet, so the null check covers the
     * first run.
     */
    private void clearTempFile() {
        File path = new File(mContext.getCacheDir(),"video/camera/");
        File[] files = path.listFiles();
        if (files != null)
            for (File f : files) {
                f.deleteOnExit();
            }
    }

    /**
     * Deletes the current recording, then starts a fresh session on the same recorder. It ends the
     * old stats session, gives the config a new sid, restarts stats and creates a new session with
     * a new temp file. It needs mCloudRecorder, so it must run before close.
     */
    public void deleteCameraTempFile() {
        File file = new File(mFilePaths);
        if (file != null) {
            boolean rv = file.delete();
            Logger.d(TAG, "deleteCameraTempFile rv " + rv + " path " + mFilePaths);
            Stats.userStop(getConfig().getSid());
            String sid = MD5.encryptMD5(String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt()));
            config.setSid(sid);
            Stats.userStart(getConfig().getSid(), getConfig().getUid(), getConfig().getCid(), getConfig().getNet(), getConfig().getSn());
            mCloudRecorder.setConfig(getConfig());
            int sessionId = mCloudRecorder.createSession(getPublishSettings());
            mCloudRecorder.setCallBack(mRecordCallBack);
            Logger.e(TAG,
                    "createSession#id=" + sessionId);
        }
    }

    /**
     * Largest allowed gap between a size's aspect ratio and the target ratio in
     * getOptimalPreviewSize.
     */
    private static final double ASPECT_TOLERANCE = 0.1;

    /**
     * The first pass keeps sizes within ASPECT_TOLERANCE of w/h that are wider than 480 and picks
     * the height closest to h. If none qualifies, a second pass drops the ratio test. Example for
     * 1280x720: 640x480 is skipped for its ratio of 1.33, and 1280x720 beats 1920x1080 with a
     * height gap of 0. It returns null when no size is wider than 480.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        double targetRatio = (double) w / h;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - targetHeight) < minDiff && size.width > 480) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff && size.width > 480) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Returns the supported 1280x720 entry if there is one, otherwise the size passed in.
     */
    private Camera.Size getDefaultPreviewSize(Camera.Size defaultPreviewSize, List<Camera.Size> sizes) {
        for (Camera.Size size : sizes) {
            if (size.width == 1280 && size.height == 720) {
                defaultPreviewSize = size;
            }
        }
        return defaultPreviewSize;
    }
    /**
     * Cached on first use with x as the shorter side and y as the longer, whatever the
     * orientation. Example: landscape metrics of 1920x1080 give x=1080 and y=1920.
     */
    public Point getDisplaySize() {
        if (sDisplaySize == null) {
            Point point = new Point();
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            if (dm.widthPixels < dm.heightPixels) {
                point.x = dm.widthPixels;
                point.y = dm.heightPixels;
            } else {
                point.x = dm.heightPixels;
                point.y = dm.widthPixels;
            }
            sDisplaySize = point;
        }

        return sDisplaySize;
    }

}
