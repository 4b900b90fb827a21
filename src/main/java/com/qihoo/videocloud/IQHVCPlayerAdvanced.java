/*
 * Extends the basic player with grouping, decoder choice, P2P, resolution switching, snapshots,
 * recording, playback rate, filter strengths, and extra data-source forms that take a serial
 * string or host lists. The string constants are keys for the options map or recorder formats. The
 * integer constants are decode modes, play modes, render modes and stop reasons, each grouped with
 * the source-only marker annotation of the matching name.
 */
package com.qihoo.videocloud;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qihoo.livecloud.play.RecordConfig;
import com.qihoo.livecloud.view.elgcore.SurfaceTextureEGLSurface;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.util.Map;

public interface IQHVCPlayerAdvanced extends IQHVCPlayer {
    /**
     * Keys into the options map passed to setDataSource.
     */
    String KEY_OPTION_DECODE_MODE = "decodeMode";
    String KEY_OPTION_FORCE_P2P = "force_p2p";
    String KEY_OPTION_MUTE = "mute";
    String KEY_OPTION_PLAY_MODE = "playMode";
    String KEY_OPTION_POSITION = "position";
    String KEY_OPTION_POSITION_ACCURATE = "positionAccurate";
    String KEY_OPTION_PREVIEW_DURATION = "previewDuration";
    String KEY_OPTION_RENDER_MODE = "renderMode";
    String KEY_OPTION_SCHEDULE_URL = "scheduleUrl";
    String KEY_OPTION_STREAM_TYPE = "streamType";
    /**
     * Decode modes 10 and 11 lie outside the 0–2 ranges of the other integer groups.
     */
    int LIVECLOUD_SMART_DECODE_MODE = 11;
    int LIVECLOUD_SOFT_DECODE_MODE = 10;
    int PLAYMODE_FLUENCY = 0;
    int PLAYMODE_LOWLATENCY = 1;
    /**
     * Stop reasons for stop(int reason), running from USER_CLOSE = 0 to PLAY_OTHER = 4.
     */
    int PLAY_ERROR = 2;
    int PLAY_INCOMING_CALL = 3;
    int PLAY_OTHER = 4;
    int PLAY_OVER = 1;
    /**
     * Format strings for startRecorder.
     */
    String RECORDER_FORMAT_GIF = "gif";
    String RECORDER_FORMAT_MOV = "mov";
    String RECORDER_FORMAT_MP4 = "mp4";
    int RENDER_MODE_FULL = 2;
    int RENDER_MODE_IN = 0;
    int RENDER_MODE_OUT = 1;
    int USER_CLOSE = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DecodeMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OptionKey {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RecorderFormat {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RenderMode {
    }

    /**
     * Receives decoded PCM with its channel count, sample rate and bit depth, so the buffer can be
     * read without extra metadata.
     */
    interface OnAudioPCMListener {
        void onAudioPCM(int handle, int id, ByteBuffer buffer, long timestamp, int channels, int sampleRate,
                        int bitsPerSample);
    }

    interface OnPlayerNetStatsListener {
        void onPlayerNetStats(int handle, long videoBitrate, long audioBitrate, long videoFps, long audioFps,
                              long cacheVideoDuration, long cacheAudioDuration, long cacheVideoBytes,
                              long cacheAudioBytes, long totalBytes);
    }

    interface OnRecordListener {
        void onRecordSuccess();
    }

    interface OnUserDefinedDataListener {
        void onUserDefinedData(int handle, byte[] data);
    }

    /**
     * Negative codes, so they cannot be mistaken for a resolution index.
     */
    interface QHVCSwitchResolutionError {
        int FAILED = -2;
        int NOT_SUPPORT_STATUS = -1;
    }

    /**
     * Resolution-switch progress: onPrepare, onStart, then onSuccess with the chosen index and
     * URL, or onError.
     */
    interface QHVCSwitchResolutionListener {
        void onError(int errorCode, String message);

        void onPrepare();

        void onStart();

        void onSuccess(int index, String url);
    }

    /**
     * Adds nothing to SurfaceTextureRenderListener; it only re-exports that type under this
     * interface.
     */
    interface SurfaceRenderListener extends SurfaceTextureEGLSurface.SurfaceTextureRenderListener {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StopReason {
    }

    int addToGroup(int groupId);

    void disableRender(boolean disable) throws IllegalStateException;

    void enableP2P(boolean enable);

    int getDecoderMode();

    int getPropertyRotate();

    boolean isSystemMediaPlayer();

    /**
     * When accurate is false, the seek is allowed to land near msec rather than exactly on it.
     */
    void seekTo(int msec, boolean accurate) throws IllegalStateException;

    int setResolutionAdapt(boolean enable, QHVCSwitchResolutionListener switchResolutionListener);

    void switchResolution(int index, QHVCSwitchResolutionListener switchResolutionListener);

    int switchResolutionStop(String url);

    void setSurfaceRenderListener(SurfaceRenderListener surfaceRenderListener);

    boolean snapshot(String path);

    /**
     * Returns an int result; onRecordListener is notified through onRecordSuccess.
     */
    int startRecorder(String path, String format, RecordConfig recordConfig, OnRecordListener onRecordListener);

    void stop(int reason) throws IllegalStateException;

    int stopRecorder();

    void setDataSource(int playType, @NonNull String url, @NonNull String channelId, @NonNull String sn,
                       @Nullable Map<String, Object> options) throws IOException,
            IllegalArgumentException, IllegalStateException;

    /**
     * Takes primary and backup host lists plus an index into them, in addition to the channel, URL
     * and options.
     */
    void setDataSource(int playType, @NonNull String[] hosts, @NonNull String[] backupHosts, int index,
                       @NonNull String channelId, @NonNull String url, @Nullable Map<String, Object> options)
            throws IOException, IllegalArgumentException, IllegalStateException;

    void setOnAudioPCMListener(OnAudioPCMListener onAudioPCMListener);

    void setOnPlayerNetStatsListener(OnPlayerNetStatsListener onPlayerNetStatsListener);

    void setPlayBackRate(float rate) throws IllegalStateException;

    /**
     * Sets three filter strengths in a single call.
     */
    void setFilterValues(float smooth, float whiten, float ruddy);
}
