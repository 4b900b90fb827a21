/*
 * Wraps one native QhMakeUpApi session that draws soften, meibai, shoulian and dayan effects onto
 * camera frames. The constructor decodes filter.png from the app assets and passes the bitmap to
 * QhMakeUpApi.init, whose result becomes m_handle. Every later native call is skipped while
 * m_handle is still -1. The four level setters only store floats, which each _onDraw or _onDrawV2
 * call reads and forwards, so a new level takes effect on the next drawn frame. onDestroy ends the
 * session and recycles the bitmap.
 */
package com.qihoo.livecloud.hc;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qihoo.makeup.gpu.QhMakeUpApi;

import java.io.InputStream;
import java.nio.FloatBuffer;

public class HCGPUImageFilterQhSoften {

    private Context mContext;
    private float mSoftenLevel = 0.0f;
    /**
     * -1 means there is no native session. It stays -1 if the asset can't be read or decoded, and
     * otherwise holds whatever QhMakeUpApi.init returned.
     */
    private int m_handle = -1;
    private float m_meibai_level = 0.0f;
    private float m_shoulian_level = 0.0f;
    private float m_dayan_level = 0.0f;
    /**
     * Kept after init so onDestroy can recycle it once the native session is released.
     */
    private Bitmap bitmap = null;

    public HCGPUImageFilterQhSoften(Context context) {
        mContext = context;

        AssetManager am = mContext.getApplicationContext().getAssets();
        InputStream is = null;
        // A failed open is only logged. The decode below still runs, and the catch keeps the
        // constructor from throwing.
        try {
            is = am.open("filter.png");
        } catch (Throwable e) {
            e.printStackTrace();
            is = null;
        }
        try {
            // Any throw here leaves bitmap null, so init below is skipped and m_handle stays -1.
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Throwable e) {
        } finally {
            // Closed in finally so the asset stream is freed whether or not decoding succeeded.
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                }
            }
        }
        if (bitmap != null) {
            m_handle = QhMakeUpApi.init(bitmap, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /**
     * Only stored here. The value reaches the native side on the next _onDraw or _onDrawV2 call,
     * and the same holds for the three setters below.
     */
    public void setSoftenLevel(float level) {
        mSoftenLevel = level;
    }

    public void setMeibaiLevel(float level) {
        m_meibai_level = level;
    }

    public void setShouLianLevel(float level) {
        m_shoulian_level = level;
    }

    public void setDayanLevel(float level) {
        m_dayan_level = level;
    }

    public void onDestroy() {
        // Release and recycle both happen only when init produced a handle.
        if (m_handle != -1) {
            QhMakeUpApi.release(m_handle);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public void _onDraw(int textureID,
                        int dst,
                        int w,
                        int h,
                        int degree_dst,
                        int mirror_dst,
                        int type,
                        int codec_flag,
                        FloatBuffer vertexCoordBuffer,
                        FloatBuffer textureCoordBuffer,
                        int frameID,
                        float[] textureMatrix,
                        float[] pointsFace,
                        float cameraScale) {

        if (m_handle != -1) {

            // The arguments are reordered against this method's signature: frameID comes before
            // textureID, and pointsFace comes before textureMatrix.
            QhMakeUpApi.drawFrame(m_handle,
                    dst,
                    w,
                    h,
                    degree_dst,
                    mirror_dst,
                    type,
                    codec_flag,
                    frameID,
                    textureID,
                    vertexCoordBuffer,
                    textureCoordBuffer,
                    pointsFace,
                    textureMatrix,
                    mSoftenLevel,
                    m_meibai_level,
                    m_shoulian_level,
                    m_dayan_level,
                    cameraScale
            );
        }
    }

    public void _onDrawV2(
            int textureID,
            int dst,
            int w,
            int h,
            int degreeDst,
            int degreeMirror,
            int eglContextID, int frameID, FloatBuffer vertexCoordBuffer, FloatBuffer textureCoordBuffer,
            int reserved, float[] textureMatrix, float[] pointsFace, float cameraScale) {
        if (m_handle != -1) {

            // Unlike _onDraw, this passes eglContextID where _onDraw passes type. It also sends
            // two extra levels fixed at 0.0f between the face-slimming and big-eye levels.
            QhMakeUpApi.drawFrameV2(m_handle,
                    dst,
                    w,
                    h,
                    degreeDst,
                    degreeMirror,
                    eglContextID,
                    frameID,
                    textureID,
                    vertexCoordBuffer,
                    textureCoordBuffer,
                    pointsFace,
                    textureMatrix,
                    mSoftenLevel,
                    m_meibai_level,
                    m_shoulian_level,
                    0.0f,
                    0.0f,
                    m_dayan_level,
                    cameraScale
            );
        }
    }


    /**
     * Like setUseOES below, this does nothing when there is no native session.
     */
    public void setFrameBuffer(int framebuffer) {
        if (m_handle != -1) {
            QhMakeUpApi.setFrameBuffer(m_handle, framebuffer);
        }
    }

    public void setUseOES(int enable) {
        if (m_handle != -1) {
            QhMakeUpApi.setUseOES(m_handle, enable);
        }
    }

    // Distance between two eye landmark points, divided by the camera scale
    public static float getEyesRatio(float[] pointsFace, float cameraScale) {
        // Null or empty landmarks give 0.0f. Any other array must hold at least 110 floats, since
        // index 109 is read.
        float ratio = 0.0f;

        if (pointsFace != null && pointsFace.length > 0) {
            // Treats offsets 82/83 and 108/109 as two x/y pairs. For example, (3,4) and (0,0) with
            // cameraScale 2 give 5 / 2 = 2.5. A cameraScale of 0 yields Infinity or NaN under
            // float division instead of an exception.
            ratio = (float) Math.sqrt((pointsFace[64 + 18] - pointsFace[64 + 44]) * (pointsFace[64 + 18] - pointsFace[64 + 44])
                    + (pointsFace[64 + 19] - pointsFace[64 + 45]) * (pointsFace[64 + 19] - pointsFace[64 + 45])
            ) / cameraScale;
        }

        return ratio;
    }

}
