/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the GL renderer of the camera preview with beauty and FaceU effects. The stand-in has no
 * beauty/FaceU library (isMeiyanSupported() is false, and the two *_OK flags stay false until
 * that library authorises): it makes the camera's SurfaceTexture when the GL surface is created,
 * tells the callback, and takes each new frame without drawing it.
 */
package com.qihoo.livecloud.hc;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.qihoo.livecloud.faceu.QHVCDrawEff2;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class HCCameraSurfaceRenderer implements GLSurfaceView.Renderer {

    public interface RendererCallback {
        void onSurfaceCreated(SurfaceTexture surface);

        void onSurfaceChanged(SurfaceTexture surface);
    }

    /** Set by the beauty library once authorised; false without it. */
    public static boolean initBeautyLibary_OK = false;
    /** Set by the FaceU library once authorised; false without it. */
    public static boolean initFaceULibaru_OK = false;

    private final HCTextureMovieEncoder mEncoder;
    private final RendererCallback mCallback;
    private final Context mContext;
    private final int mOrientation;
    private final int mEncodeMethod;
    private SurfaceTexture mSurfaceTexture;
    private QHVCDrawEff2 mDrawEff;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private boolean mFrontCamera = true;
    private boolean mMirror;
    private boolean mPreviewMirror;
    private boolean mUseQhface;
    private boolean mPausing;
    private boolean mNeedCapture;
    private int mEncoderQuality;
    private int mBitrate;
    private int mMaxFps;
    private int mIframeInterval;
    private float mMeiyan;
    private float mWhite;
    private float mBigEye;
    private float mSharpFace;
    private String mFaceUPath;

    public HCCameraSurfaceRenderer(HCTextureMovieEncoder encoder, RendererCallback callback, Context context,
                                   int orientation, int encodeMethod) {
        mEncoder = encoder;
        mCallback = callback;
        mContext = context;
        mOrientation = orientation;
        mEncodeMethod = encodeMethod;
    }

    /** Whether the beauty library is there: not in the stand-in. */
    public static boolean isMeiyanSupported() {
        return false;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        mSurfaceTexture = new SurfaceTexture(tex[0]);
        mPausing = false;
        if (mCallback != null) {
            mCallback.onSurfaceCreated(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        if (mCallback != null) {
            mCallback.onSurfaceChanged(mSurfaceTexture);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mSurfaceTexture != null && !mPausing) {
            mSurfaceTexture.updateTexImage();
        }
        mNeedCapture = false;
    }

    public void notifyPausing() {
        mPausing = true;
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    public void setCameraPreviewSize(int width, int height, int format, int flags) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public void setIsFrontCamera(boolean front) { mFrontCamera = front; }
    public void setNeedMirro(boolean mirror) { mMirror = mirror; }
    public void setNeedPreviewMirro(boolean mirror) { mPreviewMirror = mirror; }
    public void setNeedCapture() { mNeedCapture = true; }
    public void setDrawEff(QHVCDrawEff2 drawEff) { mDrawEff = drawEff; }
    public void setUseQhface(boolean use) { mUseQhface = use; }
    public void setEncoderQuality(int quality) { mEncoderQuality = quality; }
    public void setBitrate(int bitrate) { mBitrate = bitrate; }
    public void setMaxFps(int fps) { mMaxFps = fps; }
    public void setIframeInterval(int seconds) { mIframeInterval = seconds; }
    public void setMeiyanIndex(float v) { mMeiyan = v; }
    public void setWhiteIndex(float v) { mWhite = v; }
    public void setBigEyeIndex(float v) { mBigEye = v; }
    public void setSharpFaceIndex(float v) { mSharpFace = v; }

    /** Chooses the FaceU sticker at path; without the FaceU library it is not drawn. */
    public void changeFaceUIDByPath(String path, int index) {
        mFaceUPath = path;
    }
}
