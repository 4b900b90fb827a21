package com.quadara.elnolin.android.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's side of a SurfaceView: once the view is attached and laid out, its surface is
 * created (surfaceCreated, then surfaceChanged with the view's size), as on a device; lockCanvas
 * hands a Canvas drawing into a frame of the view's size, which the host's screenshot shows where
 * the view stands. (Robolectric's own holder never calls its callbacks and has no surface or
 * canvas.) Named in robolectric.properties.
 */
@Implements(SurfaceView.class)
public class DeviceSurface extends ShadowSurfaceView {

    @RealObject private SurfaceView view;
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        // the surface comes after the window's first layout
        view.post(holder::create);
    }

    /** The last frame the app drew on this view's surface, or null. */
    public static Bitmap frame(SurfaceView view) {
        return ((DeviceSurface) Shadow.extract(view)).holder.frame;
    }

    private class Holder implements SurfaceHolder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Surface surface;
        private Bitmap frame;
        private int format = PixelFormat.OPAQUE;

        void create() {
            if (surface != null || !view.isAttachedToWindow()) {
                return;
            }
            surface = new Surface(new SurfaceTexture(0));
            frame = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                    Bitmap.Config.ARGB_8888);
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.surfaceCreated(this);
            }
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.surfaceChanged(this, format, frame.getWidth(), frame.getHeight());
            }
        }

        @Override public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override public boolean isCreating() {
            return false;
        }

        @Override public void setType(int type) {
        }

        @Override public void setFixedSize(int width, int height) {
        }

        @Override public void setSizeFromLayout() {
        }

        @Override public void setFormat(int format) {
            this.format = format;
        }

        @Override public void setKeepScreenOn(boolean screenOn) {
        }

        @Override public Canvas lockCanvas() {
            // Robolectric's legacy graphics can't draw a bitmap partly outside another: there the
            // canvas draws into nothing
            if (frame == null) {
                return null;
            }
            return ShadowView.useRealGraphics() ? new Canvas(frame) : new Canvas();
        }

        @Override public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override public Rect getSurfaceFrame() {
            return frame == null ? new Rect() : new Rect(0, 0, frame.getWidth(), frame.getHeight());
        }

        @Override public Surface getSurface() {
            return surface;
        }
    }
}
