/*
 * Records a short video with a live camera preview and returns it to the caller as an activity
 * result. initView configures the recorder with a 3 to 20 second clip range and a 9:16 output
 * size, then starts the preview. onPause and onResume stop and restart that preview. Pressing the
 * record button posts start and stop events, which onEvent handles on the main thread to drive the
 * recorder, and the recorder's callback reports progress and completion. A clip under the minimum
 * is discarded and an error toast is shown; a longer one is finalized, and onFinish packs its
 * path, duration and size into a VideoParcelable and finishes with RESULT_OK.
 */
package com.quadara.elnolin.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.bean.VideoParcelable;
import com.quadara.elnolin.android.camera.event.RecordVideoEvent;
import com.quadara.elnolin.android.tools.utils.TimeUtil;
import com.quadara.elnolin.android.tools.utils.VideoUtils;
import com.quadara.elnolin.android.utils.DrawableUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakeVideoActivity extends BaseActivity {


    public static final String BUNDLE_OUTPUT_PATH = "bundle_output_path";
    /**
     * Milliseconds. Used both as the clip manager's minimum and as the threshold onComplete uses
     * to reject a clip.
     */
    private final int VIDEO_MIN_TIME = 3 * 1000;

    /**
     * Milliseconds, so a clip can run at most 20 seconds.
     */
    private final int VIDEO_MAX_TIME = 20 * 1000;

    private final int BEAUTY_LEVEL = 80;

    /**
     * Blocks a second start while recording. It is reset after a too-short clip or a recorder
     * error, because a valid clip finishes the activity.
     */
    private boolean isRecording = false;

    /**
     * Flash state tracked locally so setFlash only calls the recorder when the value actually
     * changes.
     */
    private FlashType mFlashType = FlashType.OFF;

    /**
     * Starts as FRONT, but initView falls back to BACK when the device reports a single camera.
     */
    private CameraType mCameraType = CameraType.FRONT;

    private VideoQuality mVideoQuality = VideoQuality.HD;

    /**
     * Timestamp of the last accepted camera switch, used to ignore taps that come within 500 ms of
     * it.
     */
    private long mCameraSwitchTime = 0;

    private boolean mBeautyStatus = true;

    /**
     * True while the preview is stopped because the activity is paused.
     */
    private boolean mPreviewPaused = false;


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.btn_switch)
    ImageView btnSwitch;
    @BindView(R.id.btn_meiyan)
    ImageView btnMeiyan;
    @BindView(R.id.image_play)
    ImageView imagePlay;
    @BindView(R.id.surface)
    SurfaceView mSurfaceView;
    @BindView(R.id.txt_duration)
    TextView txtDuration;
    private AliyunIRecorder mRecorder;
    private AliyunIClipManager mClipManager;

    private String mSavePath;

    /**
     * Only press and release post events, and the recorder itself is driven from onEvent.
     * Returning true consumes ACTION_DOWN, which Android requires for this view to go on receiving
     * the matching ACTION_UP.
     */
    private View.OnTouchListener mPlayTouchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RecordVideoEvent.Build().post(RecordVideoEvent.START_RECORDING);
                imagePlay.setImageDrawable(DrawableUtils.getRoundRectDrawable(TakeVideoActivity.this, R.dimen.padding_200dp, R.color.primary));
                break;
            case MotionEvent.ACTION_UP:
                RecordVideoEvent.Build().post(RecordVideoEvent.STOP_RECORDING);
                imagePlay.setImageDrawable(DrawableUtils.getRoundRectDrawable(TakeVideoActivity.this, R.dimen.padding_200dp, R.color.white));
                break;
            default:
        }
        return true;
    };


    /**
     * The caller gets the recorded video back in onActivityResult under the extra key "video" with
     * this requestCode.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TakeVideoActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
        initView();
    }

    /**
     * The immersive flags are applied only on API 19 and above, so older devices keep their normal
     * system bars.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT >= 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
    }

    /**
     * Builds a timestamped .mp4 path in the second external files directory under the music
     * folder, creating its parent folders and an empty file. If file creation throws, the
     * exception is only printed and the path is still returned.
     */
    private String createCameraTempFile() {
        final String date = TimeUtil.getDateTimeForm();
        // 临时路径
        String tmpPath;

        File incomingFolder;
        File[] dirs = this.getExternalFilesDirs(Environment.DIRECTORY_MUSIC);
        incomingFolder = new File(dirs[1], "video/camera/" + date + ".mp4");

        tmpPath = incomingFolder.getPath();

        incomingFolder = incomingFolder.getParentFile();
        if (!incomingFolder.exists())
            incomingFolder.mkdirs();

        File tmpFile = new File(tmpPath);

        if (!tmpFile.exists()) {
            try {
                tmpFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tmpPath;
    }

    /**
     * setContentView and ButterKnife.bind must run before any view field is touched, because the
     * fields stay null until binding. The recorder callback is registered before the preview
     * starts.
     */
    public void initView() {
        setContentView(R.layout.activity_take_video);
        ButterKnife.bind(this);
        imagePlay.setImageDrawable(DrawableUtils.getRoundRectDrawable(this, R.dimen.padding_200dp, R.color.white));
        imagePlay.setBackground(DrawableUtils.getRoundRectDrawable(this, R.dimen.padding_200dp, R.color.black_50));
        txtDuration.setBackground(DrawableUtils.getRoundRectDrawable(this, R.dimen.padding_4dp, R.color.black_50));
        mRecorder = AliyunRecorderCreator.getRecorderInstance(this);
        mRecorder.setRecordCallBack(mRecordCallback);
        mClipManager = mRecorder.getClipManager();
        mClipManager.setMinDuration(VIDEO_MIN_TIME);
        mClipManager.setMaxDuration(VIDEO_MAX_TIME);


        mRecorder.setDisplayView(mSurfaceView);
        // Unique per activity instance because of the millisecond timestamp. START_RECORDING sets
        // it as the output, and onFinish reads it back.
        mSavePath = UtilsFactory.fileUtils().getDiskCachePath() + System.currentTimeMillis() + ".mp4";
        int w = UtilsFactory.tools().getDisplaySize().x;
        // Integer math keeps a 9:16 portrait frame. For example, w = 1080 gives 1080 / 9 = 120 and
        // 120 * 16 = 1920, while w = 1081 also gives 1920 because the division truncates first.
        int h = w / 9 * 16;
        MediaInfo info = new MediaInfo();
        info.setVideoHeight(h);
        info.setVideoWidth(w);
        info.setFps(30);
        info.setCrf(25);
        mRecorder.setMediaInfo(info);
        mRecorder.setGop(5);

        if (mRecorder.getCameraCount() == 1 ) {//只有一个摄像头 关闭前置摄像头开关
            mCameraType = CameraType.BACK;
        }
        // This must come after the single-camera check so that the fallback to BACK takes effect.
        mRecorder.setCamera(mCameraType);
        mRecorder.setVideoQuality(mVideoQuality);
        mRecorder.setBeautyLevel(BEAUTY_LEVEL);
        mRecorder.setBeautyStatus(mBeautyStatus);
        mRecorder.startPreview();

        imagePlay.setOnTouchListener(mPlayTouchListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mPreviewPaused flag pairs each start with an earlier stop. Because of it, the first
        // onResume after onCreate does not restart the preview that initView already started.
        if (mRecorder != null && mPreviewPaused) {
            mPreviewPaused = false;
            mRecorder.startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRecorder != null && !mPreviewPaused) {
            mPreviewPaused = true;
            mRecorder.stopPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecorder != null) {
            mRecorder.destroy();
        }
    }

    /**
     * Requests to turn the flash ON while the front camera is active are silently ignored.
     */
    private void setFlash(FlashType type) {
            /*
              tips:前置摄像头不支持开启闪光灯
             */
        if (type == FlashType.ON && mCameraType == CameraType.FRONT) {
            return;
        }
        if (mFlashType != type) {
            mFlashType = type;
            mRecorder.setLight(mFlashType);
        }

    }

    @OnClick({R.id.back, R.id.btn_meiyan, R.id.btn_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_switch://切换摄像头
                // Taps are debounced by 500 ms. For example, with the last switch at t = 1000 a
                // tap at t = 1300 returns early, and a tap at t = 1600 is accepted and becomes the
                // new mCameraSwitchTime.
                synchronized (TakeVideoActivity.class) {
                    long time = System.currentTimeMillis();
                    if (time - mCameraSwitchTime > 500) {
                        mCameraSwitchTime = time;
                    } else {
                        return;
                    }

                    if (mCameraType == CameraType.BACK) {

                        mCameraType = CameraType.FRONT;
                        // The flash is turned off before leaving the back camera, since setFlash
                        // would not allow it ON on the front one.
                        if (mFlashType == FlashType.ON) {
                            setFlash(FlashType.OFF);
                        }

                    } else if (mCameraType == CameraType.FRONT) {

                        mCameraType = CameraType.BACK;
                    }
                    if (mRecorder != null) {
                        // switchCamera takes no argument, so mCameraType is flipped above to keep
                        // it in step with the recorder.
                        mRecorder.switchCamera();
                    }
                }
                break;
            case R.id.btn_meiyan: //美颜

                if (mRecorder != null) {

                    // The flag, the button icon and the recorder are all updated together, so they
                    // stay in agreement.
                    mBeautyStatus = !mBeautyStatus;

                    btnMeiyan.setImageResource(mBeautyStatus ? R.mipmap.meiyan_on : R.mipmap.meiyan_off);

                    mRecorder.setBeautyStatus(mBeautyStatus);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Runs on the main thread, so recorder calls and view updates triggered by the touch listener
     * and the recorder callback all happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordVideoEvent event) {
        switch (event.getType()) {
            case RecordVideoEvent.START_RECORDING:
                if (mRecorder != null && !isRecording) {
                    // The output path must be set before startRecording. isRecording blocks a
                    // second start while a clip is in progress.
                    mRecorder.setOutputPath(mSavePath);
                    txtDuration.setVisibility(View.VISIBLE);
                    mRecorder.startRecording();
                    isRecording = true;
                }
                break;
            case RecordVideoEvent.STOP_RECORDING:
                if (mRecorder != null && isRecording) {
                    // isRecording is not cleared here. The outcome arrives through onComplete or
                    // onError, which decide whether another start is allowed.
                    mRecorder.stopRecording();
                }
                break;
            case RecordVideoEvent.ERROR_RECORDING:
                UtilsFactory.tools().showToast(event.getData().toString());
                break;
            case RecordVideoEvent.UPDATE_DURATION:
                // The event carries no data; the text comes from mDuration, which onProgress sets
                // before posting. For example, a value of 4 shows "4 second".
                txtDuration.setText(mDuration + " second");
                break;
            default:
        }
    }

    /**
     * Whole seconds last shown. Starting at -1 guarantees that the first progress report, at 0
     * seconds, still triggers an update.
     */
    private long mDuration = -1;

    private RecordCallback mRecordCallback = new RecordCallback() {

        @Override
        public void onComplete(boolean validClip, long clipDuration) {
            Log.i("recordVideo","onComplete --->" + validClip + ", " + clipDuration);
            // This uses the same 3000 ms limit as the clip manager. The "3" passed to the message
            // corresponds to VIDEO_MIN_TIME in seconds.
            if (clipDuration < VIDEO_MIN_TIME) {
                //拍摄的时间小于指定的最小拍摄时间，那么本次拍摄的视频片段是无效的
                mClipManager.deleteAllPart();

                RecordVideoEvent.Build().post(RecordVideoEvent.ERROR_RECORDING,getString(R.string.record_video_err_min, "3"));

                txtDuration.setVisibility(View.GONE);
                isRecording = false;
            } else {
                mRecorder.finishRecording();    //完成合成，合成完成后会回调onFinish()接口
            }
        }


        @Override
        public void onFinish(String outputPath) {
            Log.i("recordVideo","onFinish --->" + outputPath);
            // The total clip duration is read first, and only then are the recorded parts deleted.
            int duration = mClipManager.getDuration();
            mClipManager.deleteAllPart();
            // Width, height and stop time are read from the file at mSavePath rather than from the
            // outputPath argument.
            VideoUtils.Video v = VideoUtils.get(mSavePath);
            VideoParcelable videoParcelable = new VideoParcelable();
            videoParcelable.orgineVideoPath = Uri.fromFile(new File(mSavePath)).getPath();
            videoParcelable.currentPath = mSavePath;
            videoParcelable.orgineVideoDuration = duration;
            videoParcelable.orgineWidth = v.getWidth();
            videoParcelable.orgineHeight = v.getHeight();
            videoParcelable.currentVideoStop = v.getDuration();
            Intent intent = new Intent();
            intent.putExtra("video", videoParcelable);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onProgress(long duration) {
            // Milliseconds are truncated to whole seconds, and an event is posted only when that
            // second changes. For example, reports at 2100, 2500 and 2999 ms post once for 2, and
            // 3000 ms posts again for 3.
            long s = duration / 1000;
            if (s != mDuration) {
                mDuration = s;
                RecordVideoEvent.Build().post(RecordVideoEvent.UPDATE_DURATION);
            }
        }

        @Override
        public void onMaxDuration() {
            Log.i("recordVideo","onMaxDuration --->");
        }

        @Override
        public void onError(int errorCode) {
            Log.i("recordVideo","onError --->" + errorCode);
            // Clearing the flag lets the next press start a new recording after a failure.
            isRecording = false;
            RecordVideoEvent.Build().post(RecordVideoEvent.ERROR_RECORDING, "Recording error: " + errorCode);
        }

        @Override
        public void onInitReady() {
            Log.i("recordVideo","onInitReady --->");
        }

        @Override
        public void onDrawReady() {
            Log.i("recordVideo","onDrawReady --->");
        }

        @Override
        public void onPictureBack(Bitmap bitmap) {
            Log.i("recordVideo","onPictureBack --->");
        }

        @Override
        public void onPictureDataBack(byte[] data) {
            Log.i("recordVideo","onPictureDataBack --->");
        }
    };
}
