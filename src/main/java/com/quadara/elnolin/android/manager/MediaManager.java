package com.quadara.elnolin.android.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.quadara.elnolin.android.tools.BitmapUtils;
import com.quadara.elnolin.android.tools.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaManager {
    public static byte[] getAudioBytes(Context context, String voiceUrl) throws IOException {
        return FileUtil.getByteFromFile(new File(voiceUrl.substring("file://".length())));
    }

    /**
     * Returns null when decoding fails. When point is given it receives the decoded bitmap's size,
     * which may be smaller than the file's. The bitmap is recycled after compression, since only
     * the bytes leave.
     */
    public static byte[] getImageBytes(Context context, String filePath, Point point) throws FileNotFoundException {
        byte[] elnolinImageBytes = null;
            Bitmap bitmap = getBitmap(context, filePath);
            if (bitmap != null) {
                if (point != null){
                    point.x = bitmap.getWidth();
                    point.y = bitmap.getHeight();
                }
                elnolinImageBytes = BitmapUtils.compressImage(bitmap, 124);
                bitmap.recycle();
            }

        return elnolinImageBytes;
    }

    private static Bitmap getBitmap(Context context, String uri) throws FileNotFoundException {
        Bitmap bitmap = null;
        // Up to six attempts (i from 0 to 5). A missing file is rethrown at once, since a retry
        // cannot help; other exceptions are logged and retried.
        for (int i = 0; i <= 5; i++) {
            try {
                bitmap = BitmapUtils.getBitmap(context, uri, 800);
                if (null != bitmap) {
                    break;
                }
            }catch (FileNotFoundException e){
                throw e;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return null;
        }
        return bitmap;
    }
}
