package com.quadara.elnolin.android.host;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The device's side of a SurfaceView: once the view is shown and laid out, its surface is created
 * and the callbacks the app added to its holder get surfaceCreated, then surfaceChanged with the
 * view's size, as on a device; the holder they get hands out a Canvas drawing into a frame of the
 * view's size, which the host's screenshot shows where the view stands. (Robolectric's own holder
 * never calls its callbacks and has no surface or canvas.) AppHost looks for such views as it
 * idles. GLSurfaceViews are left to Robolectric (no GL here).
 */
public class DeviceSurface implements SurfaceHolder {

    private static final Map<SurfaceView, DeviceSurface> created = new WeakHashMap<>();

    private final Surface surface = new Surface(new SurfaceTexture(0));
    private final Bitmap frame;
    private final WeakReference<Activity> activity;

    private DeviceSurface(SurfaceView view) {
        frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        android.content.Context context = view.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = context instanceof Activity ? new WeakReference<>((Activity) context) : null;
    }

    /** Creates the surface of each shown SurfaceView under the view that has callbacks and none yet. */
    static void createShown(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof SurfaceView && !(view instanceof GLSurfaceView)) {
            SurfaceView surfaceView = (SurfaceView) view;
            ShadowSurfaceView shadow = Shadow.extract(surfaceView);
            if (created.containsKey(surfaceView) || view.getWidth() <= 0 || view.getHeight() <= 0
                    || shadow.getFakeSurfaceHolder().getCallbacks().isEmpty()) {
                return;
            }
            DeviceSurface holder = new DeviceSurface(surfaceView);
            created.put(surfaceView, holder);
            for (Callback callback : new ArrayList<>(shadow.getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            for (Callback callback : new ArrayList<>(shadow.getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceChanged(holder, PixelFormat.TRANSPARENT, view.getWidth(), view.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createShown(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The last frame the app drew on this view's surface, or null. */
    static Bitmap frame(SurfaceView view) {
        DeviceSurface holder = created.get(view);
        return holder == null ? null : holder.frame;
    }

    @Override public void addCallback(Callback callback) {
    }

    @Override public void removeCallback(Callback callback) {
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
    }

    @Override public void setKeepScreenOn(boolean screenOn) {
    }

    @Override public Canvas lockCanvas() {
        // once its activity is destroyed the window's surface is gone: no canvas, as on a device
        if (activity != null && (activity.get() == null || activity.get().isDestroyed())) {
            return null;
        }
        // Robolectric's legacy graphics can't draw a bitmap partly outside another: there the
        // canvas draws into nothing
        return ShadowView.useRealGraphics() ? new Canvas(frame) : new Canvas();
    }

    @Override public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override public void unlockCanvasAndPost(Canvas canvas) {
    }

    @Override public Rect getSurfaceFrame() {
        return new Rect(0, 0, frame.getWidth(), frame.getHeight());
    }

    @Override public Surface getSurface() {
        return surface;
    }
}
