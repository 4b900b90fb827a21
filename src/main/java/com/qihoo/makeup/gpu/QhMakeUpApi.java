/*
 * Exposes a native image-beautification library, loaded from "aisoften", as static methods and
 * runs its licence check. authorize stores the caller's callback, gives VxProtoEcho an inner
 * observer and starts doAuthorize. The resulting code comes back through MakeUpApi.setProtoEcho,
 * which forwards it to the stored callback. The draw methods take texture and framebuffer ids plus
 * per-effect strength values and return ints from the native side.
 */
package com.qihoo.makeup.gpu;

import android.content.Context;
import android.graphics.Bitmap;

import com.qihoo.makeupapi.vxproto.ISetProtoEchoObserver;
import com.qihoo.makeupapi.vxproto.QhBuildRequestInfo;
import com.qihoo.makeupapi.vxproto.VxProtoEcho;

import java.io.UnsupportedEncodingException;
import java.nio.FloatBuffer;

public class QhMakeUpApi {
    /**
     * EFFECT_BOTH equals EFFECT_SOFT | EFFECT_SLIM (1 | 2 = 3), so the values combine as bit
     * flags.
     */
    public static final int EFFECT_BOTH = 3;
    public static final int EFFECT_NO = 0;
    public static final int EFFECT_SLIM = 2;
    public static final int EFFECT_SOFT = 1;
    /**
     * One field shared by all authorize calls; each call overwrites it, so a result still pending
     * from an earlier call reaches the newer callback.
     */
    private static IQhMakeUpAuthorizeCallback sCallback;

    static {
        // Runs once when the class is initialised, so the native methods are bound before any
        // static method can run.
        System.loadLibrary("aisoften");
    }

    /**
     * The callback fires synchronously when offline (-100) or when the native request builder
     * returns no bytes; otherwise it fires later, from the thread that doAuthorize starts.
     */
    public static void authorize(Context context, IQhMakeUpAuthorizeCallback callback, String ak, String timeStamp,
            String random, String sign) {
        sCallback = callback;
        // An inner-class instance needs an enclosing object, so a throwaway QhMakeUpApi is created
        // only to own the observer.
        VxProtoEcho echo = new VxProtoEcho(context, new QhMakeUpApi().new MakeUpApi(), ak, timeStamp, random, sign);
        try {
            echo.doAuthorize();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // -101 reports an encoding failure before any request was sent.
            sCallback.onMakeUpAuthorizeCallback(-101);
        }
    }

    public static native int drawBitmap(Bitmap bitmap, int inputTexId, int frameBufferId, int width, int height,
            int inputFrameBufferWidth, int inputFrameBufferHeight, float[] glMatrix, float smoothVal, float whiteVal,
            float slimVal, float ruddyVal, float sharpenVal);

    public static native int drawFrame(int btyeBuffer, int width, int height, int type, int isMirror, int originWidth,
            int originHeight, int bufferWidth, int bufferHeight, int pixelStride, FloatBuffer shapeBuffer,
            FloatBuffer texBuffer, float[] uMatrix0, float[] uMatrix1, float smoothVal, float whiteVal, float slimVal,
            float ruddyVal, float sharpenVal);

    public static native int drawFrameV2(int inputTexId, int outputTexId, int outputFrameBufId, int type, int isMirror,
            int inputFrameBufferWidth, int inputFrameBufferHeight, int bufferWidth, int bufferHeight,
            FloatBuffer shapeBuffer, FloatBuffer texBuffer, float[] uMatrix0, float[] uMatrix1, float smoothVal,
            float whiteVal, float slimVal, float ruddyVal, float sharpenVal, float bigEyeVal, float slimFaceVal);

    public static native int drawOverstateFrame(int btyeBuffer, int width, int height, int imageType, int isMirror,
            int originWidth, int originHeight, int bufferWidth, int bufferHeight, int pixelStride,
            FloatBuffer shapeBuffer, FloatBuffer texBuffer, float[] uMatrix0, float[] uMatrix1, float smoothVal,
            float whiteVal, float slimVal, float ruddyVal);

    public static native String getVersion();

    public static native int init(Bitmap bitmap, int width, int height);

    public static native boolean isAuthorizeSuccess();

    public static native int loadOverstateModel(String path);

    public static native QhBuildRequestInfo qhVxBuildRequest(String json);

    public static native int qhVxParseResponse(byte[] data, long timestamp);

    public static native int release(int oldTexId);

    public static native int setFrameBuffer(int inputFrameBufferWidth, int inputFrameBufferHeight);

    public static native void setLogable(boolean debug);

    public static native void setOverstateFace(String path);

    public static native int setUseOES(int oldTexId, int newTexId);

    private class MakeUpApi implements ISetProtoEchoObserver {
        public MakeUpApi() {
        }

        @Override
        public void setProtoEcho(int code) {
            // Runs on whichever thread produced the result, which after an HTTP exchange is not
            // the caller's thread.
            QhMakeUpApi.sCallback.onMakeUpAuthorizeCallback(code);
        }
    }
}
