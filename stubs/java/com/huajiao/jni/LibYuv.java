/*
 * Stand-in for the Huajiao/Qihoo native libyuv binding (not served): turnAndRotation scales an NV21
 * frame (srcWidth x srcHeight) to dstWidth x dstHeight, rotates it by rotation degrees (0, 90, 180,
 * 270) and mirrors it horizontally when mirror is 1, writing NV21 into dst. Nearest-neighbour, in
 * Java. Returns 0, or -1 for bad arguments.
 */
package com.huajiao.jni;

public class LibYuv {

    public static int turnAndRotation(byte[] src, int srcWidth, int srcHeight, byte[] dst, int dstWidth, int dstHeight,
                                      int rotation, int mirror, int format) {
        if (src == null || dst == null || srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0
                || src.length < srcWidth * srcHeight * 3 / 2 || dst.length < dstWidth * dstHeight * 3 / 2) {
            return -1;
        }
        boolean swap = rotation == 90 || rotation == 270;
        // The frame after rotation, before scaling, is rw x rh.
        int rw = swap ? srcHeight : srcWidth;
        int rh = swap ? srcWidth : srcHeight;
        int srcFrame = srcWidth * srcHeight;
        int dstFrame = dstWidth * dstHeight;
        for (int y = 0; y < dstHeight; y++) {
            for (int x = 0; x < dstWidth; x++) {
                int rx = x * rw / dstWidth;
                int ry = y * rh / dstHeight;
                if (mirror == 1) {
                    rx = rw - 1 - rx;
                }
                int sx;
                int sy;
                switch (rotation) {
                    case 90: sx = ry; sy = srcHeight - 1 - rx; break;
                    case 180: sx = srcWidth - 1 - rx; sy = srcHeight - 1 - ry; break;
                    case 270: sx = srcWidth - 1 - ry; sy = rx; break;
                    default: sx = rx; sy = ry; break;
                }
                dst[y * dstWidth + x] = src[sy * srcWidth + sx];
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int s = srcFrame + (sy >> 1) * srcWidth + (sx & ~1);
                    int d = dstFrame + (y >> 1) * dstWidth + x;
                    dst[d] = src[s];
                    dst[d + 1] = src[s + 1];
                }
            }
        }
        return 0;
    }
}
