/*
 * Wraps a live-stream recorder, the Android camera and a GL preview renderer behind one
 * process-wide instance that apps drive in the order configure, prepare, startPreview,
 * startPublish, pause/resume, then release. prepare builds the session config and publish
 * settings, creates the recorder session and opens the camera; startPreview installs the renderer,
 * whose surface-created callback attaches the camera preview and starts a timer that requests
 * redraws at the target frame rate. Encode method 1 sends frames through a texture movie encoder,
 * while method 2 hands the camera to the recorder, and most methods branch on this value. In
 * method 1 with effects enabled, preview frames pass through a one-slot queue to a single worker
 * thread that downscales them, runs face tracking and publishes landmark points to the shared
 * draw-effect object. Pause and resume requests run on a single-thread executor so they execute in
 * call order.
 */
package com.qihoo.livecloud.livekit.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import com.huajiao.jni.LibYuv;
import com.qihoo.faceapi.IQhFaceAuthorizeCallback;
import com.qihoo.faceapi.QhFaceApi;
import com.qihoo.faceapi.util.QhFaceInfo;
import com.qihoo.livecloud.LiveCloudRecorder;
import com.qihoo.livecloud.faceu.QHVCDrawEff2;
import com.qihoo.livecloud.hc.HCCameraSurfaceRenderer;
import com.qihoo.livecloud.hc.HCTextureMovieEncoder;
import com.qihoo.livecloud.livekit.camera.CameraHelper;
import com.qihoo.livecloud.recorder.callback.RecorderCallBack;
import com.qihoo.livecloud.recorder.callback.RecorderOutputImageCallBack;
import com.qihoo.livecloud.recorder.logUtil.RecorderLogger;
import com.qihoo.livecloud.recorder.setting.MediaSettings;
import com.qihoo.livecloud.recorder.setting.PublishSettings;
import com.qihoo.livecloud.sdk.QHVCSdk;
import com.qihoo.livecloud.sdk.QHVCSdkConfig;
import com.qihoo.livecloud.tools.Accelerometer;
import com.qihoo.livecloud.tools.LiveCloudConfig;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.makeup.gpu.IQhMakeUpAuthorizeCallback;
import com.qihoo.makeup.gpu.QhMakeUpApi;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class QHVCLiveKit {
    /**
     * Log tag passed to every RecorderLogger call in this class.
     */
    private static String TAG="QHVCLiveKit";
    private static final String VERSION = "2.0.3.18041802";

	/**
	 * Volatile so the double-checked locking in getInstance sees a fully built object; release
	 * sets it back to null so the next getInstance builds a new instance.
	 */
	private static volatile QHVCLiveKit mInstance = null;
	protected Context mContext;
	protected RecorderCallBack mRecorderCallBack;

	protected LiveCloudRecorder mLiveCloudRecorder;

	private QHVCOutputImageCallBack mOutputImageCallBack;

	protected LiveCloudConfig config;

	protected String rtmpPushAddr;
	/**
	 * Integer arithmetic gives 720*1024 = 737280, times 5 = 3686400, divided by 6 = 614400. The
	 * value is copied into the media settings only when transformMediaSettings runs, so setBitrate
	 * must come before prepare or a camera switch to have effect.
	 */
	protected int avgBitrate=720*1024*5/6;//目标码率
	/**
	 * Filled from the first opened camera's supported preview sizes and reused by later
	 * resetCamera calls while it is non-empty.
	 */
	private List<Camera.Size> mCameraSizes = null;// 设备支持的预览size



	/**
	 * Set by the static block below and read by setCameraFocusMode to prefer plain auto focus over
	 * continuous video focus.
	 */
	public static boolean bAutoFocus = false;

	/**
	 * 1 selects the texture encoder path, 2 the recorder's own video path; setEncodeMethod turns a
	 * request for 1 into 2 when the renderer reports no support.
	 */
	protected int mEncodeMethod;// 编码方式
	private CameraHelper mCameraHelper;

	/**
	 * Set in prepare from the output video format (0 gives 1, 16 gives 2) and passed to the
	 * texture encoder; any other format leaves the previous value, 0 by default.
	 */
	private int mEncodeType;// H264 or H265

	/**
	 * Toggled by switchCameraFacing and replaced by setCameraFacing; resetCamera treats every
	 * value other than the front constant as the back camera and stores the back constant.
	 */
	private int mCurrentCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;

	private boolean enableVideo=true;
	private boolean enableAudio=true;
	private boolean mPreviewMirro;
    /**
     * Portrait defaults; setOrientation swaps them to 1280x720 for landscape. Camera size checks,
     * the detection buffer size and the renderer preview size are all derived from these two
     * fields.
     */
    private int previewWidth = 720;
    private int previewHeight = 1280;
    /**
     * Hardware encode size used when mHardEncodeSize matches none of the codes in
     * getHardEncodeSize.
     */
    private int hardEncodeSizeWidth = 360;
    private int hardEncodeSizeHeight = 640;
    /**
     * Code from setHardEncodeSize, 1 to 8; resolved into width and height by getHardEncodeSize and
     * also passed to the renderer as the encoder quality.
     */
    private int mHardEncodeSize;
	private boolean isVideoEncodeMirro;
	
	static
	{
		// Matches device model substrings; the later check switches the flag back off for one
		// model that would otherwise match, since "SM-N9008" contains "SM-N900".
		if(
			android.os.Build.MODEL.contains("GT-I9505")
			|| android.os.Build.MODEL.contains("GT-I9506")
			|| android.os.Build.MODEL.contains("GT-I9500")
			|| android.os.Build.MODEL.contains("SGH-I337")
			|| android.os.Build.MODEL.contains("SGH-M919")
			|| android.os.Build.MODEL.contains("SCH-I545")
			|| android.os.Build.MODEL.contains("SPH-L720")
			|| android.os.Build.MODEL.contains("GT-I9508")
			|| android.os.Build.MODEL.contains("SHV-E300")
			|| android.os.Build.MODEL.contains("SCH-R970")
			|| android.os.Build.MODEL.contains("SM-N900")
			|| android.os.Build.MODEL.contains("LG-D801"))
		{
			bAutoFocus = true;
		}

		if( android.os.Build.MODEL.contains("SM-N9008") )
		{
			bAutoFocus = false;
		}		
	}	
	
	protected HCTextureMovieEncoder mTextureMovieEncoder;
	protected HCCameraSurfaceRenderer mHCCameraSurfaceRenderer;
	protected GLSurfaceView mGlSurfaceView;
	private SurfaceTexture mCurrentSurfacetexure;
	/**
	 * Timer and task created once by initControlFPSTimer and cancelled by unInitTimer in release.
	 */
	private Timer mFPSTimer;

	private TimerTask mFPSTimerTask;

	/**
	 * Activity used by transformMediaSettings to ask CameraHelper for the camera display
	 * orientation.
	 */
	private Activity mCurrentActivty;
	
	/**
	 * Stored by setAutoAdjustState and handed to the recorder only inside prepare.
	 */
	private int openAutoAdjust;

	/**
	 * Created and started lazily by updateDirection.
	 */
	private Accelerometer acc;

    // ===== lock sate and inner state =====
    private boolean changeCameraLock;
    /**
     * Opened only in resetCamera and closed only in releaseCamere; both are synchronized on this
     * instance.
     */
    private Camera mCamera;
    /**
     * Keeps releaseCamere from starting a second release while one is in progress.
     */
    private AtomicBoolean releasingCamera = new AtomicBoolean(false);

    /**
     * Set by startPreview and cleared by the pausePreview task; setEnableVideo opens or closes the
     * camera only while it is set.
     */
    private boolean isStartRecord = false; // 是否已开始预览

    /**
     * The constant comparison evaluates to 1, so the kit starts in portrait until setOrientation
     * stores another value (1 portrait, 2 landscape).
     */
    private int orientation = 1920 > 1080 ? 1 : 2;//横竖屏幕标识 1：竖屏   2：横屏

    // ===== media settings ======
    private MediaSettings mediaSetting;//媒体参数 --- 内部
    /**
     * External media and publish settings; prepare replaces them with defaults for non-advanced
     * users and fills any that are still null.
     */
    protected QHVCMediaSettings mQHVCMediaSettings;//对外 媒体参数
    protected QHVCPublishSettings mQHVCPublishSettings;//对外 发布参数
    
    /**
     * MD5 of the current time plus a random int, regenerated on each prepare and used as the
     * session id in both config and publish settings.
     */
    protected String mStateSessionId;//内部状态  Id
    protected String mChannelId;//设置的  id


    /**
     * While false, prepare overwrites both settings objects and installs the recorder callback
     * itself.
     */
    protected boolean isAdvance = false;
    protected QHVCRecorderCallBack mQHVCRecorderCallBack;

    /**
     * Shared between the face worker thread, which writes points and stack_faces, and the renderer
     * and encoder it is handed to.
     */
    protected QHVCDrawEff2 m_draw_eff = new QHVCDrawEff2();

    /**
     * When true, catchPoints fetches a tracker from the draw-effect object on first use and runs
     * face detection on each processed frame.
     */
    private boolean m_b_use_qhfacedetected = true;
    private QHVCDrawEff2.QhTracker QhTracker = null;
    private long n_frame_ctrl = 0;
    /**
     * Incremented per submitted detection task and decremented when that task polls the queue, so
     * it counts tasks queued but not yet started.
     */
    private AtomicInteger m_thread_exec_counter = new AtomicInteger(0);//计数器
    /**
     * Capacity one, so it holds only the newest copied frame; catchPoints drops the older frame
     * when a new one arrives.
     */
    private ArrayBlockingQueue<byte[]> m_yuv_buff = new ArrayBlockingQueue<byte[]>(1);
    /**
     * Single thread, so detections run one at a time in submission order; release shuts it down.
     */
    private ExecutorService face_dectect_thread_exec = Executors.newSingleThreadExecutor();
    /**
     * Divisor for the detection image: a 1280x720 preview becomes 160x90.
     */
    private final int m_n_face_detected_scale = 8;
    private byte[] data_inner;
    /**
     * Allocated once on the worker thread; for 720x1280 it is 720/8*1280/8*3/2, evaluated left to
     * right as 90*1280 = 115200, /8 = 14400, *3 = 43200, /2 = 21600 bytes, the NV21 size of
     * 160x90.
     */
    private byte[] data_rotate_scale = null;
    /**
     * Last value computed by updateDirection, 0 to 3.
     */
    private int mDirection;
    private int mFaceURotate = 1;

    /**
     * The executor field has no initializer and is still null here, so each new instance gets its
     * own single-thread executor.
     */
    protected QHVCLiveKit(Context mContext) {
        this.mContext = mContext;
        LiveCloudRecorder.init();
        if(workThreadPoolExecutor==null)
        {
        	workThreadPoolExecutor=Executors.newSingleThreadExecutor();
		}
        RecorderLogger.i(TAG, "LiveCloud--------QHVCLiveKit-----QHVCLiveKit()-----");
    }
    
    private QhFaceInfo[] mInfos = null;
    private Object lockFace = new Object();
    private PointF[] mPointTmp = null;
    /**
     * Reusable 95-point buffer allocated by the first successful detection and overwritten in
     * place afterwards.
     */
    private PointF[] mPointFace = null;
	/**
	 * Runs pausePreview, pausePublish, resumePreview and resumePublish one after another in call
	 * order; release shuts it down and waits for queued tasks.
	 */
	private ExecutorService workThreadPoolExecutor;

    /**
     * 单例对象
     * @param context
     * @return
     */
    public static QHVCLiveKit getInstance(Context context) {
    	RecorderLogger.i(TAG, "LiveCloud--------QHVCLiveKit-----getInstance()-----");
        if (mInstance == null) {
            synchronized (QHVCLiveKit.class) {
                if (mInstance == null) {
                    mInstance = new QHVCLiveKit(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化 美颜 api
     * @param context
     * @param appid appid
     * @param machineid machineid
     * @param secret  appKey
     * @param appSignatureSHA1 appSignatureSHA1
     * @param mQHVCBeautyInitCallBack 初始化结果回调
     */
    public static void initBeautyLibs(Context context,String appid,String machineid,String secret,String appSignatureSHA1,final QHVCBeautyInitCallBack mQHVCBeautyInitCallBack)
    {
		RecorderLogger.i(TAG, "LiveCloud-----initBeautyLibs()----------");
        if (HCCameraSurfaceRenderer.isMeiyanSupported())
        {
            QhMakeUpApi.authorize(context, new IQhMakeUpAuthorizeCallback() {
                @Override
                public void onMakeUpAuthorizeCallback(int i) {
                    RecorderLogger.i(TAG, "LiveCloud-----initBeautyLibs():onMakeUpAuthentCallback----------i:"+i);
                    if(i!=0)
                    	HCCameraSurfaceRenderer.initBeautyLibary_OK = false;
                    mQHVCBeautyInitCallBack.onCallback(i);
                }
            },appid,machineid,secret,appSignatureSHA1);
        }else {
        	RecorderLogger.i(TAG, "LiveCloud-----initBeautyLibs()----------notSupportedMeiyan");
		}
    }

    /**
     * 初始化 faceu
     * @param context
     * @param appid appid
     * @param machineid machineid
     * @param secret  appKey
     * @param appSignatureSHA1 appSignatureSHA1
     * @param mQHVCFaceUInitCallBack 初始化结果回调
     */
    public static void initFaceULibs(Context context,String appid,String machineid,String secret,String appSignatureSHA1,final QHVCFaceUInitCallBack mQHVCFaceUInitCallBack)
    {
		RecorderLogger.i(TAG, "LiveCloud-----initFaceULibs()----------");
        if (HCCameraSurfaceRenderer.isMeiyanSupported()) {
            QhFaceApi.qhFaceAuthorize(context, new IQhFaceAuthorizeCallback() {
                @Override
                public void onFaceAuthorizeCallback(int i) {
                    RecorderLogger.i(TAG, "LiveCloud-----initFaceULibs():onAuthentCallback----------i:"+i);
                    if(i!=0)
                    	HCCameraSurfaceRenderer.initFaceULibaru_OK = false;
                    mQHVCFaceUInitCallBack.onCallback(i);
                }
            },appid,machineid,secret,appSignatureSHA1);
        }
        else {
        	RecorderLogger.i(TAG, "LiveCloud-----initFaceULibs()----------notSupportedMeiyan");
		}
    }

    /**
     * 设置推流地址
     * @param rtmpPushAddr
     */
    public  void setRtmpPushAddr(String rtmpPushAddr)
    {
        this.rtmpPushAddr=rtmpPushAddr;
		RecorderLogger.i(TAG, "LiveCloud--------QHVCLiveKit-----setRtmpPushAddr()-----rtmpPushAddr:"+rtmpPushAddr);
    }    
    
    /**
     * 设置 channelId
     * @param channelId
     */
    public  void setChannelId(String channelId)
    {
        this.mChannelId =channelId;
		RecorderLogger.i(TAG, "LiveCloud--------QHVCLiveKit-----setChannelId()-----mChannelId:"+ mChannelId);
    }  
    
    /**
     * 设置预览View
     * @param mGlSurfaceView
     */
    public  void setDisplayPreview(QHVCSurfaceView mGlSurfaceView)
    {
    	RecorderLogger.i(TAG, "LiveCloud--------QHVCLiveKit-----setDisplayPreview()");
        this.mGlSurfaceView=mGlSurfaceView;
        this.mGlSurfaceView.setEGLContextClientVersion(2);
    }
    
    /**
     * 设置状态机回调
     * @param recorderCallBack //回调
     */
    public  void setStateCallback(QHVCRecorderCallBack recorderCallBack)
    {
        RecorderLogger.i(TAG, "LiveCloud--------QHVCLiveKit-----setStateCallback()");
        this.mQHVCRecorderCallBack = recorderCallBack;
    }


    /**
     * 设置编码方式 1硬编，2软编；不支持硬编时改为软编
     *
     * @param encodeMethod 编码方式
     */
    public  void setEncodeMethod(int encodeMethod) {
		RecorderLogger.i(TAG, "LiveCloud--------QHVCLiveKit-----setEncodeMethod()----mEncodeMethod:" + mEncodeMethod);
        this.mEncodeMethod=encodeMethod;
        if(mEncodeMethod == 1 && !isSupportHardwareCoding())
        {
        	mEncodeMethod = 2;
    		RecorderLogger.i(TAG, "LiveCloud--------QHVCLiveKit-----setEncodeMethod()----no supportHardware:" + mEncodeMethod);
        }
	}
    
    /**
     * 获取编码方式 1硬编，2软编
     *
     * @return 编码方式
     */
    public  int getEncodeMethod() {
        return mEncodeMethod;
    }

    /**
     * 设置硬编的分辨率
     * @param encodeSize
     */
    public void setHardEncodeSize(int encodeSize)
    {
        RecorderLogger.i(TAG, "LiveCloud--------QHVCLiveKit-----setHardEncodeSize()----encodeSize:" + encodeSize);
    	this.mHardEncodeSize = encodeSize ; 
    }
    
    /**
     * Despite its name it returns nothing and writes hardEncodeSizeWidth and hardEncodeSizeHeight.
     * Example: code 2 with orientation 2 gives 1280x720, with orientation 1 gives 720x1280; square
     * codes 4 to 6 ignore orientation, and unknown codes keep the previous values.
     */
    private void getHardEncodeSize()
    {
		switch (mHardEncodeSize) {
		case 1:// 360x640
			if (orientation == 1)
			{
				hardEncodeSizeWidth = 360;
				hardEncodeSizeHeight = 640;
			}
			else {
				hardEncodeSizeWidth = 640;
				hardEncodeSizeHeight = 360;
			}
			break;
		case 2:// 720p
			if (orientation == 1)
			{
				hardEncodeSizeWidth = 720;
				hardEncodeSizeHeight = 1280;
			}
			else {
				hardEncodeSizeWidth = 1280;
				hardEncodeSizeHeight = 720;
			}
			break;
		case 3:// 1080p
			if (orientation == 1)
			{
				hardEncodeSizeWidth = 1080;
				hardEncodeSizeHeight = 1920;
			}
			else {
				hardEncodeSizeWidth = 1920;
				hardEncodeSizeHeight = 1080;
			}
			break;
		case 4:// 1:1（360x360）
			hardEncodeSizeWidth = 360;
			hardEncodeSizeHeight = 360;
			break;
		case 5:// 1:1(480x480)
			hardEncodeSizeWidth = 480;
			hardEncodeSizeHeight = 480;
			break;
		case 6:// 1:1(720x720)
			hardEncodeSizeWidth = 720;
			hardEncodeSizeHeight = 720;
			break;
		case 7:// 16:9 (480x854)
			if (orientation == 1)
			{
				hardEncodeSizeWidth = 480;
				hardEncodeSizeHeight = 854;
			}
			else {
				hardEncodeSizeWidth = 854;
				hardEncodeSizeHeight = 480;
			}
			break;
		case 8:// 16:9 (640x1136)
			if (orientation == 1)
			{
				hardEncodeSizeWidth = 640;
				hardEncodeSizeHeight = 1136;
			}
			else {
				hardEncodeSizeWidth = 1136;
				hardEncodeSizeHeight = 640;
			}
			break;

		default:
			break;
		}

        RecorderLogger.i(TAG, "LiveCloud--------QHVCLiveKit-----getHardEncodeSize()----hardEncodeSizeWidth:" + hardEncodeSizeWidth +"----hardEncodeSizeHeight:" + hardEncodeSizeHeight);
    }


    /**
     * 设置方向
     * @param orientation 方向
     */
    public void setOrientation (int orientation,Activity currentActvity){
        this.orientation = orientation;
        if(this.orientation==1)
        {
            previewHeight = 1280;
            previewWidth = 720;
        }else {
            previewHeight = 720;
            previewWidth = 1280;
        }
        this.mCurrentActivty=currentActvity;
		RecorderLogger.i(TAG, "LiveCloud--------QHVCLiveKit-----setOrientation():" + orientation+"-----previewHeight:"+previewHeight
				+"-------previewWidth:"+previewWidth);
    }

	/**
	 * prepare 打开相机和创建实体 create Entities
	 */
	public int prepare(){

		checkPrepareConfig();

		if ( HCCameraSurfaceRenderer.isMeiyanSupported() )
		{
			boolean isFaceSuccess=QhFaceApi.isAuthorizeSuccess();
			boolean isMakeUpSuccess=QhMakeUpApi.isAuthorizeSuccess();
			RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit----prepare()--------isFaceSuccess:"
					+isFaceSuccess+"-----isMakeUpSuccess:"+isMakeUpSuccess);
		}
		RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit----prepare()----------");
		// This local shadows the config field; the field is what getConfig caches.
		QHVCSdkConfig config = QHVCSdk.getInstance().getConfig();
		mStateSessionId = MD5.encryptMD5(String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt()));
		mLiveCloudRecorder = LiveCloudRecorder.staticCreate(mContext,false);
		// Must run before initCamera so transformMediaSettings sees the resolved hardware size.
		if(mEncodeMethod == 1)
		{
			getHardEncodeSize();
		}

		//如果不是高级用户 就全部设置成默认
		if (!isAdvance) {
			mQHVCMediaSettings = new QHVCMediaSettings.Builder().build();
			mQHVCPublishSettings = new QHVCPublishSettings.Builder().build();
			mLiveCloudRecorder.setCallBack(initRecorderCallBack(mQHVCRecorderCallBack,null));
		}

		// On a second prepare the cached config is reused, keeping the first channel id, push
		// address and session id.
		mLiveCloudRecorder.setConfig(getConfig(mChannelId, config, mStateSessionId,rtmpPushAddr));

		if (mQHVCMediaSettings == null)
			mQHVCMediaSettings = new QHVCMediaSettings.Builder().build();
		if (mQHVCPublishSettings == null)
			mQHVCPublishSettings = new QHVCPublishSettings.Builder().build();

		// Chooses the codec type given to the texture encoder in initSurfaceRenderer.
		if (mQHVCMediaSettings.getOutputVideoFormat() == 0)
			mEncodeType = 1;
		else if (mQHVCMediaSettings.getOutputVideoFormat() == 16)
			mEncodeType = 2;

		// Needs mQHVCPublishSettings, which is why the null defaults are filled first.
		int rst = mLiveCloudRecorder.createSession(transformPublishSettings());
		mLiveCloudRecorder.setAutoAdjustState(openAutoAdjust);
		//初始化 相机
		initCamera();

		//初始化 高级用户  画面返回监听
		initOutputImageCallback();
		return rst;
	}

	/**
	 * Only reports error 999003 through the callback; prepare continues either way.
	 */
	private void checkPrepareConfig(){

		//回调不为空，id为空的情况返回
		if(mQHVCRecorderCallBack != null && TextUtils.isEmpty(mChannelId))
			mQHVCRecorderCallBack.onState(-1,999003 , 0, "channelId为空");

	}

    /**
     * 开始预览
     */
    public void startPreview() {
    	
		RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit----startPreview()----------");

		if (!isStartRecord && mHCCameraSurfaceRenderer == null)
		{
			initSurfaceRenderer();
		}

		isStartRecord = true;
    }

    /**
     * 开始发布
     */
    public void startPublish(){
		RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit----startPublish()----------");
       
		if (mLiveCloudRecorder != null)  
            mLiveCloudRecorder.start();

		// Encoding resumes only while video is enabled; audio-only sessions keep the encoder
		// paused.
		if(mEncodeMethod == 1 && enableVideo)
        {
        	if(mTextureMovieEncoder!=null)
        	{
        		mTextureMovieEncoder.resumeEncoder();
        	}
        }           
    }

    /**
     * 暂停预览
     */
    public void pausePreview(){

		if(workThreadPoolExecutor!=null)
		{
			workThreadPoolExecutor.execute(new Runnable() {
				@Override
				public void run() {
					if (mLiveCloudRecorder != null) {
						RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit-------pausePreview()----------");
						releaseCamere();
						isStartRecord = false;
					}
				}
			});
		}

    }

    /**
     * 暂停发布
     */
    public void pausePublish(){

		if(workThreadPoolExecutor!=null)
		{
			workThreadPoolExecutor.execute(new Runnable() {
				@Override
				public void run() {
					if (mLiveCloudRecorder != null) {
						RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit-------pausePublish----------");
						mLiveCloudRecorder.pauseAudioRecord();
						if (mEncodeMethod == 2)
							mLiveCloudRecorder.pauseVideoRecord();
						else {
							if (mTextureMovieEncoder != null) {
								mTextureMovieEncoder.pauseEncoder();
							}
						}
						mLiveCloudRecorder.pausePublish();

						mLiveCloudRecorder.setPlayState(4);

					}
				}
			});
		}

    }

    /**
     * 重新开始预览
     */
    public void resumePreview(){

		if(workThreadPoolExecutor!=null)
		{
			workThreadPoolExecutor.execute(new Runnable() {
				@Override
				public void run() {

					RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit-------resumePreview----------");
					if (mLiveCloudRecorder != null && enableVideo) {
						resetCamera();
						if (mEncodeMethod == 2)
							mLiveCloudRecorder.resumeVideoRecord(mCamera);
					}
				}
			});

		}
    }

    /**
     * 重新开始发布
     */
    public void resumePublish(){

		if(workThreadPoolExecutor!=null)
		{
			workThreadPoolExecutor.execute(new Runnable() {
				@Override
				public void run() {
					if (mLiveCloudRecorder!= null) {
						RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit-------resumePublish----------enableVideo:"+enableVideo+"---enableAudio:"+enableAudio
								+"----mEncodeMethod:"+mEncodeMethod);
						mLiveCloudRecorder.setPlayState(3);
						if (enableAudio)
							mLiveCloudRecorder.resumeAudioRecord();

						if (mEncodeMethod == 2)
						{
							if (enableVideo)
								mLiveCloudRecorder.resumeVideoTransport();
						}
						else
						{
							if (enableVideo && mTextureMovieEncoder != null)
								mTextureMovieEncoder.resumeEncoder();
						}
						mLiveCloudRecorder.resumePublish();
					}
				}
			});

		}
    }

    /**
     * stop
     */
    public void stop(){
		RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit-------stop()----------");
        if (mLiveCloudRecorder != null)
            mLiveCloudRecorder.stop(0);
    }
    
	 /**
     * 是否正在直播
     */
    public boolean isPublishState(){
    	RecorderLogger.i(TAG, "LiveCloud-----isPublishState()----------");
        if (mLiveCloudRecorder != null) {
            if (mLiveCloudRecorder.getPlayState() == 3) {
                return true;
            } else
                return false;
        } else
            return false;
	}

    /**
     * 释放实体
     */
    public void release(){
    	RecorderLogger.i(TAG, "LiveCloud-----release()----------");
    	releaseCamere();
    	unInitTimer();

    	mCameraHelper = null;
    	if(face_dectect_thread_exec != null)
    	{
    		face_dectect_thread_exec.shutdownNow();
    		face_dectect_thread_exec = null;
    	}
    	
        if (mLiveCloudRecorder != null) {
            mLiveCloudRecorder.stop(0);
            mLiveCloudRecorder.release();
        }
        
		if (mGlSurfaceView != null) {
			// notifyPausing must run on the GL thread, so it is queued on the view rather than
			// called directly.
			mGlSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					// notify the renderer that we want to change the encoder's
					// state
					if (mHCCameraSurfaceRenderer != null) {
						mHCCameraSurfaceRenderer.notifyPausing();
					}
				}
			});
		}

		if(mTextureMovieEncoder != null)
		{
			mTextureMovieEncoder.stopRecording();
			mTextureMovieEncoder.clear();

		}
		
		mRecorderCallBack = null;
		if(workThreadPoolExecutor!=null)
		{
			workThreadPoolExecutor.shutdown();
			try {
				// Blocks until every queued pause or resume task finishes; calling release from a
				// task on this executor would wait on itself.
				workThreadPoolExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			workThreadPoolExecutor = null;

		}
		

		config = null;
		mInstance = null;
    }

    /**
     * Registers the forwarder only when an output image callback was set before prepare.
     */
    private void initOutputImageCallback() {
        if (mLiveCloudRecorder != null && mOutputImageCallBack != null) {
            RecorderOutputImageCallBack mRecorderOutputImageCallBack = new RecorderOutputImageCallBack() {
                @Override
                public void onOutputImage(byte[] data, int limitWidth, int limitHeight, int cropType) {
                    mOutputImageCallBack.onOutputImage(data, limitWidth, limitHeight, cropType);
                }
            };
            mLiveCloudRecorder.setRecorderOutputImageCallBack(mRecorderOutputImageCallBack);
        }
    }

    /**
     * 获取输出画面,需要几帧就调几次
     */
    public void getOutputImage() {
        if (mHCCameraSurfaceRenderer != null) {
			RecorderLogger.i(TAG, "LiveCloud-----getOutputImage()----------");
            mHCCameraSurfaceRenderer.setNeedCapture();
        }
    }

    /**
	 * 设置是否包含摄像头数据
	 * 
	 * @param isTrue
	 *            是否包含
	 */
    public void setEnableVideo(boolean isTrue){
		if (isStartRecord)
			if (this.enableVideo != isTrue) {
				RecorderLogger.i(TAG, "LiveCloud-----setEnableVideo()-----enableVideo:" + isTrue);

				if (isTrue)
					initCamera();
				else
					releaseCamere();
			}

		this.enableVideo = isTrue;

    }

	/**
	 * 是否包含 摄像头输出
	 */
    public boolean isVideoEnable() {
        return this.enableVideo;
    }

	/**
	 * 设置是否包含关闭音频数据
	 * 
	 * @param isTrue
	 *            true包含 false 不包含 默认是true
	 * 
	 */
    public void setEnableAudio(boolean isTrue) {
        this.enableAudio = isTrue;

        if (isStartRecord) {

        }
    }

	/**
	 * 是否包含音频数据
	 */
    public boolean isAudioEnable() {
        return this.enableAudio;
    }

    
    /**
	 * 设置码率
	 * 
	 * @param bitrate  码率
	 */
    public void setBitrate(int bitrate){
		RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit-----------setBitrate()----------avgBitrate:"+bitrate);
		this.avgBitrate = bitrate;
    }

    /**
	 * 添加水印
	 * 
	 * @param bitmap  水印bitmap
	 * @param x       水印x轴
	 * @param y       水印y轴
	 * @param number  固定参数
	 * 
	 */
    public void addWaterMark(Bitmap bitmap ,int x,int y,int number){
		RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit-----------addWaterMark()----------");
    	
		if(mEncodeMethod == 2)
		{
	        if (mLiveCloudRecorder != null) {
	            mLiveCloudRecorder.addWaterMark(bitmap, x, y, number);
	        }
		}
		else
		{
			if(mTextureMovieEncoder != null)
			{
				mTextureMovieEncoder.addWaterMark(bitmap, x, y);
			}
		}
    }

    /**
	 * 删除所有的水印
	 * 
	 */
    public void removeAllWaterMark(){
		if(mEncodeMethod == 2)
		{
	        if (mLiveCloudRecorder != null) {
	    		RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit-----------removeAllWaterMark()----------");
	            mLiveCloudRecorder.removeAllWaterMark();
	        }
		}
		else
		{
			if(mTextureMovieEncoder != null)
			{
				mTextureMovieEncoder.clear();
			}
		}
    }

    /**
     * 设置静音
     */
    public void setMute(boolean isMute) {
    	RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit-----------setMute()----------isMute:"+isMute);
        if (mLiveCloudRecorder != null)
            mLiveCloudRecorder.setMute(isMute);
    }


    /**
     * 是否静音
     */
    public boolean isMute() {
        if (mLiveCloudRecorder != null) {
			RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit-----------isMute()----------isMute:"+mLiveCloudRecorder.isMute());
            return mLiveCloudRecorder.isMute();
        }
        return false;
    }

	public void setAutoAdjustState(int open)
	{
		RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit-----------setAutoAdjustState()----------open:"+open);
		openAutoAdjust = open;
	}

    /**
	 * 设置相机方向 前置 后置
	 * 
	 * @see Camera.CameraInfo#CAMERA_FACING_BACK 后置
	 * @see Camera.CameraInfo#CAMERA_FACING_FRONT 前置
	 */
    public void setCameraFacing(int cameraFacing) {
		RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit-----------setCameraFacing()----------cameraFacing:"+cameraFacing);
		if (cameraFacing == mCurrentCameraType)
			return;
		mCurrentCameraType = cameraFacing;

		resetCamera();
    }

	/**
	 * Toggles between front and back, then initCamera reopens the camera and rebuilds media
	 * settings so rotation matches the new facing.
	 */
	public void switchCameraFacing() {
		if (mCurrentCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
			mCurrentCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
		} else {
			mCurrentCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
		}
		RecorderLogger.i(TAG,"LiveCloud-----QHVCLiveKit-------switchCameraFacing()--------mCurrentCameraType:"+mCurrentCameraType);
		initCamera();
	}

    /**
     * 设置镜像
     */
    public void setMirro(boolean isMirro) {
    	isVideoEncodeMirro = isMirro;
		if (mHCCameraSurfaceRenderer != null) {
			RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit-------setMirro()--------isMirro:" + isMirro);
			mHCCameraSurfaceRenderer.setNeedMirro(isMirro);
			mHCCameraSurfaceRenderer.setNeedPreviewMirro(isMirro);
		}
    }

	/**
	 * 获取是否镜像
	 */
	public boolean isMirro() {
		RecorderLogger.i(TAG, "LiveCloud-----QHVCLiveKit-------isMirro()--------isVideoEncodeMirro:"+isVideoEncodeMirro);
		return isVideoEncodeMirro;
	}
	
    /**
     * 返回图片数据
     */
    public void setOutputImageDataCallBack (QHVCOutputImageCallBack qHVCOutputImageCallBack) {
        this.mOutputImageCallBack = qHVCOutputImageCallBack;
    }

    /**
     * Same check that gates the beauty and face libraries.
     */
    public boolean isSupportHardwareCoding() {
		RecorderLogger.i(TAG,"LiveCloud-----QHVCLiveKit-------isSupportHardwareCoding():"+HCCameraSurfaceRenderer.isMeiyanSupported());
        return HCCameraSurfaceRenderer.isMeiyanSupported();
    }


    // ===========================================inner call
    // back============================================================================//

    protected RecorderCallBack initRecorderCallBack(final QHVCRecorderCallBack mQHVCRecorderCallBack, final QHVCScheduleCallBack mQHVCScheduleCallBack) {
        if (mRecorderCallBack == null)
            mRecorderCallBack = new RecorderCallBack() {
                @Override
                public void recorderState(int stateType, int errCode,
                                          int extra, String message) {

                    mQHVCRecorderCallBack.onState(stateType, errCode, extra,
                            message);
                }


                @Override
                public void scheduleCallback(int errCode, int scheduleType,
                                             String url, String topAddr, String serverName) {
                    if (mQHVCScheduleCallBack != null)
                        mQHVCScheduleCallBack.scheduleCallback(errCode, scheduleType, url, topAddr, serverName);
                }

                @Override
                public void snCallback(int ERR_CODE, String sn) {

                }

                @Override
                public void onEncodedMessage(int mediaType, int flag, ByteBuffer byteBuffer, int size, long timestamp) {
                    mQHVCRecorderCallBack.onEncodedMessage(mediaType, flag, byteBuffer, size, timestamp);
                }
            };
        return mRecorderCallBack;
    }
    //==============================================================================================================//

    //===========================inner temporary variable and values======================================= //
	protected LiveCloudConfig getConfig(String channelId,QHVCSdkConfig config,String stateSessionId,String rtmpPushAddr){

		if(this.config != null)
		{
			RecorderLogger.i(TAG, "LiveCloud---------getConfig():config !=null:config:"+ this.config.toString());
			return this.config;
		}


		this.config = new LiveCloudConfig();

		this.config.setCid(channelId);
		this.config.setUid(config.getUserId());
		this.config.setVer(config.getAppVersion());
		this.config.setBid(config.getBusinessId());
		this.config.setSid(stateSessionId);
		this.config.setMid(config.getMachineId());
		this.config.setNet(config.getNetworkType());
		this.config.setSn(rtmpPushAddr);
		// Timestamp in whole seconds.
		String timestamp=String.valueOf((System.currentTimeMillis()/1000));
		// The sign is the MD5 of a string of channel id, user id and a key suffix; one specific
		// channel id uses a different suffix.
		String string = "channel__" + this.config.getCid() + "userid__" + this.config.getUid() + "key_YOUR_SIGN_SECRET";
		if(channelId != null && channelId.equals("live_yingshi") )
			string = "channel__" + this.config.getCid() + "userid__" + this.config.getUid() + "key_YOUR_SIGN_SECRET_LIVE";
		
		String sign= MD5.encryptMD5(string);
		this.config.setSign(sign);
		this.config.setTs(timestamp);
		RecorderLogger.i(TAG, "LiveCloud---------getConfig():config:"+ this.config.toString());
		return this.config;

	}

	/**
	 * Copies retry, session id, MP4 options and the push address; a nonzero only-to-file flag
	 * replaces the address with an empty string, and a non-empty MP4 path has its parent directory
	 * created first.
	 */
	protected PublishSettings transformPublishSettings(){

		PublishSettings mPublishSettings=new PublishSettings();

		mPublishSettings.setMax_retry(mQHVCPublishSettings.getMax_retry());
		mPublishSettings.setSid(mStateSessionId);
		mPublishSettings.setMp4Optimize(mQHVCPublishSettings.getMp4Optimize());
		
		mPublishSettings.setOnlyToFile(mQHVCPublishSettings.getOnlyToFile());
		if(mQHVCPublishSettings.getOnlyToFile() == 0)
		{
			mPublishSettings.setRtmpPushAddr(rtmpPushAddr);
		}
		else
		{
			mPublishSettings.setRtmpPushAddr("");
		}
		

		String   mp4FileName =  mQHVCPublishSettings.getMp4FileName();
		if(!TextUtils.isEmpty(mp4FileName))
		{
			checkFileExist(mp4FileName);
			mPublishSettings.setMp4FileName(mp4FileName);
		}
		RecorderLogger.i(TAG, "transformPublishSettings():" + mPublishSettings.toString());
		return mPublishSettings;
	}

	/**
	 * Creates missing parent directories of the MP4 path so the recorder can create the file.
	 */
	private void checkFileExist(String path) {

		// 父目录不存在时创建
		File f = new File(path);
		if(!f.getParentFile().exists())
		{
			f.getParentFile().mkdirs();
            RecorderLogger.i(TAG,"checkFileExist():mkdirs");
		}

	}

	/**
	 * Maps external settings to recorder settings. Method 2 derives rotation and codec size from
	 * orientation and facing, while method 1 uses the resolved hardware size for source and codec
	 * with no rotation. Also stores the result in mediaSetting for the renderer.
	 */
	protected MediaSettings transformMediaSettings(){

		mediaSetting=new MediaSettings();
		mediaSetting.setInputVideoFormat(mQHVCMediaSettings.getInputVideoFormat());
		mediaSetting.setOutputVideoFormat(mQHVCMediaSettings.getOutputVideoFormat());
		
		if(mEncodeMethod == 2)
		{
			int cameraOrientation = 0;
			cameraOrientation = CameraHelper.getCameraDisplayOrientation(
	            mCurrentActivty, mCurrentCameraType);
	        RecorderLogger.i("LiveCloudRecorder", "-mCameraOrientation:" + cameraOrientation + "*****");
	        // Portrait: front camera rotates 270, back 90, and the larger codec dimension becomes
	        // the height. Example: codec 360 and 640 in either order gives width 360, height 640.
	        if(orientation == 1)
	        {
				if(mCurrentCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT)
				{
					mediaSetting.setRotate(270);
				}
				else
				{
					mediaSetting.setRotate(90);
				}
	            mediaSetting.setCodecHeight(Math.max(mQHVCMediaSettings.getCodecHeight(), mQHVCMediaSettings.getCodecWidth()));
	            mediaSetting.setCodecWidth(Math.min(mQHVCMediaSettings.getCodecHeight(), mQHVCMediaSettings.getCodecWidth()));
	        }
	        else
	        {
				// Landscape: front camera uses the display orientation modulo 360, back uses 0,
				// and the larger dimension becomes the width, for example 640x360.
				if(mCurrentCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT)
				{
					mediaSetting.setRotate(cameraOrientation % 360);
				}
				else
				{
					mediaSetting.setRotate(0);
				}
	            mediaSetting.setCodecHeight(Math.min(mQHVCMediaSettings.getCodecHeight(), mQHVCMediaSettings.getCodecWidth()));
	            mediaSetting.setCodecWidth(Math.max(mQHVCMediaSettings.getCodecHeight(), mQHVCMediaSettings.getCodecWidth()));
	        }
			// Camera frames arrive in landscape order, so the source always has the larger preview
			// side as width, for example 1280x720.
			mediaSetting.setSourceWidth(Math.max(previewWidth,previewHeight));
			mediaSetting.setSourceHeight(Math.min(previewWidth,previewHeight));
			
		}
		else
		{
			mediaSetting.setSourceWidth(hardEncodeSizeWidth);
			mediaSetting.setSourceHeight(hardEncodeSizeHeight);
			mediaSetting.setCodecWidth(hardEncodeSizeWidth);
			mediaSetting.setCodecHeight(hardEncodeSizeHeight);
			mediaSetting.setRotate(0);
		}

		mediaSetting.setCropMode(mQHVCMediaSettings.getCropMode());
		mediaSetting.setAvgBitrate(avgBitrate);

        mediaSetting.setFps(mQHVCMediaSettings.getFps());
		mediaSetting.setInputAudioFormat(mQHVCMediaSettings.getInputAudioFormat());
		mediaSetting.setOutputAudioFormat(mQHVCMediaSettings.getOutputAudioFormat());
		mediaSetting.setSampleRate(mQHVCMediaSettings.getSampleRate());
		mediaSetting.setTargetBitrate(mQHVCMediaSettings.getTargetBitrate());
		mediaSetting.setChannelConfig(mQHVCMediaSettings.getChannelConfig());
		mediaSetting.setIDRInterval(mQHVCMediaSettings.getIFrameInterval());

		RecorderLogger.i(TAG, "transformMediaSettings():" + mediaSetting.toString());

		return mediaSetting;
	}

	/**
	 * Opens the camera, then registers it and fresh media settings with the recorder; it must run
	 * after the recorder exists and after prepare has filled the settings.
	 */
	private void initCamera() {
		RecorderLogger.i(TAG,"LiveCloud-----initCamera()----mEncodeMethod:"+mEncodeMethod);
		resetCamera();

		// The second argument is false when the input video format is 1 and for method 1, true
		// otherwise in method 2.
		if(mEncodeMethod == 2) {
            // 软编：输入格式为1时不使用 byteBuffer 输入
			if(mQHVCMediaSettings.getInputVideoFormat() == 1)
			{
				mLiveCloudRecorder.setInputAndRecord(mContext, false,enableAudio,mCamera, transformMediaSettings());
			}
			else
			{
				mLiveCloudRecorder.setInputAndRecord(mContext, true, enableAudio,mCamera, transformMediaSettings());
			}
        } else
        	mLiveCloudRecorder.setInputAndRecord(mContext,false, enableAudio, mCamera, transformMediaSettings());

    }

    /**
     * reset the camera. and start the preview
     * 此方法用来 处理：surface创建回调 surface 大小改变回调 切换摄像头
     */
    private synchronized void resetCamera() {
        if (changeCameraLock || mGlSurfaceView == null) {
            return;
        }
        RecorderLogger.i(TAG, "LiveCloud------resetCamera()----");
        changeCameraLock = true;
        try {
            // ===== open ======
            if (mCamera != null) {
                // An open camera is released first so the facing field decides which camera opens
                // next.
                releaseCamere();
            }
            if (mCamera == null) {

                if(mCameraHelper == null)
                {
                	mCameraHelper= new CameraHelper();
                }
                if(mCurrentCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT)
                {
                    mCamera = mCameraHelper.openFrontCamera();
                }else {
                	mCurrentCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
                    mCamera = mCameraHelper.openBackCamera();
                }

            }

            if (mCamera == null) {
                mQHVCRecorderCallBack.onState(-1,999001 , 0, "打开相机失败");
                return;
            }
			// ===== get provide sizes ======
			Camera.Parameters parameters = mCamera.getParameters();

			// Sizes are cached only the first time; a null list ends the reset with the camera
			// left open.
			if (mCameraSizes == null || mCameraSizes.size() == 0) {
				List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
				if (supportedSizes == null) {
					return;
				}
				List<Camera.Size> sizeList = new ArrayList<Camera.Size>();
				for (Camera.Size s : supportedSizes) {

					if (Logger.LOG_ENABLE) {
						Logger.e(TAG, "LiveCloud" + s.width + "===支持的size===" + s.height);
					}
					sizeList.add(s);
				}

				mCameraSizes = sizeList;
				if (mCameraSizes.size() == 0) {
					return;
				}

			}


			// ===check size ====
			boolean unSupportedSize = true;

			// Landscape compares the larger camera side with previewWidth; portrait compares it
			// with previewHeight. Example in portrait with 720x1280 preview: a size is accepted
			// only if its larger side is 1280 and its smaller side 720.
			if(orientation == 2)
			{
				for(Camera.Size s:mCameraSizes)
				{
					if(s != null && Math.max(s.width,s.height) == previewWidth ){
						if(Math.min(s.width,s.height) == previewHeight)
						{
							unSupportedSize = false;
							break;
						}
					}
				}
			}
			else
			{
				for(Camera.Size s:mCameraSizes)
				{
					if(s != null && Math.max(s.width,s.height) == previewHeight ){
						if(Math.min(s.width,s.height) == previewWidth)
						{
							unSupportedSize = false;
							break;
						}
					}
				}
        	}

			if (unSupportedSize) {
				mQHVCRecorderCallBack.onState(-1,999002 , 0, "相机不支持的预览尺寸");
				releaseCamere();
				return;
			}

		
          // Focus is applied before the preview format and size so its own setParameters call goes
          // out first.
          setCameraFocusMode(mCamera, parameters);
          
			parameters.setPreviewFormat(ImageFormat.NV21);
			// The camera always takes the landscape-ordered size, 1280x720 in either orientation.
			parameters.setPreviewSize(Math.max(previewWidth,previewHeight), Math.min(previewWidth,previewHeight));
			RecorderLogger.i(TAG, "LiveCloud------initCamera():orientation:"+orientation);
			if(orientation == 2)
			{
				mCamera.setDisplayOrientation(0);
			}	
			else
			{
				mCamera.setDisplayOrientation(90);
			}
           
            mCamera.setParameters(parameters);
            try {
            	// Before the renderer reports its texture nothing is attached; onSurfaceCreated
            	// attaches the camera and starts preview later.
            	if(mCurrentSurfacetexure != null)
            	{
					mCamera.setPreviewTexture(mCurrentSurfacetexure);
					setPreViewCallbackWithBuffs();// 开启接收数据
					mCamera.startPreview();
            	}

            } catch (IOException ioe) {
                // Rewrapped so the outer catch reports it as error 999001.
                throw new RuntimeException(ioe);
            }

        } catch (Exception e) {
        	mQHVCRecorderCallBack.onState(-1,999001 , 0, "开相出现问题");
			RecorderLogger.e(TAG,"LiveCloud------initCamera():e:"+e.toString());
            e.printStackTrace();
        } finally {
            // Clears the lock on every path, including the early returns.
            changeCameraLock = false;
        }
    }

    /**
     * releaseCamere the camera
     */
    private synchronized void releaseCamere() {
		RecorderLogger.i(TAG,"LiveCloud------releaseCamere()");
        if (mCamera != null && !releasingCamera.get()) {
            releasingCamera.set(true);
            try {
                mCamera.setPreviewCallback(null);
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.stopPreview();
                mCamera.lock();
                mCamera.release();
                mCamera = null;
            } catch (RuntimeException e) {
            	mQHVCRecorderCallBack.onState(-1,999001 , 0, "开相出现问题");
                RecorderLogger.e(TAG,"LiveCloud------releaseCamere():e:"+e.toString());
            } catch (Exception e) {
                e.printStackTrace();
            	mQHVCRecorderCallBack.onState(-1,999001 , 0, "开相出现问题");
				RecorderLogger.e(TAG,"LiveCloud------releaseCamere():e:"+e.toString());
            }
            releasingCamera.set(false);
        }
    }
    
	/**
	 * Method 2 gets a renderer with no encoder. Method 1 gets a texture encoder that starts paused
	 * and forwards to the recorder; the renderer is configured from mediaSetting, so prepare must
	 * have run.
	 */
	private void initSurfaceRenderer() {
		RecorderLogger.i(TAG, "LiveCloud------initSurfaceRenderer()");
		// sdk内部设置 编码 类型
		if (mEncodeMethod == 2) {
			mHCCameraSurfaceRenderer = new HCCameraSurfaceRenderer(null, mRendererCallback,mContext,orientation,mEncodeMethod);
		} else {
			mTextureMovieEncoder = new HCTextureMovieEncoder(mContext, mEncodeType);
			mTextureMovieEncoder.pauseEncoder();
			mTextureMovieEncoder.setPublish(mLiveCloudRecorder);
			mTextureMovieEncoder.setDraEff(m_draw_eff);
			mHCCameraSurfaceRenderer = new HCCameraSurfaceRenderer(mTextureMovieEncoder,mRendererCallback,mContext,orientation,mEncodeMethod);
			mHCCameraSurfaceRenderer.setEncoderQuality(mHardEncodeSize);
			mHCCameraSurfaceRenderer.setBitrate(mediaSetting.getAvgBitrate());
			mHCCameraSurfaceRenderer.setMaxFps(mediaSetting.getFps());
			// The interval is the IDR interval divided by fps in integer arithmetic; for example
			// 60 and 15 give 4.
			mHCCameraSurfaceRenderer.setIframeInterval(mediaSetting.getIDRInterval()/mediaSetting.getFps());
			mHCCameraSurfaceRenderer.setDrawEff(m_draw_eff);
			mHCCameraSurfaceRenderer.setUseQhface(m_b_use_qhfacedetected);
		}
		// The renderer draws only on requestRender, which the fps timer supplies once the surface
		// exists.
		mGlSurfaceView.setRenderer(mHCCameraSurfaceRenderer);
		mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		
		
		if (mEncodeMethod == 1) {
			if (mGlSurfaceView != null) {
				// Runs on the GL thread so the renderer updates its preview size there.
				mGlSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						mHCCameraSurfaceRenderer.setCameraPreviewSize(previewWidth,previewHeight, 8, 0);// 预览数据暂时写死
						mHCCameraSurfaceRenderer.setIsFrontCamera(false);
					}
				});
			}
		}
			
	}

	/**
	 * When the renderer's surface exists, the texture is stored for later resets, an open camera
	 * is attached and started, and the redraw timer begins at the configured fps.
	 */
	HCCameraSurfaceRenderer.RendererCallback mRendererCallback = new HCCameraSurfaceRenderer.RendererCallback() {
		@Override
		public void onSurfaceCreated(SurfaceTexture surface) {

			RecorderLogger.i(TAG,"LiveCloud------onSurfaceCreated");
			mCurrentSurfacetexure = surface;
			if (mCamera != null) {

				try {
					mCamera.setPreviewTexture(mCurrentSurfacetexure);
					setPreViewCallbackWithBuffs();// 开启接收数据
					mCamera.startPreview();
				} catch (RuntimeException e) {
					e.printStackTrace();
					mQHVCRecorderCallBack.onState(-1,999001 , 0, "开相出现问题");
					RecorderLogger.e(TAG,"LiveCloud------onSurfaceCreated():e:"+e.toString());
				} catch (IOException e) {
					e.printStackTrace();
					mQHVCRecorderCallBack.onState(-1,999001 , 0, "开相出现问题");
					RecorderLogger.e(TAG,"LiveCloud------onSurfaceCreated():e:"+e.toString());
				}
			}
			initControlFPSTimer(mediaSetting.getFps());
		}

		@Override
		public void onSurfaceChanged(SurfaceTexture surface) {

		}
	};

	/**
	 * Requests one redraw per new camera frame on the preview view.
	 */
	SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
		@Override
		public void onFrameAvailable(SurfaceTexture surfaceTexture) {
			mGlSurfaceView.requestRender();
		}
	};

    /**
     * Created once per timer lifetime; later calls do nothing until unInitTimer clears it.
     * Example: 15 fps gives a 66 ms period, and a non-positive fps falls back to 33 ms.
     */
    private void initControlFPSTimer(int fps) {

        if (mFPSTimer == null)
            mFPSTimer = new Timer();

        if (mFPSTimerTask == null) {

            mFPSTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mGlSurfaceView.requestRender();
                }

            };

            //异步操作
            if (fps > 0)
                mFPSTimer.scheduleAtFixedRate(mFPSTimerTask, 0, 1000 / fps);
            else
                mFPSTimer.scheduleAtFixedRate(mFPSTimerTask, 0, 33);
        }

    }

    private void unInitTimer() {
        if (mFPSTimer != null) {
            mFPSTimer.cancel();
            mFPSTimer = null;
        }

        if (mFPSTimerTask != null) {
            mFPSTimerTask.cancel();
            mFPSTimerTask = null;
        }
    }

	/**
	 * 设置摄像头的聚焦
	 * 
	 * @param camera
	 * @return 设置是否成功
	 */
	private boolean setCameraFocusMode(Camera camera, Camera.Parameters parameters) {
		List<String> focusModes = parameters.getSupportedFocusModes();
		
		if (focusModes == null) {
			return false;
		}

		String focusMode = null;

		if (bAutoFocus && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
		} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
			focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;

		} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
			focusMode = Camera.Parameters.FOCUS_MODE_INFINITY;

		}

		try {
            if (!TextUtils.isEmpty(focusMode)) {
                parameters.setFocusMode(focusMode);
                camera.setParameters(parameters);
                return true;
            }
        }catch (Exception e){
            // When applying the chosen mode throws, the parameters are reset to the camera's
            // current mode and false is returned.
            parameters.setFocusMode(parameters.getFocusMode());
        }
		return false;
	}
    
    /**
     * Installs the frame callback only in method 1 with effect support; method 2 leaves preview
     * data to the recorder.
     */
    private void setPreViewCallbackWithBuffs() {
    	// 软编暂时不需要接收数据
    	 if (mCamera != null && mEncodeMethod == 1 && HCCameraSurfaceRenderer.isMeiyanSupported()){
           mCamera.setPreviewCallback (mPreviewCallback);
    	 }
    }

    Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            catchPoints(data);
		}
	};

	/**
	 * Copies the frame into the one-slot queue and submits a task that takes the newest frame,
	 * downscales it by 8, detects a face and publishes points. Returns early when neither effects
	 * nor face points are in use.
	 */
	private void catchPoints(final byte[] yuv) {
		if (!m_draw_eff.getUseEff() && !m_draw_eff.getUseFacePoint())
			return;

		if(m_b_use_qhfacedetected && QhTracker == null){
			QhTracker = m_draw_eff.getQhTracker(mContext);
		}

		// Any value modulo 1 is 0, so every frame continues.
		if ( (n_frame_ctrl++) % 1 != 0 )
			return;

		// A fresh copy per frame, so the worker thread owns an array independent of the camera's
		// buffer.
		data_inner = new byte[yuv.length];

		System.arraycopy(yuv, 0, data_inner, 0, yuv.length);
        // When the slot is full the older frame is discarded and the newest stored, so a task may
        // later find the queue empty.
        if (!m_yuv_buff.offer(data_inner)){
            m_yuv_buff.clear();
            m_yuv_buff.offer(data_inner);
        }

		m_thread_exec_counter.incrementAndGet();

		face_dectect_thread_exec.execute(new Runnable()
		{
			public void run()
			{

                byte[] yuv_run =  null;

                try {
                    // A zero wait returns null at once if another task already took the frame;
                    // that task then ends without work.
                    yuv_run = m_yuv_buff.poll(0, TimeUnit.MILLISECONDS);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                m_thread_exec_counter.decrementAndGet();

                if (yuv_run == null)
                    return;

				// Sized from the preview dimensions on first use, 21600 bytes for 720x1280.
				if (data_rotate_scale == null)
                    data_rotate_scale = new byte[previewWidth / m_n_face_detected_scale * previewHeight / m_n_face_detected_scale * 3 / 2];

				long timestart = System.currentTimeMillis();

                if (mCameraHelper == null) {
                    mCameraHelper = new CameraHelper();
                }

                int degrees_rotate = 0;

                boolean b_inv_order = false;

                b_inv_order = mCurrentCameraType == CameraHelper.getCameraId(
                        Camera.CameraInfo.CAMERA_FACING_FRONT);

                // The rotation is 0 in landscape, 90 in portrait, and 270 in portrait when
                // b_inv_order holds; it is reported only by the debug log below.
                if (orientation == 2)
                {
                    /* 横屏*/
                    degrees_rotate = 0;
                }
                else {
                    /* 竖屏 */
                    degrees_rotate = 90;

                    if (b_inv_order) {
                        degrees_rotate += 180;
                    }
                }

                // The full frame, larger side as width, is then scaled by 1/8 into
                // data_rotate_scale before detection.
                degrees_rotate %= 360;

                // only rotate do not need to transform YV12
                LibYuv.turnAndRotation(yuv_run, Math.max(previewWidth,previewHeight), Math.min(previewWidth,previewHeight), data_rotate_scale,
                        previewWidth / m_n_face_detected_scale,
                        previewHeight / m_n_face_detected_scale, 0, 0, 1);

                RecorderLogger.d(TAG, "DetectedFace rotate:" + degrees_rotate);

                if (m_b_use_qhfacedetected) {
					RecorderLogger.d(TAG, "trans time is: " + (System.currentTimeMillis() - timestart));

					long timestart1 = System.currentTimeMillis();
					QHVCDrawEff2.QhTracker tracker_count = QhTracker;

					byte[] indata = data_rotate_scale;

					// For a 720x1280 preview these are 160 and 90, the detection image size.
					int n_ww = Math.max(previewWidth,previewHeight)/m_n_face_detected_scale;
					int n_hh = Math.min(previewWidth,previewHeight)/m_n_face_detected_scale;
					boolean bfront = mCurrentCameraType == CameraHelper.getCameraId(
					        Camera.CameraInfo.CAMERA_FACING_FRONT);

					QhFaceInfo info = tracker_count.detectedFace(indata, n_ww, n_hh, bfront);

					RecorderLogger.d(TAG, "faceu time is: " + (System.currentTimeMillis() - timestart1));

					// Without a face, stored faces and points are cleared so effects stop drawing
					// landmarks.
					if (info == null) {
						synchronized (m_draw_eff.stack_lock) {
							m_draw_eff.stack_faces.clear();
						}
						m_draw_eff.points = null;
					} else {
						// Keeps the face stack from growing past about ten entries by clearing it.
						if (m_draw_eff.stack_faces.size() > 10) {
							synchronized (m_draw_eff.stack_lock) {
								m_draw_eff.stack_faces.clear();
							}
						}
						PointF[] faceTmp = info.getPointsArray();

						// 前置摄像头需水平翻转
						if (b_inv_order)
						{
							for (int i = 0; i < faceTmp.length; i++) {
								// Mirrors x around previewWidth/8; with 720 width that is 90, so x
								// = 10 becomes 80.
								faceTmp[i].x = previewWidth/m_n_face_detected_scale - faceTmp[i].x;
							}
						}

						synchronized (m_draw_eff.stack_lock) {
							m_draw_eff.stack_faces.push(faceTmp);
						}

						if (faceTmp != null) {
							// Fixed at 95 points; copying assumes the tracker returns no more than
							// 95.
							if (mPointFace == null) {
								mPointFace = new PointF[95];
								for (int i = 0; i < 95; i++) {
									mPointFace[i] = new PointF();
								}
							}
							for (int i = 0; i < faceTmp.length; i++) {
								mPointFace[i].x = faceTmp[i].x;
								mPointFace[i].y = faceTmp[i].y;
							}

							// Interleaved x,y pairs, 95 points times 2 = 190 floats.
							float[] pointarray = new float[190];

							if (pointarray.length != mPointFace.length * 2)
							{
								pointarray = new float[mPointFace.length * 2];
							}

							for (int i = 0; i < mPointFace.length; i++) {
								pointarray[i * 2] = mPointFace[i].x;
								pointarray[i * 2 + 1] = mPointFace[i].y;

							}

							// The new array replaces the previous one as a single reference write.
							m_draw_eff.points = pointarray;
						}
					}
				}
			}
		});
	}

    /**
     * Starts the accelerometer lazily and reads its 0 to 3 direction; for the rear camera (4 - d)
     * % 4 swaps 1 and 3 and keeps 0 and 2.
     */
    private int updateDirection() {
        boolean face = false;
        face = mCurrentCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT ? true : false;

        if (acc == null) {
            acc = new Accelerometer(mContext);
            acc.start();
        }
        mDirection = Accelerometer.getDirection();

        if (!face)
            mDirection = (4 - mDirection) % 4;

        switch (mDirection) {
            case 0:
                mDirection = 0;
                break;
            case 1:
                mDirection = 1;
                break;
            case 2:
                mDirection = 2;
                break;
            case 3:
                mDirection = 3;
                break;

            default:

                break;
        }

        return mDirection;
    }

	/**
	 * @param points
	 * @param width
	 * @param height
	 * @param direction 方向 0-3
	 * @param rotate 0竖屏1横屏
	 * @param rear
	 * @return
	 */
	protected PointF[] transformPoints(PointF[] points, int width, int height, int direction, int rotate, boolean rear) {
		PointF[] pointTmp = new PointF[points.length];
		for (int i = 0; i < points.length; i++) {
			pointTmp[i] = new PointF();
			pointTmp[i].set(points[i]);
			if (rotate == 0) {
				if (direction == 0) {
					pointTmp[i].x = points[i].y;
					pointTmp[i].y = (float) width - points[i].x;

					if (!rear) {
						pointTmp[i].x = (float) height - pointTmp[i].x;
						pointTmp[i].y = (float) width - pointTmp[i].y;
					}
				} else if (direction == 3) {
					if (rear) {
						pointTmp[i].x = (float) height - points[i].x;
						pointTmp[i].y = (float) width - points[i].y;
					}
				} else if (direction == 2) {
					pointTmp[i].x = (float) height - points[i].y;
					pointTmp[i].y = points[i].x;
					if (!rear) {
						pointTmp[i].x = (float) height - pointTmp[i].x;
						pointTmp[i].y = (float) width - pointTmp[i].y;
					}
				} else if (direction == 1) {
					if (!rear) {
						pointTmp[i].x = (float) height - pointTmp[i].x;
						pointTmp[i].y = (float) width - pointTmp[i].y;
					}
				}
			} else if (rotate == 1) {
				// With rotate 1 and direction 0 the points are copied unchanged.
				if (direction != 0) {
					if (direction == 3) {
						pointTmp[i].x = points[i].y;
						pointTmp[i].y = (float) height - points[i].x;
					} else if (direction == 2) {
						pointTmp[i].x = (float) width - points[i].x;
						pointTmp[i].y = (float) height - points[i].y;
					} else if (direction == 1) {
						pointTmp[i].x = (float) width - points[i].y;
						pointTmp[i].y = points[i].x;
					}
				}
			}
		}
		return pointTmp;
	}

	/**
	 * 点触屏幕，对焦
	 * 
	 * @param x
	 * @param y
	 */
	private void setCameraFocusing(float x, float y) {
	}

	/**
	 * Returns the effect object shared with the renderer, the encoder and the face thread.
	 */
	public QHVCDrawEff2 getQHVCDrawEff2() {
		return m_draw_eff;
	}

    /**
     * Returns the constant version string of this kit.
     */
    public static String getVersion() {
        return VERSION;
    }

    public void updateResolution(int width, int height) {
    }

	private void setCameraZoom(float scaleFactor){
	}

}
