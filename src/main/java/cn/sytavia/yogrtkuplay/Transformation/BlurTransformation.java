/*
 * Glide calls transform on a loaded image. It draws a shrunken copy into a pooled ARGB_8888 bitmap
 * and copies that bitmap's pixels into an int array. It blurs them with boxBlur passes that
 * alternate between that array and a second buffer, then writes the result back. equals, hashCode
 * and updateDiskCacheKey depend only on radius and sampling, so Glide treats instances with equal
 * settings as one when caching.
 */
package cn.sytavia.yogrtkuplay.Transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs an image, used for the blurred anchor backgrounds of the live
 * screens. The image is first scaled down by sampling (3 keeps a third of each side), then every
 * pixel is averaged with its neighbours within radius, horizontally and then vertically, twice.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "cn.sytavia.yogrtkuplay.Transformation.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For a 1080x1920 source and sampling 3 this gives 360x640; max keeps each side at least 1
        // pixel for tiny sources.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);

        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the full-size source be drawn at its own coordinates and land
        // shrunk to fit; the filter flag smooths the downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so the final result sits in pixels for setPixels.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box blur along rows (horizontal) or columns, from src into dst, with a running sum per
     * channel over the window [i - r, i + r] clamped to the edges.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // Rows walk with step 1 and columns with step width; for width 4, column 1 reads indices
        // 1, 5, 9 and so on.
        int step = horizontal ? 1 : width;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            long a = 0, red = 0, green = 0, blue = 0;
            int count = 0;
            // Primes the window for position 0, clamped at the start: with r 2 it sums entries 0
            // to 2 and count is 3.
            for (int i = 0; i <= Math.min(r, length - 1); i++) {
                int c = src[start + i * step];
                a += c >>> 24; red += (c >> 16) & 0xff; green += (c >> 8) & 0xff; blue += c & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                // Writes the truncated averages for i, then slides to i + 1 by dropping entry i -
                // r and adding entry i + r + 1 where they exist; with r 2, i 2 drops 0 and adds 5,
                // giving window 1..5 for i 3.
                dst[start + i * step] = (int) (a / count) << 24 | (int) (red / count) << 16
                        | (int) (green / count) << 8 | (int) (blue / count);
                int out = i - r;
                if (out >= 0) {
                    int c = src[start + out * step];
                    a -= c >>> 24; red -= (c >> 16) & 0xff; green -= (c >> 8) & 0xff; blue -= c & 0xff;
                    count--;
                }
                int in = i + r + 1;
                if (in < length) {
                    int c = src[start + in * step];
                    a += c >>> 24; red += (c >> 16) & 0xff; green += (c >> 8) & 0xff; blue += c & 0xff;
                    count++;
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + sampling).getBytes(Charset.forName("UTF-8")));
    }
}
