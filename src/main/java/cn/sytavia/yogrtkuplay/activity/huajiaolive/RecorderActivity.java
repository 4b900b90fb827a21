/*
 * Runs a camera live-stream push screen: it opens an android.hardware.Camera preview on a
 * SurfaceView, hands the camera to a LiveCloudRecorder session and shows connection status,
 * elapsed live time and, outside release builds, upload and memory figures. onCreate builds the
 * cached LiveCloudConfig and the PublishSettings, creates the session and registers a callback
 * that stores the sn and reacts to numeric status codes. changeCamera is reached from surface
 * creation, later resumes, key presses and the fragment; it opens the camera, calls setInput, then
 * starts or resumes pushing, possibly on a worker thread that waits on mObject for the sn. mSn,
 * isSnReturn, mObject and changeLock are shared between the recorder callbacks, that worker and
 * the UI thread.
 */
package cn.sytavia.yogrtkuplay.activity.huajiaolive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytavia.yogrtkuplay.activity.ElnolinLiveFragment;
import cn.sytavia.yogrtkuplay.util.DateUtil;
import cn.sytavia.yogrtkuplay.util.LogUtils;

import com.blankj.utilcode.util.SDCardUtils;
import com.qihoo.livecloud.LiveCloudRecorder;
import com.qihoo.livecloud.hc.HCCameraSurfaceRenderer;
import com.qihoo.livecloud.recorder.callback.RecorderCallBack;
import com.qihoo.livecloud.recorder.callback.RecorderOutputImageCallBack;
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
import com.qihoo.livecloudrefactor.utils.CameraHelper;
import com.qihoo.livecloudrefactor.utils.SharedPreferencesUtils;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.adapter.TabAdapter;
import com.ixsatro.config.ChatConstants;
import com.ixsatro.fragment.EmptyFragment;
import com.ixsatro.fragment.YSXDialogFragment;
import com.ixsatro.view.MyViewPager;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RecorderActivity extends AbstractLiveActivity implements SurfaceHolder.Callback,
        HCCameraSurfaceRenderer.RendererCallback, Camera.PreviewCallback, ElnolinLiveFragment.CameraHandleCallBack {

    private static final String TAG = "RecorderActivity";
    /**
     * Set true on status 1 and 7 and false on status 2; onStopped copies it to decide whether to
     * show the disconnect dialog.
     */
    protected boolean isConnected; //判断酷播是否连接过
    private String mLiveUrl; //直播地址
    private static final String EXTRA_LIVE_URL = "live_url";  //rtmp推流地址
    private static final String EXTRA_LIVE_CAMERA = "live_camera";  //是否是前置摄像头
    private static final String EXTRA_LIVE_TITLE = "live_title";  //标题
    private static final String MP4_PATHNAME = "/sdcard/999.mp4";
    private boolean isStarted;                                  //流是否启动了
    private static final int PORTRAIT = 1;
    private static final int LANDSCAPE = 2;
    private long startTime;
    /**
     * Fixed once in onCreate from the current configuration; getMediaSettings uses it to choose
     * portrait or landscape encoder dimensions and rotation.
     */
    private int mCurrOrientation = PORTRAIT;

    /**
     * Created lazily by onRecordOrLiveTime and used only to post mTicker; onPause and
     * removeHandler clear its pending ticks.
     */
    private Handler stepTimeHandler;
    private Runnable mTicker;
    private TextView mTxtDeveloper;
    private int mRateCount;
    private TextView mTxtUrl;
    private SurfaceView mSurfaceView;
    /**
     * isReConnect stays false until the first onStreamming call, so only later calls count as
     * reconnects.
     */
    private boolean mIsFront = true, isReConnect;
    private ElnolinLiveFragment mLiveFragment;
    /**
     * Consumed by status 7 to decide whether elapsed live time continues or restarts, then reset
     * to zero there.
     */
    private long mPauseTime; //退出时间
    private String time;


    /**
     * Created in onCreate and set to null only by closeRecorder, after which most callers here
     * skip their recorder calls.
     */
    private LiveCloudRecorder mCloudRecorder = null;
    /**
     * Passed as the mode argument to both setInput and stop, so input and teardown use the same
     * value.
     */
    private final static int ISONLYTOFILE = 0;
    private TextView text = null;
    private LiveCloudConfig config;
    /**
     * Becomes true once sn resolution has finished, whether it succeeded or not (scheduleCallback,
     * status 5 or resume mode); changeCamera uses it to start at once instead of waiting on
     * mObject.
     */
    private boolean isSnReturn = false;

    /**
     * Non-empty only when scheduling returned an sn or resume mode restored one; an empty value
     * means no push is started on the sn-gated path.
     */
    private String mSn = null;

    /**
     * Starts at 1; changeCamera toggles it on manual switches, and the value -10 would force the
     * same toggle branch.
     */
    public int mCurrentCameraID = 1;
    protected int degree = 90;
    protected int previewWidth = 720;
    protected int previewHeight = 480;
    /**
     * Guard flag read and written inside the synchronized changeCamera; set for the duration of
     * one open attempt.
     */
    boolean changeLock = false;
    /**
     * Monitor the sn-waiting worker in changeCamera blocks on; scheduleCallback and status 5
     * notify it.
     */
    private Object mObject = new Object();
    /**
     * Chooses between starting the recorder directly in changeCamera and going through the sn
     * handshake; getPublishSettings sets it to true.
     */
    private boolean mPushRtmp = false;
    /**
     * Resume-push flag ("续推") read from the launching intent; it selects staticCreate's mode and
     * whether the stored respawn data and sn are reused.
     */
    private boolean isChecked = false;
    private boolean needSaveFile = false;
    private Handler mTimeHandler;
    /**
     * Both ids stay -1 until changeCamera scans the cameras; getMediaSettings compares the current
     * id against them to pick a rotation.
     */
    static public int backCameraID = -1;
    static public int frontCameraID = -1;
    private String mCid;
    private String huajiaoTestUrl = "rtmp://ps0.live.huajiao.com/live_huajiao_v2/elnolin";
    /**
     * Only the first sn-gated start calls start(); every later one calls resumeRecorder instead.
     */
    private boolean m_b_surface_available_once = false;
    private boolean mPlaying = false;

    /**
     * Sums the kB totals from Debug.MemoryInfo (private clean and dirty, PSS, shared clean and
     * dirty, swappable PSS); the categories overlap, so the result is an aggregate indicator for
     * the debug overlay rather than a count of distinct memory. The getters used need API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public  int getMemory(){
        //获得一个MemoryInfo 对象
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        //查询app现有内存使用状况
        Debug.getMemoryInfo(memoryInfo);
        int total = memoryInfo.getTotalPrivateClean() + memoryInfo.getTotalPrivateDirty();
        total += memoryInfo.getTotalPss();
        total += memoryInfo.getTotalSharedClean() + memoryInfo.getTotalSharedDirty();
        total += memoryInfo.getTotalSwappablePss();
        return total;
    }

    /**
     * Makes surfaceCreated open the camera only once per surface lifetime; surfaceDestroyed resets
     * it.
     */
    boolean surfaceCreated = false;

    /**
     * Launches the screen with only the push URL and the front-camera flag, so the "isChecked" and
     * "savefile" extras read in onCreate fall back to false.
     */
    public static void active(Context context, String rtmpUrl, boolean isFront) {
        Intent intent = new Intent(context, RecorderActivity.class);
        intent.putExtra(EXTRA_LIVE_URL, rtmpUrl);
        intent.putExtra(EXTRA_LIVE_CAMERA, isFront);
        context.startActivity(intent);
    }

    private AudioManager audioManager;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    /**
     * Reopens the currently selected camera without toggling it.
     */
    @Override
    public void startPreview() {
        changeCamera(false);
    }

    /**
     * Debug-overlay stats loop. onCreate posts this outer runnable once; it hands an inner
     * runnable to the UI thread, and the inner one reposts itself every second. Because the same
     * inner instance is reposted, its procesUpload and procesDownload fields keep the previous
     * second's byte counters.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                private long procesUpload, procesDownload;

                @Override
                public void run() {
                    if (mTxtDeveloper != null) {
                        mRateCount++;
                        double uploadSpeed = mCloudRecorder != null ? mCloudRecorder
                                .getUploadSpeed(1) : 0;
                        String speed = df.format(uploadSpeed);

                        long mobileRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());//接收到的总流量
                        long mobileTxBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid()) ;// 发送的总流量

                        String traffic = "process : ";
                        // The first tick has no previous sample and shows only the prefix; later
                        // ticks show per-second deltas in whole KB, e.g. 5,000 bytes sent since
                        // the last tick gives 4kb by integer division.
                        if (procesDownload != 0)
                            traffic = "process : upload -> " + (mobileTxBytes - procesUpload) / 1024 + "kb," + "download -> " + (mobileRxBytes - procesDownload) / 1024 + "kb";
                        procesDownload = mobileRxBytes;
                        procesUpload = mobileTxBytes;


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            int memory = getMemory();
                            traffic = "Upload rate : " + speed + "KB" + "\nPacket used mem : " + memory + " Kb" + "\n" + traffic;
                        }
                        mTxtDeveloper.setText(traffic);
                        // Roughly once a minute (60 ticks) the current line is also sent to the
                        // app callback's log, and the counter restarts.
                        if (mRateCount >= 60) {
                            SytaviaAPPManager.getInstance().getCallback().sendLog("Live", traffic);
                            mRateCount = 0;
                        }
                        // Rescheduling stops once onDestroy clears and nulls mTimeHandler.
                        if (mTimeHandler != null) {
                            mTimeHandler.postDelayed(this, 1000);
                        }

                    }
                }
            });
        }
    };
    private int audioEffect=0;

    /**
     * Builds a non-cancelable dialog: the confirm listener finishes the activity, and the cancel
     * listener takes no action of its own.
     */
    public void showDialog() {
        Dialog dialog = new YSXDialogFragment.Builder(RecorderActivity.this)
                .setContent("Disconnect from the server，reconnect")
                .setConfirmStr(getResources().getString(R.string.cancel))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RecorderActivity.this.finish();
                    }
                })
                .setCancelStr(getResources().getString(R.string.OK))
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .create()
                .createDialog(RecorderActivity.this, null, false);
        // Returning true for the back key consumes it, so back cannot dismiss this dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.show();
    }

    /**
     * 移除计时回调
     */
    protected void removeHandler() {
        Logger.i(TAG, "removeHandler: ");
        if (stepTimeHandler != null) {
            stepTimeHandler.removeCallbacks(mTicker);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.e(TAG, "onCreate");
        // The keep-screen-on flag is added before super.onCreate so it is in place for the whole
        // session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // The orientation is read only here; later configuration changes do not update
        // mCurrOrientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCurrOrientation = LANDSCAPE;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCurrOrientation = PORTRAIT;
        }
        initView();
        initBtn();
        Intent intent = getIntent();
        isChecked = intent.getBooleanExtra("isChecked", false);
        needSaveFile = intent.getBooleanExtra("savefile", false);
        Logger.d(TAG,"续推="+isChecked);
        String qurl = AppConfig.get("qurl");
        String ucpush = AppConfig.get("ucpush");
        // An empty cloud-control value is turned into null before it reaches Stats.
        if (TextUtils.isEmpty(ucpush))
            ucpush = null;
        Logger.d(TAG,"打点地址: " + qurl);
        Logger.d(TAG,"云控地址：" + ucpush);
        //云控的域名
        Stats.test_setNotifyUrl(qurl, "http://fb.live.360.cn/fb.gif", ucpush);
        // mLiveUrl must be set before the first getConfig call (the next line), because getConfig
        // caches its result and derives uid and sn from this URL.
        mLiveUrl = getIntent().getStringExtra(EXTRA_LIVE_URL);
        Stats.userStart(getConfig().getSid(), getConfig().getUid(), getConfig().getCid(), getConfig().getNet(), getConfig().getSn());
        ChatConstants.isLive = true;
        mIsFront = getIntent().getBooleanExtra(EXTRA_LIVE_CAMERA, true);
        mViewPager = (MyViewPager) findViewById(R.id.viewpager);
        // Two pages: the live controls fragment and an empty page.
        mViewPager.setOffscreenPageLimit(0);
        mTxtDeveloper = (TextView) findViewById(R.id.txt_developer);
        mTxtUrl = (TextView) findViewById(R.id.txt_url);
        ArrayList<Fragment> fragments = new ArrayList<>();
        mLiveFragment = new ElnolinLiveFragment();
        fragments.add(mLiveFragment);
        fragments.add(new EmptyFragment());
        mViewPager.setAdapter(new TabAdapter(getSupportFragmentManager(), fragments));

        iv_watermark = (ImageView) findViewById(R.id.iv_watermark);


        // Shows only the part of the URL after its first 38 characters; e.g. a 50-character URL
        // shows its last 12. getConfig uses the same suffix as the uid.
        if (!TextUtils.isEmpty(mLiveUrl) && mLiveUrl.length() > 38)
            mTxtUrl.setText("Url : " + mLiveUrl.substring(38));
        boolean isSupport = HCCameraSurfaceRenderer.isMeiyanSupported();
        mTxtUrl.setText(mTxtUrl.getText().toString().trim() + "\nmeiyan " + isSupport);

        // The stats overlay and its once-per-second loop exist only when the app callback reports
        // a non-release build.
        if (!SytaviaAPPManager.getInstance().getCallback().isRelease()) {
            findViewById(R.id.layout_developer).setVisibility(View.VISIBLE);
            mTimeHandler = new Handler();
            mTimeHandler.postDelayed(mRunnable, 1000);
        }


        // The recorder is created in resume mode when isChecked is set.
        mCloudRecorder = LiveCloudRecorder.staticCreate(isChecked);

        // In resume mode the stored sn string and length are passed to setRespawn; the status-1
        // handler below is what stores respawn data and its length.
        if (isChecked){
            String sn = SharedPreferencesUtils.getData(this);
            int len =SharedPreferencesUtils.getLen(this);
            mCloudRecorder.setRespawn(sn,len);
        }

        String proto = AppConfig.get("proto");
        if (!TextUtils.isEmpty(proto)) {
            // A non-numeric "proto" value makes parseInt throw NumberFormatException here,
            // aborting onCreate.
            int scheduleProto = Integer.parseInt(proto);
            mCloudRecorder.test_setProto(scheduleProto);
        }

        String durl = AppConfig.get("durl");
        if (!TextUtils.isEmpty(durl)) {
            Logger.d(TAG,"调度地址=" + durl);
            mCloudRecorder.test_setSchedulingUrl(durl);
        }
        // The config must be set before createSession, which receives the publish settings built
        // by getPublishSettings.
        mCloudRecorder.setConfig(getConfig());

        // err is reused: it holds the createSession result, and prepare's result replaces it only
        // on the sn-request path; both are just logged.
        int err = mCloudRecorder.createSession(getPublishSettings());
        //直播相关回调
        mCloudRecorder.setCallBack(new RecorderCallBack() {
            @Override
            public void scheduleCallback(int arg0, int proto, final String sn, String key, String rtmpAddr) {
                Logger.e(TAG, "scheduleCallback proto = " + proto + " sn : " + sn + ",rtmpAddr: " + rtmpAddr);
                if (!TextUtils.isEmpty(sn)) {
                    mSn = sn;
                    SharedPreferencesUtils.setSn(RecorderActivity.this, mSn);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            text.setText(text.getText().toString() + "\nsn=" + mSn);
                        }
                    });


                } else {
                    mSn = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            text.setText(text.getText().toString() + "\n获取的sn为空");
                        }
                    });

                }
                synchronized (mObject) {
                    mObject.notify();
                    Logger.d(TAG, "mObject.notify()");
                }
                isSnReturn = true;
            }

            /**
             * @param tcpStatus
             *            返回状态
             * EVENT_TCP_SUCCESS = 1; EVENT_TCP_FAILED = 2;
             *            EVENT_TCP_UNKOWN = 0; EVENT_TCP_CLOSED = 3;
             *            EVENT_TCP_SETINPUT_FAILED=1000;
             * @param closeReason  续推数据长度
             * @param msg 续推数据
             */
            @Override
            public void recorderState(int sessionId, final int tcpStatus, final int closeReason, String msg) {

                Logger.e(TAG, "recorderState pubEvent= " + tcpStatus);
                switch (tcpStatus) {

                    // Closed connection: onStopped records the pause time and shows the disconnect
                    // dialog.
                    case 3:
                        onStopped(tcpStatus);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                text.setText(text.getText().toString() + "\n" + "连接断开");
                            }
                        });

                        break;
                    // Connection failure: the disconnect dialog is shown and isConnected is
                    // cleared.
                    case 2:
                        onStartFailed();
                        isConnected = false;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                text.setText(text.getText().toString() + "\n" + "连接失败");
                            }
                        });

                        break;
                    case 1:

                        // On success msg carries respawn data and closeReason its length; both are
                        // saved so a later resume-mode launch can pass them to setRespawn.
                        if (msg != null) {
                            SharedPreferencesUtils.setResapwn(RecorderActivity.this,msg,closeReason);
                        }

                        isConnected = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                text.setText(text.getText().toString() + "\n" + "连接成功");
                            }
                        });

                        break;
                    case 0:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                text.setText(text.getText().toString() + "\n" + "返回状态未知");
                            }
                        });

                        break;
                    // Sn request failed: this mirrors scheduleCallback with a null sn, so a worker
                    // waiting on mObject wakes, sees an empty mSn and starts nothing.
                    case 5:
                        mSn = null;
                        isSnReturn = true;
                        synchronized (mObject) {
                            mObject.notify();
                            Logger.e(TAG, "mObject.notify()2");
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                text.setText(text.getText().toString() + "\n" + "获取的sn失败");
                            }
                        });

                        break;
                    // Stream start failed ("开流失败"); handled like a closed connection via
                    // onStopped.
                    case 6:
                        onStopped(tcpStatus);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                text.setText(text.getText().toString() + "\n" + "开流失败");
                            }
                        });

                        break;
                    // Stream start completed ("开流完成"): the fragment switches to its live state and
                    // the elapsed-time base is adjusted before ticking resumes.
                    case 7:
                        isConnected = true;

                        //这里处理，当今推成功时候，开始计时，记录时间。
                        if (mLiveFragment != null) {
                            mLiveFragment.startLvie();
                        }
                        // With no pause recorded (mPauseTime 0) or a pause over 3 minutes, timing
                        // restarts from now. A 1-minute pause falls in the second branch:
                        // startTime moves forward by 60,000 ms, so the paused minute is not
                        // counted.
                        if (System.currentTimeMillis() - mPauseTime > 3 * DateUtils.MINUTE_IN_MILLIS) {
                            startTime = System.currentTimeMillis();
                        } else if (mPauseTime > 0) {
                            startTime += System.currentTimeMillis() - mPauseTime;
                        }
                        mPauseTime = 0;
                        // Only schedules a tick if onRecordOrLiveTime has already created the
                        // handler and ticker.
                        refreshRecordTime();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                text.setText(text.getText().toString() + "\n" + "开流完成");
                            }
                        });

                        break;
                    // The remaining cases only append a message: input setup failed, hardware
                    // encoding in use, audio capture error (possibly missing record permission),
                    // and respawn data not set.
                    case 1000:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                text.setText(text.getText().toString() + "\n" + "EVENT_SET_INPUT_FAILED");
                            }
                        });

                        break;
                    case 100:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                text.setText(text.getText().toString() + "\n使用硬编码");
                            }
                        });

                        break;
                    case -200:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                text.setText(text.getText().toString() + "\n音频采集出错，是否未赋予录音权限？");
                            }
                        });

                        break;
                    case -201:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                text.setText(text.getText().toString() + "\n未设置续推数据");
                            }
                        });

                        break;
                }

            }

            @Override
            public void snCallback(int i, String s) {
            }

            @Override
            public void onEncodedMessage(int sessionId, int type, ByteBuffer buffer, int length, long timestamp) {
                Logger.e(TAG, "sessionId : " + sessionId + " ,type : " + type + " ,buffer : " + buffer + " ,length : " + length + " ,time : " + timestamp);
            }
        });
        mCloudRecorder.setRecorderOutputImageCallBack(new RecorderOutputImageCallBack() {
            @Override
            public void onOutputImage(byte[] data, int width, int height, int degree) {
            }
        });
        Logger.d(TAG, "createSession#id=" + err);
        // On this path resume mode reuses the persisted sn and marks resolution as done; otherwise
        // prepare requests an sn, answered through scheduleCallback or status 5.
        if (!mPushRtmp) {
            if (isChecked) {
                mSn = SharedPreferencesUtils.getSn(this);
                text.setText("续推sn=" + mSn);
                isSnReturn = true;
            } else {
                text.setText("获取sn...");
                err = mCloudRecorder.prepare();
            }
        }
        Logger.d(TAG, "prepare#id=" + err);
    }

    @Override
    public boolean getPlayerStart() {
        if (mCloudRecorder != null) {
            int playerstate = mCloudRecorder.getPlayState();
            return playerstate != 1 && playerstate != 1;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume");
        // The first resume is skipped because surfaceCreated opens the camera; later resumes
        // reopen it after onPause released it.
        if (isFirst) {
            isFirst = false;
        } else {
            changeCamera(false);
        }
    }

    /**
     * Clears the preview callback, stops preview, then locks and releases the camera, the same
     * order changeCamera uses before reopening.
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
     * The callback is detached first so no status events reach this activity while the session is
     * stopped and released.
     */
    private void closeRecorder() {
        Logger.e(TAG, "closeRecorder");
        if (mCloudRecorder != null) {
            mCloudRecorder.setCallBack(null);
            mCloudRecorder.stop(ISONLYTOFILE);
            mCloudRecorder.release();
            mCloudRecorder = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.e(TAG, "onPause");
        releaseCamere();
        if (mCloudRecorder != null)
            mCloudRecorder.pauseRecorder();

        //退出时间
        mPauseTime = System.currentTimeMillis();
        if (stepTimeHandler != null) {
            stepTimeHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        Logger.e(TAG, "onDestroy");
        // Clears the global live flag and stops the debug stats loop; the recorder and camera are
        // released through close.
        ChatConstants.isLive = false;
        if (mTimeHandler != null) {
            mTimeHandler.removeCallbacksAndMessages(null);
            mTimeHandler = null;
        }
        mLiveFragment = null;

        super.onDestroy();
        removeHandler();
    }

    @Override
    public void onBackPressed() {
        Logger.e(TAG, "onBackPressed");
        // Reports the stop to Stats before close releases the camera, recorder and timer.
        Stats.userStop(getConfig().getSid());
        close();
        super.onBackPressed();
        finish();
    }

    private void initView() {
        // Layout and view ids come from the library's resources; registering the surface callback
        // is what triggers the first camera open.
        setContentView(com.qihoo.livecloudrefactor.R.layout.recorder_activity);
        mSurfaceView = (SurfaceView) findViewById(com.qihoo.livecloudrefactor.R.id.surfaceView1);
        mSurfaceView.getHolder().addCallback(this);
        text = (TextView) findViewById(com.qihoo.livecloudrefactor.R.id.textrecorder);
    }

    @Override
    public void close() {
        Logger.e(TAG, "close");
        releaseCamere();
        closeRecorder();
        unInitTimer();
    }

    @Override
    public void onSurfaceCreated(SurfaceTexture gameSurfaceTexture) {
    }

    @Override
    public void onSurfaceChanged(SurfaceTexture gameSurfaceTexture) {
    }

    public void onOrientationChanged(int degrees) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }


    @Override
    public int getLiveStatus() {
        if (mCloudRecorder != null) {
            return mCloudRecorder.getLivePushStatus();
        }
        return -1;
    }


    protected Camera mCamera;

    public synchronized void changeCamera(boolean isManual) {
        Logger.e(TAG, "changeCamera changeLock : " + changeLock);
        // Re-entrant calls return immediately while a switch is in progress. The flag is cleared
        // when the attempt ends, whether or not the camera opened.
        if (changeLock) {
            return;
        }
        changeLock = true;
        try {
            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            // Scans every camera; if several share a facing, the highest id of that facing is
            // kept.
            for (int cameraId = 0; cameraId < Camera.getNumberOfCameras(); ++cameraId) {
                Camera.getCameraInfo(cameraId, camInfo);
                if (camInfo.facing ==
                        Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontCameraID = cameraId;
                } else if (camInfo.facing ==
                        Camera.CameraInfo.CAMERA_FACING_BACK) {
                    backCameraID = cameraId;
                }
            }

            // Toggle rule, e.g. front=1, back=0: from 1 a manual switch picks back camera 0; from
            // 0 the back id equals the current one, so front camera 1 is picked. Non-manual calls
            // keep the current id.
            if (isManual || mCurrentCameraID == -10) {
                if (backCameraID != -1 && backCameraID != mCurrentCameraID) {
                    mCurrentCameraID = backCameraID;
                } else {
                    if (frontCameraID != -1 && frontCameraID != mCurrentCameraID) {
                        mCurrentCameraID = frontCameraID;
                    }
                }
            }
            // With a single camera, id 0 is forced and the front flag cleared, whatever the toggle
            // chose.
            if (CameraHelper.getNumberOfCameras() == 1)
            {
                mCurrentCameraID = 0;
                mIsFront=false;
            }

            // The previous camera must be released before Camera.open, since the same device is
            // usually reopened.
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.lock();
                mCamera.release();
                mCamera = null;
            }
            mCamera = Camera.open(mCurrentCameraID);
            // A null camera gives a toast and clears the lock before returning, so setInput and
            // any start are skipped.
            if (mCamera == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(
                                RecorderActivity.this,
                                "打开相机失败", Toast.LENGTH_SHORT).show();
                    }
                });
                changeLock = false;
                return;
            }
            Camera.Parameters camPara = mCamera.getParameters();
            List<String> focusModes = camPara.getSupportedFocusModes();
            if (focusModes
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                camPara.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }


            // NV21 is set for the preview frames.
            camPara.setPreviewFormat(ImageFormat.NV21);

            // The supported sizes are only logged; the preview size below is fixed.
            List<Camera.Size> supportedPreviewSizes = camPara.getSupportedPreviewSizes();
            for (int i = 0; i < supportedPreviewSizes.size(); i++) {
                Camera.Size size = supportedPreviewSizes.get(i);
                Logger.e(TAG, size.width + "===支持的size===" + size.height);
            }
            // 1280x720 is requested unconditionally and matches the source size in
            // getMediaSettings; an exception thrown by setParameters is handled by the catch
            // below.
            camPara.setPreviewSize(1280, 720);
            mCamera.setParameters(camPara);
            mCamera.setDisplayOrientation(getCameraDisplayOrientation(this, mCurrentCameraID));
            // A failure to attach the preview surface is only logged; the method still goes on to
            // call setInput.
            try {
                mCamera.setPreviewDisplay(mSurfaceView.getHolder());
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (final Exception ex) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(RecorderActivity.this,
                            "Sorry,Camera happen Error,please try again",
                            Toast.LENGTH_LONG).show();
                }
            });
            ex.printStackTrace();
            changeLock = false;
            return;
        }
        changeLock = false;
        // setInput runs after every successful open because the rotation in getMediaSettings
        // depends on which camera is now current.
        mCloudRecorder.setInput(getApplicationContext(), ISONLYTOFILE, this.mCamera, getMediaSettings());
        removeAllWaterMark();
        if (!mPushRtmp) {
            // The sn wait runs on a separate thread so the UI thread never blocks on mObject.
            new Thread() {
                @Override
                public void run() {
                    // The sn is already resolved, so pushing starts or resumes at once; an empty
                    // sn means nothing is started.
                    if (isSnReturn) {
                        Logger.e(TAG, "isSnReturn : " + isSnReturn);
                        if (!TextUtils.isEmpty(mSn)) {
                            if (!m_b_surface_available_once) {
                                m_b_surface_available_once = true;
                                if (mCloudRecorder != null) {
                                    Logger.e(TAG, "LiveCloudRecorder start 1");
                                    mCloudRecorder.start();
                                }
                            } else {
                                if (mCloudRecorder != null) {
                                    Logger.e(TAG, "LiveCloudRecorder resumeRecorder 1");
                                    mCloudRecorder.resumeRecorder();
                                }
                            }
                        }
                    } else {
                        // 等待调度回调返回sn后再开始推流
                        synchronized (mObject) {
                            try {
                                long before = System.currentTimeMillis();
                                Logger.e(TAG, "mObject wait start");
                                mObject.wait();
                                Logger.e(TAG, "mObject wait end, cost : " + (System.currentTimeMillis() - before));
                                if (!TextUtils.isEmpty(mSn)) {
                                    if (!m_b_surface_available_once) {
                                        m_b_surface_available_once = true;
                                        if (mCloudRecorder != null) {
                                            Logger.e(TAG, "LiveCloudRecorder start 2");
                                            mCloudRecorder.start();
                                        }
                                    } else {
                                        if (mCloudRecorder != null) {
                                            Logger.e(TAG, "LiveCloudRecorder resumeRecorder 2");
                                            mCloudRecorder.resumeRecorder();
                                        }
                                    }

                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();
        } else {
            if (mCloudRecorder != null) {
                Logger.e(TAG, "LiveCloudRecorder start");
                // On the push-address path a play state of 4 resumes the existing push; any other
                // state calls start.
                if(mCloudRecorder.getPlayState()==4)
                {
                    mCloudRecorder.resumeRecorder();
                }else{
                    mCloudRecorder.start();
                }

            }
        }
    }

    private void removeAllWaterMark() {
        mCloudRecorder.removeAllWaterMark();
    }

    private ImageView iv_watermark;

    /***
     * 添加图片水印
     *
     * @param w
     * @param h
     * @param margin_bottom
     */
    private void enableWaterMark2(int w, int h, int margin_bottom) {

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inScaled = false;
        bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap waterMarkBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                com.qihoo.livecloudrefactor.R.drawable.ic_watermark, bmOptions);

        if (waterMarkBitmap != null) {
            mCloudRecorder.setWaterMarkState(true);
            mCloudRecorder.addWaterMark(
                    waterMarkBitmap,
                    w,
                    h,
                    margin_bottom
            );
        }

    }


    /**
     * Allows 9 retries, reuses the config's sid, takes the push address from the intent, sets
     * mPushRtmp and clears the "rpush" config entry.
     */
    private PublishSettings getPublishSettings() {
        PublishSettings ret = new PublishSettings();
        ret.setMax_retry(9);
        ret.setSid(getConfig().getSid());
        String pushRtmp = getIntent().getStringExtra(EXTRA_LIVE_URL);
        Logger.d(TAG,"pushRtmp : " + pushRtmp);
        mPushRtmp = true;
        ret.setRtmpPushAddr(pushRtmp);
        AppConfig.put("rpush", "");
        List<String> sdCardPaths = SDCardUtils.getMountedSDCardPath();
        Log.i("dai","sdcard");
        if(sdCardPaths != null && sdCardPaths.size() > 0)
        {
            // The name is appended to the first mounted root with no separator added;
            // File.deleteOnExit only registers the file for deletion when the VM exits.
            String filePath = sdCardPaths.get(0) + "999new" + ".bat";
            Log.i("dai","file pathhhh : " + filePath);

            File file=new File(filePath);
            if(file != null)
            {
                file.deleteOnExit();
            }
        }

        return ret;
    }


    /**
     * Source frames are 1280x720 in both orientations; the encoder gets 360x640 in portrait and
     * 640x360 in landscape. Rotation is 270 for the front camera in both, and 90 (portrait) or 0
     * (landscape) for the back; an id matching neither leaves rotation unset.
     */
    private MediaSettings getMediaSettings() {
        MediaSettings recorderSetting = new MediaSettings();

        recorderSetting.setInputVideoFormat(4096);
        recorderSetting.setAnnexB(0);
        if (mCurrOrientation == PORTRAIT) {
            recorderSetting.setSourceWidth(1280);
            recorderSetting.setSourceHeight(720);

            recorderSetting.setCodecWidth(360);
            recorderSetting.setCodecHeight(640);
            if (mCurrentCameraID == frontCameraID) {
                recorderSetting.setRotate(270);
            } else if (mCurrentCameraID == backCameraID) {
                recorderSetting.setRotate(90);
            }
        } else {
            recorderSetting.setSourceWidth(1280);
            recorderSetting.setSourceHeight(720);
            recorderSetting.setCodecWidth(640);
            recorderSetting.setCodecHeight(360);

            if (mCurrentCameraID == frontCameraID) {
                recorderSetting.setRotate(270);
            } else if (mCurrentCameraID == backCameraID) {
                recorderSetting.setRotate(0);
            }
        }
        recorderSetting.setCropMode(0);

        // Average and peak bitrates are 600×1024 and 800×1024 at 15 fps.
        recorderSetting.setAvgBitrate(614400);
        recorderSetting.setPeekBitrate(819200);

        recorderSetting.setFps(15);

        recorderSetting.setInputAudioFormat(4096);
        recorderSetting.setOutputAudioFormat(0);

        // Audio is 44,100 Hz with a 96,000 target bitrate.
        recorderSetting.setSampleRate(44100);

        recorderSetting.setTargetBitrate(96000);

        /* 单声道 */
        recorderSetting.setChannelConfig(1);

        /* 16bit采样深度 */
        recorderSetting.setSampleDepth(16);

        return recorderSetting;
    }

    /***
     * 判断是否是前置摄像头
     */
    public boolean isFrontCamera(int id) {
        CameraInfo2 info = new CameraInfo2();
        getCameraInfo(id, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Converts the display rotation to degrees and combines it with the sensor orientation. Back
     * camera with sensor 90 at rotation 0: (90 - 0 + 360) % 360 = 90. Front camera with sensor 270
     * at rotation 0: (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90, compensating for the
     * front preview's mirroring.
     */
    public int getCameraDisplayOrientation(final Activity activity,
                                           final int cameraId) {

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

        CameraInfo2 info = new CameraInfo2();
        getCameraInfo(cameraId, info);
        Logger.e(TAG, "info.orientation = " + info.orientation);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Copies only facing and orientation from a fresh Camera.CameraInfo into the caller's holder.
     */
    public void getCameraInfo(int cameraId, CameraInfo2 cameraInfo) {
        Camera.CameraInfo temp = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, temp);
        cameraInfo.facing = temp.facing;
        cameraInfo.orientation = temp.orientation;
    }

    /**
     * Lets onResume skip its first call, when the surface callback opens the camera instead.
     */
    boolean isFirst = true;

    static public class CameraInfo2 {
        public int facing;
        public int orientation;
    }

    private Button btnSet = null;
    private EditText edtIpport = null;

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {

        Logger.e(TAG, "keyCode : " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mLiveFragment.showDialog();
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode != KeyEvent.KEYCODE_BACK) {
            changeCamera(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (!surfaceCreated) {
            changeCamera(false);
        }
        surfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceCreated = false;
    }

    private Button btnCrash = null;

    private void initBtn() {
    }

    /**
     * Built once and cached, so sid, ts and sign stay fixed for the activity's life. A URL over 38
     * characters supplies the uid, which overrides and overwrites the stored one; sn is the whole
     * URL.
     */
    LiveCloudConfig getConfig() {
        if (config != null) {
            return config;
        }
        config = new LiveCloudConfig();
        String cid = AppConfig.get("cid");

        config.setCid(cid);
        String uid = AppConfig.get("uid");
        if (!TextUtils.isEmpty(mLiveUrl) && mLiveUrl.length() > 38){
            uid = mLiveUrl.substring(38);
            AppConfig.put("uid", uid);
        }
        config.setUid(uid);
        config.setVer("v2.0");
        String bid = AppConfig.get("bid");
        config.setBid(bid);
        AppConfig.get("rpush");
        // The session id is the MD5 of the current millisecond time concatenated with a random
        // int.
        String sid = MD5.encryptMD5(String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt()));

        config.setSid(sid);
        config.setMid(DeviceIDUtils.getIMEI2(this));
        config.setNet(NetUtil.getNetworkTypeName(this));
        config.setSn(mLiveUrl);

        //按秒计算
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        // The signature is the MD5 of "channel__" + cid + "userid__" + uid followed by a fixed
        // suffix chosen by whether cid equals "live_yingshi"; ts is in seconds.
        String data = "channel__" + config.getCid() + "userid__" + config.getUid();
        if (cid != null && cid.equals("live_yingshi"))
            data += "key_YOUR_SIGN_KEY_0";
        else
            data += "key_YOUR_SIGN_KEY_2";
        String sign = MD5.encryptMD5(data);
        config.setSign(sign);
        config.setTs(ts);

        return config;
    }

    /**
     * Two decimal places for the upload rate, e.g. 12.3456 shows as "12.35".
     */
    private DecimalFormat df=new DecimalFormat("######0.00");

    /**
     * Creates the timer and task once; the task runs on the Timer's thread every second, logging
     * upload speed and transport info. unInitTimer in close cancels both.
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

                    MediaTransportInfo info = mCloudRecorder.getMediaTransportInfo();
                    if (info != null) {
                        Logger.e(TAG, info.toString());
                    }
                }
            };
            mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
        }
    }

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

    /**
     * Posted to the UI thread because it is called from recorder status events.
     */
    public void onStartFailed() {
        Logger.i(TAG, "onStartFailed: ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLiveFragment != null)
                    mLiveFragment.showDisConnectDialog(RecorderActivity.this);
            }
        });
    }

    protected int getMainLayout() {
        return -1;
    }

    /**
     * The first call only checks the network state; every later call also triggers the fragment's
     * reconnect handling.
     */
    public void onStreamming() {
        Logger.i(TAG, "onStreamming: ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLiveFragment != null) {
                    mLiveFragment.checkNetworkState();
                    if (isReConnect) {
                        mLiveFragment.onReconnect();
                    }
                    isReConnect = true;

                }
            }
        });
    }

    /**
     * Records the pause time used by status 7, then shows the disconnect dialog unless actType is
     * 0 and a connection had been made; the callers here pass 3 or 6.
     */
    public void onStopped(int actType) {
        Logger.i(TAG, "onStopped: ");
        //退出时间
        mPauseTime = System.currentTimeMillis();
        final boolean connected = this.isConnected;
        LogUtils.i(TAG, "onStopped2 error = " + actType + ", mKuPlayCamera.connected = " + connected);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLiveFragment != null && !(actType==0 && connected)) {
                    LogUtils.i(TAG, "showDisConnectDialog");
                    mLiveFragment.showDisConnectDialog(RecorderActivity.this);
                }
            }
        });
    }

    /**
     * 刷新已录制时间
     */
    private void refreshRecordTime() {
        Logger.i(TAG, "refreshRecordTime: ");
        if (stepTimeHandler != null && mTicker != null) {
            //每隔一秒录制时间
            long current = SystemClock.uptimeMillis();
            //计算出显示时间在时间轴上下一个时间点
            long next = current + (1000 - (current % 1000));
            stepTimeHandler.postAtTime(mTicker, next);
        }
    }

    /**
     * Passes the formatted duration to the fragment, if it still exists.
     */
    protected void onRecordTime(String time) {
        Logger.i(TAG, "onRecordTime: ");
        if (mLiveFragment != null) {
            mLiveFragment.setDuration(time);
        }
    }

    @Override
    public void onCameraTorchOn(boolean isTorchOn) {
        Logger.i(TAG, "onCameraTorchOn: ");
    }

    @Override
    public void onRotateCamera() {
        Logger.i(TAG, "onRotateCamera: ");
        // Rotating is a manual switch, so changeCamera toggles between the back and front ids.
        changeCamera(true);
    }

    @Override
    public void onfair(boolean status) {
        Logger.i(TAG, "onfair: ");
    }

    @Override
    public void onRecordOrLiveTime() {
        Logger.i(TAG, "onRecordOrLiveTime: ");
        if (stepTimeHandler == null) {
            stepTimeHandler = new Handler();
        }
        if (mTicker == null) {
            if (startTime <= 0) {
                startTime = System.currentTimeMillis();
            }
            mTicker = new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (getPlayerStart()) {
                                time = DateUtil.showTimeCount(System.currentTimeMillis() - startTime);
                                onRecordTime(time);
                                refreshRecordTime();
                            } else {
                                LogUtils.e(TAG, "refreshRecordTime mKuPlayCamera.isStarted()= " + isStarted);
                            }
                        }
                    });
                }
            };
            mTicker.run();
            LogUtils.d(TAG, "refreshRecordTime start. mKuPlayCamera.isStarted()= " + isStarted);
        }
    }
}
