/*
 * Exposes the native face library, loaded once when the class initializes, through static entry
 * points for face detection, feature extraction and comparison, mask overlay, and authorization.
 * Detection and masking each have an init call and a destroy call around their work calls.
 * Authorization passes the caller's callback to a VxProtoEcho round. The round reports integer
 * result codes through the inner observer, which sends them to the single static callback.
 */
package com.qihoo.faceapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.qihoo.faceapi.util.QhBuildRequestInfo;
import com.qihoo.faceapi.util.QhFaceInfo;
import com.qihoo.faceapi.util.QhUtils;
import com.qihoo.faceapi.vxproto.ISetProtoEchoObserver;
import com.qihoo.faceapi.vxproto.VxProtoEcho;

import java.io.UnsupportedEncodingException;

public class QhFaceApi {

    // 图像旋转角度
    public final static int FACE_UP = 0;
    public final static int FACE_RIGHT = 1;
    public final static int FACE_DOWN = 2;
    public final static int FACE_LEFT = 3;

    // 像素格式
    public final static int FACE_PIXEL_FORMAT_YUV420P = 1;
    public final static int FACE_PIXEL_FORMAT_YUVI420 = 2;
    public final static int FACE_PIXEL_FORMAT_NV21 = 4;
    public final static int FACE_PIXEL_FORMAT_RGBA8888 = 8;

    // 图像resize尺寸
    public final static int RESIZE_160 = 0;
    public final static int RESIZE_320 = 1;
    public final static int RESIZE_480 = 2;
    public final static int RESIZE_640 = 3;
    public final static int RESIZE_1280 = 4;

    public static boolean bUseAlignment = true;

    /**
     * Shared by every authorization request. Each qhFaceAuthorize call replaces it, so a result
     * still pending from an earlier request goes to the newest callback.
     */
    private static IQhFaceAuthorizeCallback sCallback;

    static {
        // Runs once when the class is first used, and every native method below binds to this
        // library, so a missing library fails class initialization.
        System.loadLibrary("qhfacesdk");
    }

    public static int qhFaceDetectInit(String model_path, int useGPU) {
        // Same as the three-argument form, with gayscale set to true.
        return QhFaceApi.faceDetectInit(model_path, useGPU, true);
    }

    public static int qhFaceDetectInit(String model_path, int useGPU, boolean gayscale) {
        return QhFaceApi.faceDetectInit(model_path, useGPU, gayscale);
    }

    public static void qhFaceDetectDestroy() {
        QhFaceApi.faceDetectDestroy();
    }

    /**
     * 输入一帧NV21数据，返回检测到的人脸列表
     */
    public static QhFaceInfo[] faceDetectYUV(byte[] data, int width, int height, int rotation) {
        // Passes the NV21 format constant (4) as the native call's last argument; data, size and
        // rotation go through unchanged.
        return QhFaceApi.faceDetectData(data, width, height, rotation, FACE_PIXEL_FORMAT_NV21);
    }


    /**
     * 输入一帧NV21数据，按outputWidth指定的resize尺寸检测，返回检测到的人脸列表
     */
    public static QhFaceInfo[] faceDetectYUV(byte[] data, int width, int height, int rotation, int outputWidth) {
        // Like the four-argument form, with outputWidth forwarded as the native output_width and
        // the NV21 constant again passed last.
        return QhFaceApi.faceDetectData2(data, width, height, rotation, outputWidth, FACE_PIXEL_FORMAT_NV21);
    }


    /**
     * 输入一帧NV21数据，转换为RGBA Bitmap后提取指定人脸区域的特征
     */
    public static float[][] faceRecogYUV(byte[] data, int width, int height, int rotation, int width1, float[][] rect, Context context) {
        // Converts the whole frame to an RGBA bitmap before recognition, so the cost grows with
        // width × height; the context is passed only to this conversion.
        Bitmap bitmap = QhUtils.NV21ToRGBABitmap(data, width, height, context);
        // Runs with one thread, forwards width1 as resize_len and rect as the face regions, and
        // returns the native result unchanged.
        return QhFaceApi.faceRecogBitmap2(bitmap, rotation, 1, width1, rect);
    }


    /**
     * 面具贴图初始化
     */
    public static int qhFaceMaskInit(int bitmap_width, int bitmap_height, boolean use_bitmap_pool) {
        // The native side takes an int flag, so true maps to 1 and false to 0.
        return setMaskList(bitmap_width, bitmap_height, use_bitmap_pool ? 1 : 0);
    }

    /**
     * 面具贴图
     */
    public static Bitmap qhGetFaceMaskBitmap(String face_mask_config_path, String face_mask_cache_dir, PointF[] pointFs, int frame_id, int has_face, Bitmap backGroundImage) {
        // An empty point array or a missing background returns null before any native call.
        if (pointFs.length <= 0) {
            return null;
        }
        if (backGroundImage == null) {
            return null;
        }
        // Flattens the points into x,y pairs, so two points (1,2) and (3,4) become [1,2,3,4] with
        // a count of 2.
        float[] data = new float[pointFs.length * 2];
        for (int i = 0; i < pointFs.length; i++) {
            data[2 * i] = pointFs[i].x;
            data[2 * i + 1] = pointFs[i].y;
        }
        // The native status code is discarded, and the caller gets back the same bitmap object it
        // passed in.
        getFaceMask(backGroundImage, face_mask_config_path, face_mask_cache_dir, data, pointFs.length, frame_id, has_face);
        return backGroundImage;
    }

    /**
     * 面具贴图内存释放。
     */
    public static void qhFaceMaskDestroy() {
        QhFaceApi.faceMaskDestroy();
    }


    /**
     * 读入模型进行人脸检测初始化
     */
    private static native int faceDetectInit(String paramPath, int useGPU, boolean gayscale);
    private static native void faceDetectDestroy();
    public static native void setLogable(boolean isLoggable);
    public static native String getVersion();



    /**
     * 输入图像数据，返回检测到的人脸信息
     */
    public static native QhFaceInfo[] faceDetectData(byte[] data, int width, int height, int rotate, int resize_len);

    public static native QhFaceInfo[] faceDetectData2(byte[] data, int width, int height, int rotate, int output_width, int resize_len);


    /**
     * 输入Bitmap，返回检测到的人脸列表
     */
    public static native QhFaceInfo[] faceDetectBitmap(Bitmap bitmap, int num_thread, int do_landmark);

    /**
     * 提取人脸特征
     */
    public static native float[] faceRecogBitmap(Bitmap bitmap, int rotate, int num_thread);

    public static native float[][] faceRecogBitmap2(Bitmap bitmap, int rotate, int num_thread, int resize_len, float[][] rect);



    /**
     * 人脸特征比对
     */
    public static native boolean faceRecogVerify(float[] feature1, float[] feature2);

    /**
     * 面具贴图：
     * backgroundImage 待贴图的背景图。
     * face_mask_config_path 面具配置文件的路径。
     * face_mask_cache_dir 面具缓存路径。
     * data 人脸关键点坐标。
     * pointNums 人脸关键点的个数
     * frame_id 视频帧ID
     * has_face  是否有人脸
     */
    private static native int getFaceMask(Bitmap backgroundImage, String face_mask_config_path, String face_mask_cache_dir, float[] data, int pointNums, int frame_id, int has_face);

    private static native void faceMaskDestroy();
    private static native int setMaskList(int bitmap_width, int bitmap_height, int use_bitmap_pool);




    private class FaceApi implements ISetProtoEchoObserver {
        public FaceApi() {}

        @Override
        public void setProtoEcho(int code) {
            // Invoked by VxProtoEcho; when the result comes from the server this runs on the
            // network thread, so the callback may run off the calling thread.
            sCallback.onFaceAuthorizeCallback(code);
        }
    }


    /**
     * 判断授权是否成功
     * @return boolean，
     *         true 表示授权成功，false 表示授权失败。
     */
    public static native boolean isAuthorizeSuccess();



    /**
     * 构建授权请求数据
     */
    public static native QhBuildRequestInfo qhVxBuildRequest(String data);

    /**
     * 授权解析函数
     */
    public static native int qhVxParseResponse(byte[] result, long use_time);


    public static void qhFaceAuthorize(Context context, IQhFaceAuthorizeCallback callback, String ak_key, String time_stamp, String random, String sign){
        sCallback = callback;
        // FaceApi is a non-static inner class, so an outer instance is created only to construct
        // it.
        QhFaceApi in = new QhFaceApi();
        QhFaceApi.FaceApi fa = in.new FaceApi();
        VxProtoEcho qhVxProtoEcho = new VxProtoEcho(context, fa, ak_key, time_stamp, random, sign);
        try {
            // Failures before sending are reported synchronously through fa: -100 when offline, or
            // the native build error code. Otherwise this returns at once and the result arrives
            // later from a worker thread.
            qhVxProtoEcho.doAuthorize();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // -101 is reported when doAuthorize throws UnsupportedEncodingException.
            sCallback.onFaceAuthorizeCallback(-101);
        }
    }


}
