/*
 * Replaces YuvImage's JPEG compression in Robolectric. The asked rectangle of an NV21 frame is
 * converted to ARGB pixels with fixed-point YUV-to-RGB arithmetic, and the platform's Bitmap JPEG
 * encoder writes the result. Any other YUV format returns false and writes nothing.
 */
package com.quadara.elnolin.android.host;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The device's JPEG encoder for camera frames (YuvImage.compressToJpeg, native code on a device,
 * which Robolectric leaves empty): the NV21 frame's rectangle turned into RGB and written as JPEG
 * by the platform's bitmap encoder. Registered in robolectric.properties.
 */
@Implements(YuvImage.class)
public class DeviceJpegEncoder {

    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        if (image.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] yuv = image.getYuvData();
        int width = image.getWidth();
        int height = image.getHeight();
        int[] argb = new int[rectangle.width() * rectangle.height()];
        for (int y = rectangle.top; y < rectangle.bottom; y++) {
            for (int x = rectangle.left; x < rectangle.right; x++) {
                // Luma is offset by 16 and floored at zero below, so studio-range black maps to 0.
                int luma = (yuv[y * width + x] & 0xff) - 16;
                // The interleaved V,U pairs follow the Y plane, with one row of pairs per two
                // pixel rows: at width 4, height 2, pixel (3,1) reads V at 8+0+2=10 and U at 11.
                int chroma = width * height + (y / 2) * width + (x / 2) * 2;
                int v = (yuv[chroma] & 0xff) - 128;
                int u = (yuv[chroma + 1] & 0xff) - 128;
                int c = 298 * Math.max(0, luma);
                // Coefficients are scaled by 256, and the +128 rounds before the shift: luma 235
                // with no chroma gives (298*219+128)>>8 = 255.
                int r = clamp((c + 409 * v + 128) >> 8);
                int g = clamp((c - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((c + 516 * u + 128) >> 8);
                // The pixel is stored relative to the rectangle's corner, with full alpha.
                argb[(y - rectangle.top) * rectangle.width() + (x - rectangle.left)] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888);
        return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
