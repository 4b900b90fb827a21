package com.quadara.elnolin.android.tools.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.quadara.elnolin.android.utils.NumberUtils;

/**
 * Reads a local video's size, length and frames through MediaMetadataRetriever.
 */
public class VideoUtils {

    /**
     * Width and height as shown (swapped for a video rotated by 90 or 270 degrees) and the length
     * in milliseconds.
     */
    public static class Video {
        private int width;
        private int height;
        private int duration;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getDuration() {
            return duration;
        }
    }

    /**
     * The metadata of the video at path, or null when it cannot be read.
     */
    public static Video get(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Video video = new Video();
            int width = NumberUtils.getInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = NumberUtils.getInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = NumberUtils.getInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (rotation % 180 != 0) {
                video.width = height;
                video.height = width;
            } else {
                video.width = width;
                video.height = height;
            }
            video.duration = NumberUtils.getInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return video;
        } catch (Exception e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    /**
     * The length of the video at path in milliseconds, 0 when it cannot be read.
     */
    public static long getFileDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return NumberUtils.getLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    /**
     * The first frame of the video at path, or null.
     */
    public static Bitmap getVideoFrame(String path) {
        return getVideoFrame(path, 0L);
    }

    /**
     * The frame nearest timeUs (microseconds) of the video at path, or null.
     */
    public static Bitmap getVideoFrame(String path, long timeUs) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            // already released
        }
    }
}
