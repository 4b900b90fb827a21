/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): an EGL surface
 * over a SurfaceTexture. Only its listener type is used by the app's code.
 */
package com.qihoo.livecloud.view.elgcore;

import android.graphics.SurfaceTexture;

public class SurfaceTextureEGLSurface {

    public interface SurfaceTextureRenderListener {
    }

    private final SurfaceTexture mSurfaceTexture;
    private SurfaceTextureRenderListener mListener;

    public SurfaceTextureEGLSurface(SurfaceTexture surfaceTexture) {
        mSurfaceTexture = surfaceTexture;
    }

    public void setRenderListener(SurfaceTextureRenderListener listener) {
        mListener = listener;
    }
}
