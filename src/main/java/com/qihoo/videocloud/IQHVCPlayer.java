/*
 * Declares the basic player contract: a data source and display surface, playback control, state
 * queries, and listener registration. Its integer constants are the codes that the error and info
 * listeners receive as what and extra, and its string constants are keys in the map returned by
 * getMediaInformation. The annotation types are empty markers with source retention, so they exist
 * only for tooling and are gone at runtime.
 */
package com.qihoo.videocloud;

import android.graphics.SurfaceTexture;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface IQHVCPlayer {
    /**
     * Extra error codes fall in the 10000–10012 range, apart from the 1001–1005 base codes below,
     * so the two sets never collide.
     */
    int ERROR_EXTRA_EMPTY = 10001;
    int ERROR_EXTRA_FORMAT_NOT_SUPPORT = 10012;
    int ERROR_EXTRA_PLAY_CONNECT_FAILED = 10009;
    int ERROR_EXTRA_PLAY_JPLAYER_OPEN_FAILED = 10005;
    int ERROR_EXTRA_PLAY_OPEN_URL_FAILED = 10004;
    int ERROR_EXTRA_PLAY_SET_SESSION_FAILED = 10003;
    int ERROR_EXTRA_PLAY_SN_FAILED = 10006;
    int ERROR_EXTRA_PLAY_SUBSCRIBE_FAILED = 10007;
    int ERROR_EXTRA_PLAY_UNSUPPORT_HARDWARE_DECODE = 10008;
    int ERROR_EXTRA_PREPARE_DISPATCH_FAILED = 10002;
    int ERROR_EXTRA_RECORD_ERROR = 10010;
    int ERROR_EXTRA_RECORD_FILE_ERROR = 10011;
    int ERROR_EXTRA_UNKNOW = 10000;
    /**
     * Base error codes run from 1001 to 1005; extra error detail starts at 10000.
     */
    int ERROR_FILE_NOT_OPEN = 1004;
    int ERROR_FORMATNOTSUPPORT = 1003;
    int ERROR_PLAYER_PLUGIN_LOAD_FAILED = 1005;
    int ERROR_PREPARE_FAILED = 1001;
    int ERROR_START_PLAY_FAILED = 1002;
    /**
     * Info codes run from 2000 to 2016, and their extra details from 20001, keeping the two ranges
     * apart.
     */
    int INFO_CONNECT_INBACKGOURND = 2005;
    int INFO_DEVICE_RENDER_ERR = 2013;
    int INFO_DEVICE_RENDER_FIRST_FRAME = 2012;
    int INFO_DEVICE_RENDER_QUERY_SURFACE = 2010;
    int INFO_DEVICE_RENDER_SURFACE_CHANGE = 2011;
    int INFO_EXTRA_EMPTY = 20001;
    int INFO_EXTRA_H265_PLAY_FAILED = 20005;
    int INFO_EXTRA_H265_START_PLAY = 20004;
    int INFO_EXTRA_VIDEO_CACHE_FAILED = 20003;
    int INFO_EXTRA_VIDEO_CACHE_SUCCESS = 20002;
    int INFO_LIVE_PLAY_FPS = 2003;
    int INFO_LIVE_PLAY_SPEED = 2002;
    int INFO_LIVE_PLAY_START = 2001;
    int INFO_PLAYER_CLOSE = 2008;
    int INFO_PLAYER_OPEN_SUCCESS = 2000;
    int INFO_PLAYER_PLUGIN_DOWNLOAD_SUCCESS = 2016;
    int INFO_PLAYER_PLUGIN_START_DOWNLOAD = 2015;
    int INFO_PLAY_H265 = 2007;
    int INFO_RENDER_RESET_SURFACE = 2014;
    int INFO_SEEK_FAILED = 2009;
    int INFO_SESSION_CLOSED = 2004;
    int INFO_VIDEO_CACHE = 2006;
    /**
     * Keys into the map from getMediaInformation; the suffix on each constant name gives the
     * expected type of the value.
     */
    String KEY_MEDIA_INFO_AUDIO_CHANNEL_INT = "audio_channel";
    String KEY_MEDIA_INFO_AUDIO_FORMAT_STRING = "audio_format";
    String KEY_MEDIA_INFO_AUDIO_SAMPLE_RATE_INT = "audio_sample_rate";
    String KEY_MEDIA_INFO_BITRATE_INT = "bitrate";
    String KEY_MEDIA_INFO_CDN_DOWNLOAD_SPEED_LONG = "cdn_download_speed";
    String KEY_MEDIA_INFO_P2P_DOWNLOAD_SPEED_LONG = "p2p_download_speed";
    String KEY_MEDIA_INFO_REAL_URL_STRING = "real_play_url";
    String KEY_MEDIA_INFO_VIDEO_FORMAT_STRING = "video_format";
    String KEY_MEDIA_INFO_VIDEO_FPS_INT = "video_fps";
    String KEY_MEDIA_INFO_VIDEO_HEIGHT_INT = "video_height";
    String KEY_MEDIA_INFO_VIDEO_WIDTH_INT = "video_width";
    /**
     * Accepted as the playType argument of every setDataSource overload.
     */
    int PLAYTYPE_LIVE = 0;
    int PLAYTYPE_VOD = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Error {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorExtra {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Info {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface InfoExtra {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaInfoKey {
    }

    /**
     * All the callbacks take the player handle first, except OnPreparedListener, which receives
     * nothing.
     */
    interface OnBufferingEventListener {
        void onBufferingProgress(int handle, int progress);

        void onBufferingStart(int handle);

        void onBufferingStop(int handle);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int handle, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(int handle);
    }

    /**
     * Unlike the other callbacks, this one returns a boolean that the implementation reads.
     */
    interface OnErrorListener {
        boolean onError(int handle, int what, int extra);
    }

    interface OnInfoListener {
        void onInfo(int handle, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(int handle);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int handle, int width, int height);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayType {
    }

    interface onProgressChangeListener {
        void onProgressChange(int handle, int total, int progress);
    }

    /**
     * The url and channelId must not be null.
     */
    void setDataSource(int playType, @NonNull String url, @NonNull String channelId)
            throws IOException, IllegalArgumentException, IllegalStateException;

    /**
     * Same as above, plus an options map that may be null.
     */
    void setDataSource(int playType, @NonNull String url, @NonNull String channelId, @Nullable Map<String, Object> options)
            throws IOException, IllegalArgumentException, IllegalStateException;

    //设置显示区域
    void setDisplay(ILiveCloudDisplay display);

    /**
     * Binds a SurfaceTexture under a caller-chosen key.
     */
    void setSurface(String key, SurfaceTexture surfaceTexture);

    /**
     * Returns an int result for the new viewport rectangle.
     */
    int setSurfaceViewport(int x, int y, int width, int height);

    int getPlayerId();

    /**
     * Each control method declares IllegalStateException, so an implementation may reject calls
     * made in the wrong playback state.
     */
    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void release();

    int getDuration();

    int getCurrentPosition();

    boolean isPlaying();

    boolean isPaused();

    /**
     * The position is given in milliseconds.
     */
    void seekTo(int msec) throws IllegalStateException;

    void setMute(boolean mute) throws IllegalStateException;

    boolean isMute();

    void setVolume(float volume) throws IllegalStateException;

    float getVolume() throws IllegalStateException;

    void setScreenOnWhilePlaying(boolean screenOn);

    int getRenderMode();

    /**
     * Values are typed Object; callers cast according to the key.
     */
    Map<String, Object> getMediaInformation();

    /**
     * Each setter registers one listener of its type.
     */
    void setOnPreparedListener(OnPreparedListener onPreparedListener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener);

    void setOnBufferingEventListener(OnBufferingEventListener onBufferingEventListener);

    void setOnCompletionListener(OnCompletionListener onCompletionListener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener);

    void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener);

    void setOnInfoListener(OnInfoListener onInfoListener);

    void setOnErrorListener(OnErrorListener onErrorListener);

    void setOnProgressChangeListener(onProgressChangeListener progressChangeListener);
}
