package com.quadara.elnolin.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.shadows.ShadowCamera;

/**
 * The device's cameras (their ids and facing: AppHost.deviceCameras) and its display's texture
 * surfaces: a TextureView gets its surface once it is laid out, as the display's renderer gives it
 * (Robolectric draws no hardware layers, so none comes by itself); and the camera's sensor, which
 * shows the camera a picture and delivers it as the next preview frame (NV21), turned as the
 * sensor sits in the device.
 */
class DeviceCamera {

    private final Map<TextureView, SurfaceTexture> surfaces = new WeakHashMap<>();

    /** Gives each laid-out TextureView under root its surface, once. */
    void giveSurfaces(View root) {
        List<TextureView> views = new ArrayList<>();
        collect(root, TextureView.class, views);
        for (TextureView view : views) {
            TextureView.SurfaceTextureListener listener = view.getSurfaceTextureListener();
            if (listener == null || surfaces.containsKey(view) || view.getWidth() == 0 || view.getHeight() == 0) {
                continue;
            }
            SurfaceTexture surface = new SurfaceTexture(false);
            surfaces.put(view, surface);
            listener.onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
        }
    }

    /**
     * Shows the picture to the cameras that the views under root hold open: each gets it as its
     * next preview frame, scaled to its preview size. Returns how many cameras saw it.
     */
    int showPicture(View root, Bitmap picture) {
        List<View> views = new ArrayList<>();
        collect(root, View.class, views);
        int seen = 0;
        for (View view : views) {
            for (Class<?> c = view.getClass(); c != View.class && c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getType() != Camera.class) {
                        continue;
                    }
                    try {
                        field.setAccessible(true);
                        Camera camera = (Camera) field.get(view);
                        if (camera != null && shadowOf(camera).isPreviewing()) {
                            // the sensor sits turned in the device by the camera's orientation
                            Camera.CameraInfo info = new Camera.CameraInfo();
                            Camera.getCameraInfo(ShadowCamera.getLastOpenedCameraId(), info);
                            Matrix turn = new Matrix();
                            turn.postRotate(info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
                                    ? 360 - info.orientation : info.orientation);
                            Bitmap sensor = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(),
                                    picture.getHeight(), turn, true);
                            Camera.Size size = camera.getParameters().getPreviewSize();
                            shadowOf(camera).invokePreviewCallback(nv21(frame(sensor, size.width, size.height)));
                            seen++;
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return seen;
    }

    /** The middle of the picture that fills a width x height frame, scaled to it. */
    private static Bitmap frame(Bitmap picture, int width, int height) {
        float scale = Math.max((float) width / picture.getWidth(), (float) height / picture.getHeight());
        int w = Math.round(width / scale);
        int h = Math.round(height / scale);
        Bitmap middle = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2,
                Math.min(w, picture.getWidth()), Math.min(h, picture.getHeight()));
        return Bitmap.createScaledBitmap(middle, width, height, true);
    }

    /** The picture as the sensor's NV21 frame: the Y plane, then interleaved V and U at half size. */
    private static byte[] nv21(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] argb = new int[width * height];
        picture.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                yuv[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    yuv[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    yuv[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    private static <T> void collect(View view, Class<T> type, List<T> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, out);
            }
        }
    }
}
