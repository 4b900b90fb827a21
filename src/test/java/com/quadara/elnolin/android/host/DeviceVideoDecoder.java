package com.quadara.elnolin.android.host;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's video decoder. Robolectric's MediaMetadataRetriever and MediaPlayer answer only
 * for data sources registered with them; a device reads a video's length, size and frames from
 * the file, wherever it was copied or moved. So a video the host puts on the device is known here
 * by its content (length and a digest of its start), and the retriever (this shadow, registered
 * in robolectric.properties) and the player (a media info provider) look files and stream URLs
 * up by that content.
 */
@Implements(MediaMetadataRetriever.class)
public class DeviceVideoDecoder extends ShadowMediaMetadataRetriever {

    private static final Map<String, Integer> durations = new ConcurrentHashMap<>();

    /** What the decoder reads from this video file: its length in ms and its first frame. */
    static void know(File video, int durationMs, Bitmap firstFrame) throws IOException {
        String key = key(Files.readAllBytes(video.toPath()));
        DataSource source = DataSource.toDataSource(key);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                String.valueOf(firstFrame.getWidth()));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                String.valueOf(firstFrame.getHeight()));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addFrame(source, 0L, firstFrame);
        durations.put(key, durationMs);
    }

    /** The player reads the length of a known video from a local file or a stream. */
    static void install() {
        durations.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            Integer duration = null;
            try {
                String location = location(source);
                byte[] data;
                if (location.startsWith("http://") || location.startsWith("https://")) {
                    try (InputStream in = new URL(location).openStream()) {
                        data = in.readAllBytes();
                    }
                } else {
                    data = Files.readAllBytes(new File(location.replaceFirst("^file://", "")).toPath());
                }
                duration = durations.get(key(data));
            } catch (IOException | ReflectiveOperationException e) {
                // not a video this device can read
            }
            return duration == null ? null : new ShadowMediaPlayer.MediaInfo(duration, 0);
        });
    }

    @Implementation
    @Override
    protected void setDataSource(String path) {
        File file = new File(path);
        try {
            super.setDataSource(file.isFile() ? DataSource.toDataSource(key(Files.readAllBytes(file.toPath())))
                    : DataSource.toDataSource(path));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String location(DataSource source) throws ReflectiveOperationException {
        Field field = DataSource.class.getDeclaredField("dataSource");
        field.setAccessible(true);
        return String.valueOf(field.get(source));
    }

    private static String key(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(data, 0, Math.min(data.length, 65536));
            StringBuilder key = new StringBuilder("video:" + data.length + ":");
            for (byte b : digest.digest()) {
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
