package com.quadara.elnolin.android.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, scaling, rotating and compressing of bitmaps. Sources are given as a content:// or
 * file:// uri string, or as a plain file path.
 */
public class BitmapUtils {

    /**
     * Longest side used by getBitmapRetry without a size.
     */
    private static final int DEFAULT_MAX_SIZE = 1280;

    /**
     * JPEG bytes of bitmap, at the highest quality (from 100 down in steps of 10) that fits in
     * maxKb kilobytes; the lowest quality tried when none fits. Null for a null or recycled
     * bitmap.
     */
    public static byte[] compressImage(Bitmap bitmap, int maxKb) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > maxKb && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    /**
     * Decodes the image at url with its longest side at most maxSize, turned upright by its EXIF
     * orientation.
     */
    public static Bitmap getBitmap(Context context, String url, int maxSize) throws FileNotFoundException {
        if (TextUtils.isEmpty(url)) {
            throw new FileNotFoundException("empty image url");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, url, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, maxSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(context, url, options);
        if (bitmap == null) {
            return null;
        }
        bitmap = getBitmap(bitmap, maxSize);
        int degree = getBitmapDegree(context, url);
        if (degree != 0) {
            Bitmap rotated = rotateNewBitmap(bitmap, degree);
            if (rotated != null) {
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
        }
        return bitmap;
    }

    /**
     * bitmap scaled down so that its longest side is at most size; bitmap itself when it already
     * fits. A scaled source is recycled.
     */
    public static Bitmap getBitmap(Bitmap bitmap, int size) {
        if (bitmap == null || size <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= size) {
            return bitmap;
        }
        float scale = (float) size / longest;
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static Bitmap getBitmapRetry(Context context, String url, int retry) throws FileNotFoundException {
        return getBitmapRetry(context, url, DEFAULT_MAX_SIZE, retry);
    }

    /**
     * getBitmap, tried up to retry times; after running out of memory each try asks for half the
     * size. A missing file is thrown at once.
     */
    public static Bitmap getBitmapRetry(Context context, String url, int size, int retry) throws FileNotFoundException {
        int tries = Math.max(1, retry);
        int currentSize = size;
        for (int i = 0; i < tries; i++) {
            try {
                return getBitmap(context, url, currentSize);
            } catch (OutOfMemoryError e) {
                currentSize = Math.max(1, currentSize / 2);
            }
        }
        return null;
    }

    /**
     * The clockwise rotation (0, 90, 180 or 270) that the EXIF data of the image file at path asks
     * for; 0 when there is none.
     */
    public static int getBitmapDegree(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            return toDegree(new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * A new bitmap of source turned clockwise by degree; source itself for 0, null when it cannot
     * be made.
     */
    public static Bitmap rotateNewBitmap(Bitmap source, int degree) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        if (degree % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static int getBitmapDegree(Context context, String url) {
        InputStream in = null;
        try {
            if (isUri(url)) {
                Uri uri = Uri.parse(url);
                if ("file".equals(uri.getScheme())) {
                    return getBitmapDegree(uri.getPath());
                }
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return 0;
                }
                return toDegree(new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL));
            }
            return getBitmapDegree(url);
        } catch (Exception e) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }

    private static int toDegree(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private static Bitmap decode(Context context, String url, BitmapFactory.Options options) throws FileNotFoundException {
        InputStream in = open(context, url);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    private static InputStream open(Context context, String url) throws FileNotFoundException {
        if (isUri(url)) {
            Uri uri = Uri.parse(url);
            if ("file".equals(uri.getScheme())) {
                return new FileInputStream(new File(uri.getPath()));
            }
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new FileNotFoundException(url);
            }
            return in;
        }
        return new FileInputStream(new File(url));
    }

    private static boolean isUri(String url) {
        return url.startsWith("content://") || url.startsWith("file://") || url.startsWith("android.resource://");
    }

    private static int calculateInSampleSize(int width, int height, int maxSize) {
        int inSampleSize = 1;
        if (maxSize <= 0) {
            return inSampleSize;
        }
        int longest = Math.max(width, height);
        while (longest / (inSampleSize * 2) >= maxSize) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
