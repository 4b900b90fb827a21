/*
 * Runs a camera live stream that pushes to the RTMP address passed in the launch intent, with a
 * swipeable fragment pager over the preview. initLive configures the live kit and starts preview
 * and publishing from onCreate; onPause and onResume pause and resume them, and onDestroy releases
 * the kit. Face-U effect ids arrive through addFaceU and are queued in mFaceuList; a handler shows
 * the head of the queue for 30 seconds, then drops it and shows the next. mFaceUType, isShow and
 * isPause are shared between the handler and the lifecycle methods, so effects that are queued or
 * expire while paused are handled again on resume.
 */
package cn.sytavia.yogrtkuplay.activity.huajiaolive;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytavia.yogrtkuplay.activity.ElnolinLiveFragment;

import com.blankj.utilcode.util.DeviceUtils;
import com.qihoo.livecloud.hc.HCCameraSurfaceRenderer;
import com.qihoo.livecloud.livekit.api.QHVCFaceUCallBack;
import com.qihoo.livecloud.livekit.api.QHVCLiveKitAdvanced;
import com.qihoo.livecloud.livekit.api.QHVCMediaSettings;
import com.qihoo.livecloud.livekit.api.QHVCRecorderCallBack;
import com.qihoo.livecloud.livekit.api.QHVCSurfaceView;
import com.qihoo.livecloud.recorder.logUtil.RecorderLogger;
import com.qihoo.livecloud.utils.DiskUtils;
import com.qihoo.livecloud.utils.FileUtils;
import com.qihoo.livecloudrefactor.fairseekbar.FairPopupWindow;
import com.qihoo.livecloudrefactor.utils.WeakHandler;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.adapter.TabAdapter;
import com.ixsatro.config.ChatConstants;
import com.quadara.elnolin.android.tools.utils.FileUtil;
import com.ixsatro.fragment.EmptyFragment;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.view.MyViewPager;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The fragment's camera callbacks land here: rotation switches the camera facing, the beauty
 * button opens the slider popup, and the torch and timer callbacks do nothing.
 */
public class BeautyFaceuLive2Activity extends AbstractLiveActivity implements WeakHandler.IHandler, ElnolinLiveFragment.CameraHandleCallBack {
    private ElnolinLiveFragment mLiveFragment;
    private int mCurrOrientation = Configuration.ORIENTATION_LANDSCAPE;

    private QHVCLiveKitAdvanced mQhvcLiveKitAdvanced;

    /**
     * Intent keys written by active and read back in onCreate; a missing camera flag defaults to
     * front.
     */
    private static final String EXTRA_LIVE_URL = "live_url";
    private static final String EXTRA_LIVE_CAMERA = "live_camera";

    private QHVCSurfaceView mSurfaceView;

    private String mLiveUrl;

    private String currentId;

    private TextView mTxtDeveloper;
    private TextView mTxtUrl;
    private ImageView iv_watermark;
    private final String CHANNELID = "elnolin";

    /**
     * These codes serve both as handler message kinds and as values of mFaceUType.
     */
    private final int TYPE_ADD_FACEU = 0;
    private final int TYPE_REMOVE_FACEU = 1;
    private final int TYPE_SHOW = 2;

    private boolean mIsFront = true;
    /**
     * isPause is true between onPause and onResume; isShow is true while an effect is on screen or
     * its SHOW is pending, and stops ADD from starting a second display cycle.
     */
    private boolean isPause;
    private boolean isShow;

    /**
     * Values: 0 idle, 1 an effect showing with its removal pending, 2 queue drained while paused,
     * 3 show deferred until resume.
     */
    private int mFaceUType;

    /**
     * FIFO queue of effect ids; index 0 is the one being displayed and is removed when its
     * 30-second timer ends.
     */
    private List<String> mFaceuList;

    /**
     * Example: ids a and b added while idle and in the foreground: a shows at once and b waits; 30
     * s later REMOVE drops a and shows b; 30 s after that the empty queue stops the effect and
     * resets the state to idle.
     */
    private WeakHandler mFaceUHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TYPE_ADD_FACEU:
                    SytaviaAPPManager.getInstance().getCallback().sendLog("Live", "add face :" + msg.obj.toString());
                    SytaviaAPPManager.getInstance().getCallback().sendLog("Live", "add face type:" + mFaceUType);
                    // The id is always queued; if a display cycle is already running it simply
                    // waits until REMOVE reaches it.
                    mFaceuList.add(msg.obj.toString());
                    if (!isShow) {
                        //暂停时先记下，回到前台再显示
                        if (isPause) {
                            // State 3 makes onResume post the SHOW; isShow stays false, so further
                            // ADDs while paused also just queue and set 3 again.
                            mFaceUType = 3;
                            break;
                        }
                        isShow = true;
                        Message mssg = new Message();
                        mssg.what = TYPE_SHOW;
                        mssg.obj = mFaceuList.get(0);
                        mFaceUHandler.sendMessage(mssg);
                    }
                    break;
                case TYPE_REMOVE_FACEU:
                    // REMOVE can fire while paused, because onPause does not cancel the delayed
                    // message.
                    if (mFaceuList != null && mFaceuList.size() > 0) {
                        mFaceuList.remove(0);
                        if (mFaceuList.size() > 0) {
                            Message mssg = new Message();
                            mssg.what = TYPE_SHOW;
                            mssg.obj = mFaceuList.get(0);
                            mFaceUHandler.sendMessage(mssg);
                        } else {
                            // The last effect expired in the background: state 2 leaves stopping
                            // it to onResume, which tests for TYPE_SHOW, whose value is also 2.
                            if (isPause) {
                                mFaceUType = 2;
                            } else {
                                SytaviaAPPManager.getInstance().getCallback().sendLog("Live", "no more face");
                                stopFaceU();
                                mFaceUType = TYPE_ADD_FACEU;
                                isShow = false;
                            }
                        }
                    }
                    SytaviaAPPManager.getInstance().getCallback().sendLog("Live", "end face : " + mFaceUType);
                    break;
                case TYPE_SHOW:
                    // Marks an effect as on screen, so onResume neither stops nor re-posts it.
                    mFaceUType = TYPE_REMOVE_FACEU;
                    SytaviaAPPManager.getInstance().getCallback().sendLog("Live", "show face :" + msg.obj.toString());
                    showFaceU(msg.obj.toString());
                    Message mssg = new Message();
                    mssg.what = TYPE_REMOVE_FACEU;
                    // 30000 ms is each effect's display time; the REMOVE is scheduled even when
                    // showFaceU skipped an empty or repeated id.
                    mFaceUHandler.sendMessageDelayed(mssg, 30000);
                    break;
                default:
                    break;
            }
        }
    };

    public static void active(Context context, String url, boolean isFront) {
        HCCameraSurfaceRenderer.isMeiyanSupported();
        Intent intent = new Intent(context, BeautyFaceuLive2Activity.class);
        intent.putExtra(EXTRA_LIVE_URL, url);
        intent.putExtra(EXTRA_LIVE_CAMERA, isFront);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mLiveUrl = getIntent().getStringExtra(EXTRA_LIVE_URL);
        mIsFront = getIntent().getBooleanExtra(EXTRA_LIVE_CAMERA, true);
        // Locks the activity to whatever orientation it starts in, so the stream keeps that
        // orientation.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mFaceuList = new ArrayList<>();
        setContentView(R.layout.beaty_faceu_activity);

        mSurfaceView = (QHVCSurfaceView) this.findViewById(com.qihoo.livecloudrefactor.R.id.cameraPreview_surfaceView);

        // initLive needs mSurfaceView and mLiveUrl, both assigned above; the live fragment is
        // created only afterwards, which is why the status-7 callback checks it for null.
        initLive();

        ChatConstants.isLive = true;
        mViewPager = (MyViewPager)  findViewById(R.id.viewpager);
        mViewPager.setOffscreenPageLimit(0);
        mTxtDeveloper = (TextView) findViewById(R.id.txt_developer);
        mTxtUrl = (TextView) findViewById(R.id.txt_url);
        // Page 0 is the live fragment, page 1 an EmptyFragment.
        ArrayList<Fragment> viewlist = new ArrayList<>();
        mLiveFragment = new ElnolinLiveFragment();
        Bundle extras = new Bundle();
        mLiveFragment.setArguments(extras);
        viewlist.add(mLiveFragment);
        viewlist.add(new EmptyFragment());
        mViewPager.setAdapter(new TabAdapter(getSupportFragmentManager(), viewlist));
        iv_watermark= (ImageView) findViewById(R.id.iv_watermark);
        // Shows only the part of the URL after its first 38 characters, and nothing for URLs of 38
        // characters or fewer.
        if(!TextUtils.isEmpty(mLiveUrl)&&mLiveUrl.length()>38) {
            mTxtUrl.setText("Url : " + mLiveUrl.substring(38));
        }
        boolean support = HCCameraSurfaceRenderer.isMeiyanSupported();
        // Appends beauty support and the device model to the debug text; its block is made visible
        // only when the app callback reports a non-release build.
        mTxtUrl.setText(mTxtUrl.getText().toString().trim() + "\nmeiyan " + support + ", phone model " + DeviceUtils.getModel());
        if (!SytaviaAPPManager.getInstance().getCallback().isRelease())
            findViewById(R.id.layout_developer).setVisibility(View.VISIBLE);
    }

    /**
     * Configures the shared kit instance completely before prepare, startPreview and startPublish
     * run last, in that order. Worked numbers: video bitrate 600 * 1024 = 614400 at 15 fps, audio
     * sampled at 44100 Hz with target 48 * 1000 = 48000.
     */
    private void initLive() {
        mQhvcLiveKitAdvanced = QHVCLiveKitAdvanced.getInstance(getApplicationContext());
        QHVCMediaSettings.Builder builder = new QHVCMediaSettings.Builder();
        mQhvcLiveKitAdvanced.setChannelId(CHANNELID);
        //支持硬编时用硬编(1)，否则软编(2)
        if (mQhvcLiveKitAdvanced.isSupportHardwareCoding()) {
            mQhvcLiveKitAdvanced.setEncodeMethod(1);
        } else {
            mQhvcLiveKitAdvanced.setEncodeMethod(2);
        }

        //采集和编码的图像格式
        builder.setInputVideoFormat(0);
        builder.setOutputVideoFormat(0);



        builder.setFps(15);
        //设置码率
        mQhvcLiveKitAdvanced.setBitrate(600 * 1024);
        mQhvcLiveKitAdvanced.setAutoAdjustState(1);

        //设置采样率
        builder.setSampleRate(44100);

        builder.setTargetBitrate(48 * 1000);


        mQhvcLiveKitAdvanced.setMediaSettings(builder.build());
        //设置推流地址
        mQhvcLiveKitAdvanced.setRtmpPushAddr(mLiveUrl);
        mQhvcLiveKitAdvanced.setHardEncodeSize(1);

        mQhvcLiveKitAdvanced.setDisplayPreview(mSurfaceView);
        //默认摄像头设置前置
        mQhvcLiveKitAdvanced.setCameraFacing(1);
        //设置状态回调
        mQhvcLiveKitAdvanced.setStateCallback(new QHVCRecorderCallBack() {
            @Override
            public void onEncodedMessage(int index, int status, ByteBuffer buffer, int count, long pts) {
            }

            @Override
            public void onState(int status, final int msg, int arg1, String arg2) {
                // Status codes not listed below are only logged.
                RecorderLogger.i(TAG, "LiveCloud-------pubEvent:" + msg);
                switch (msg) {
                    case 999001:
                        //摄像头权限获取失败
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BeautyFaceuLive2Activity.this, "please check camera permission", Toast.LENGTH_LONG).show();
                            }
                        });

                        break;
                    // A later onResume calls resumePublish after this pause.
                    case 2:
                        //推流没连接上
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BeautyFaceuLive2Activity.this, "connect fail", Toast.LENGTH_SHORT).show();
                                mQhvcLiveKitAdvanced.pausePublish();
                            }
                        });
                        break;
                    case 7:
                        // mLiveFragment is null before the pager is built and after onDestroy, so
                        // the check covers callbacks arriving in those windows.
                        if (mLiveFragment != null)
                            mLiveFragment.startLvie();
                        break;


                    default:
                        break;
                }
            }
        });
        mQhvcLiveKitAdvanced.prepare();
        mQhvcLiveKitAdvanced.startPreview();
        mQhvcLiveKitAdvanced.startPublish();
        // mSeekFilterProgress is set by its field initializer to 0.3f, so it already holds that
        // default when onCreate reaches this call.
        mQhvcLiveKitAdvanced.setBeautyRatio(mSeekFilterProgress);
    }

    /**
     * Fixed answers: this screen always reports status 0 and a started player.
     */
    @Override
    public int getLiveStatus() {
        return 0;
    }

    @Override
    public boolean getPlayerStart() {
        return true;
    }

    @Override
    public void onCameraTorchOn(boolean torchOn) {

    }

    @Override
    public void onRecordOrLiveTime() {

    }

    @Override
    public void close() {
        // Only stops the kit; release in onDestroy frees it.
        mQhvcLiveKitAdvanced.stop();
    }

    @Override
    public void startPreview() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onRotateCamera() {
        Log.i("DDL", "onRotateCamera");
        if (mQhvcLiveKitAdvanced != null)
            mQhvcLiveKitAdvanced.switchCameraFacing();
    }

    @Override
    public void onfair(boolean b) {
        showFairPopup();
    }

    /**
     * Returns the LiveCloud folder with a trailing separator, creating it first; the external
     * storage root is prefixed only when DiskUtils reports an SD card.
     */
    public String getAppDir() {
        String sdcardPath = "";
        if (DiskUtils.checkSDCard()) {
            sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        String appDir = sdcardPath + File.separator + "LiveCloud" + File.separator;
        FileUtils.createDir(appDir);
        return appDir;
    }

    /**
     * Ignores an empty id and the id already showing; otherwise records it, so a repeat is skipped
     * until stopFaceU clears currentId. The effect file is looked up in the gif folder under
     * FileUtil.SDPATH.
     */
    private void showFaceU(String id) {
        if (!TextUtils.isEmpty(id) && !id.equals(currentId)) {
            currentId = id;
        }else{

            return;
        }
        final String path = FileUtil.SDPATH + "gif/" + currentId;
        if (!StringUtils.isEmpty(path) && mQhvcLiveKitAdvanced != null) {
            mQhvcLiveKitAdvanced.showFaceU(path, -1, new QHVCFaceUCallBack() {
                @Override
                public void onFaceUBack(String s, String s1) {
                    Log.i("DDL", "onFaceUBack");
                }
            });
        }
    }

    private void stopFaceU() {
        // Clearing currentId lets the same id be shown again in a later cycle.
        currentId = null;
        if (mQhvcLiveKitAdvanced != null)
            mQhvcLiveKitAdvanced.stopFaceU();
    }

    private FairPopupWindow fairPopupWindow;

    /**
     * One popup is reused, seeded each time with the current beauty ratio.
     */
    private void showFairPopup() {
        if (fairPopupWindow == null) {
            fairPopupWindow = new FairPopupWindow();
        }
        fairPopupWindow.showMoreMenu(this, mSeekFilterProgress, new FairPopupWindow.FairPopupListerner() {
            @Override
            public void onClick(int which, int checkedId) {

            }

            @Override
            public void fingListener(float value) {
                // Slider values are scaled by 0.001, so 300 becomes 0.3; storing the result makes
                // the next showFairPopup pass the current ratio.
                float v = (float) (value * 0.001);
                mQhvcLiveKitAdvanced.setBeautyRatio(v);
                mSeekFilterProgress = v;
            }

            @Override
            public void flingStop(float value) {

            }
        });
    }

    private float mSeekFilterProgress = 0.3f;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending SHOW and delayed REMOVE messages first keeps them from reaching the
        // kit after release; isLive, set true in onCreate, is then reset.
        if (mFaceUHandler != null) {
            mFaceUHandler.removeCallbacksAndMessages(null);
        }
        ChatConstants.isLive = false;
        mLiveFragment = null;
        release();
    }

    /**
     * New effects go through the handler instead of touching the queue directly, so enqueueing
     * follows the same message order as SHOW and REMOVE.
     */
    public void addFaceU(String id) {
        Message mssg = new Message();
        mssg.what = TYPE_ADD_FACEU;
        mssg.obj = id;
        mFaceUHandler.sendMessage(mssg);
    }

    /**
     * Releases the kit, then shuts down the single-thread executor and waits with no practical
     * time limit for tasks already queued; an interrupt is only printed.
     */
    private void release() {
        RecorderLogger.i(TAG, "LiveCloud--------release");
        if (mQhvcLiveKitAdvanced != null)
            mQhvcLiveKitAdvanced.release();
        if (workThreadPoolExecutor != null) {
            workThreadPoolExecutor.shutdown();
            try {
                workThreadPoolExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private ExecutorService workThreadPoolExecutor = Executors.newSingleThreadExecutor();

    /**
     * Makes the first onResume skip the resume calls, since initLive already started preview and
     * publishing in onCreate.
     */
    private boolean isFirstIn = true;

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume : " + mFaceUType);
        isPause = false;
        if (!isFirstIn) {
            mQhvcLiveKitAdvanced.resumePreview();
            mQhvcLiveKitAdvanced.resumePublish();
        }
        isFirstIn = false;
        // State 2 means the queue drained while paused: stop the leftover effect, then show again
        // only if new ids were queued in the meantime.
        if (mFaceUType == TYPE_SHOW) {
            stopFaceU();
            isShow = false;
            mFaceUType = mFaceuList.isEmpty() ? 0 : 3;
        }
        // State 3 comes from an ADD while paused or from the branch above; it restarts the display
        // cycle with the queue head.
        if (mFaceUType == 3) {
            isShow = true;
            Message mssg = new Message();
            mssg.what = TYPE_SHOW;
            // State 3 is set only when the list holds an entry, so the list is not empty here.
            mssg.obj = mFaceuList.get(0);
            mFaceUHandler.sendMessage(mssg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        // Publishing is paused only while it is active, but the preview is always paused; onResume
        // resumes both.
        if (mQhvcLiveKitAdvanced.isPublishState())
            mQhvcLiveKitAdvanced.pausePublish();
        mQhvcLiveKitAdvanced.pausePreview();
    }

    @Override
    public void onBackPressed() {
        if (mLiveFragment != null)
            mLiveFragment.showDialog();
        else
            super.onBackPressed();
    }
}
