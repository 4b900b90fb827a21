/*
 * Stand-in for the Qihoo face SDK (native, not served): image helpers. NV21ToRGBABitmap converts
 * an NV21 camera frame to an ARGB_8888 bitmap (BT.601).
 */
package com.qihoo.faceapi.util;

import android.content.Context;
import android.graphics.Bitmap;

public class QhUtils {

    public static Bitmap NV21ToRGBABitmap(byte[] nv21, int width, int height, Context context) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                int y = (0xff & nv21[j * width + i]) - 16;
                if (y < 0) y = 0;
                if ((i & 1) == 0) {
                    v = (0xff & nv21[uvp++]) - 128;
                    u = (0xff & nv21[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 262143 ? 262143 : v);
    }
}
