/*
 * Stand-in for the Aliyun player (com.aliyun.player, not served from Maven). createAliPlayer gives
 * a plain player over the platform's android.media.MediaPlayer: no Aliyun cache, no scale modes.
 */
package com.aliyun.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new MediaAliPlayer();
    }

    private static class MediaAliPlayer implements AliPlayer {
        private MediaPlayer mPlayer = new MediaPlayer();
        private OnCompletionListener mCompletionListener;
        private OnErrorListener mErrorListener;
        private OnPreparedListener mPreparedListener;
        private OnLoadingStatusListener mLoadingListener;
        private OnInfoListener mInfoListener;

        MediaAliPlayer() {
            mPlayer.setOnCompletionListener(mp -> {
                if (mCompletionListener != null) mCompletionListener.onCompletion();
            });
            mPlayer.setOnErrorListener((mp, what, extra) -> {
                if (mErrorListener != null) {
                    // Codes here are MediaPlayer's what values, or -1 for a failed call, not
                    // Aliyun error codes.
                    mErrorListener.onError(new ErrorInfo(what, "MediaPlayer error " + what + "/" + extra));
                }
                return true;
            });
            mPlayer.setOnPreparedListener(mp -> {
                if (mLoadingListener != null) mLoadingListener.onLoadingEnd();
                if (mPreparedListener != null) mPreparedListener.onPrepared();
            });
            mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                // Net speed is always 0 in this stub, where the Aliyun player reports the measured
                // speed.
                if (mLoadingListener != null) mLoadingListener.onLoadingProgress(percent, 0f);
            });
            mPlayer.setOnInfoListener((mp, what, extra) -> {
                if (mInfoListener != null) mInfoListener.onInfo(new InfoBean(what, extra, null));
                return false;
            });
        }

        /**
         * Scale mode and cache config are ignored in this stub; the Aliyun player fits the video
         * to the mode and caches media when caching is enabled.
         */
        @Override public void setScaleMode(ScaleMode scaleMode) { }

        @Override public void setCacheConfig(CacheConfig cacheConfig) { }

        @Override public void setLoop(boolean loop) { mPlayer.setLooping(loop); }

        @Override public void setOnCompletionListener(OnCompletionListener l) { mCompletionListener = l; }

        @Override public void setOnErrorListener(OnErrorListener l) { mErrorListener = l; }

        @Override public void setOnPreparedListener(OnPreparedListener l) { mPreparedListener = l; }

        @Override public void setOnLoadingStatusListener(OnLoadingStatusListener l) { mLoadingListener = l; }

        @Override public void setOnInfoListener(OnInfoListener l) { mInfoListener = l; }

        @Override
        public void setDataSource(UrlSource source) {
            try {
                mPlayer.setDataSource(source.getUri());
            } catch (Exception e) {
                if (mErrorListener != null) mErrorListener.onError(new ErrorInfo(-1, String.valueOf(e.getMessage())));
            }
        }

        @Override
        public void prepare() {
            if (mLoadingListener != null) mLoadingListener.onLoadingBegin();
            try {
                mPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                if (mErrorListener != null) mErrorListener.onError(new ErrorInfo(-1, String.valueOf(e.getMessage())));
            }
        }

        @Override public void setDisplay(SurfaceHolder holder) { mPlayer.setDisplay(holder); }

        @Override public void redraw() { }

        @Override public void start() { mPlayer.start(); }

        @Override public void pause() { if (mPlayer.isPlaying()) mPlayer.pause(); }

        @Override
        public void stop() {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                // not started
            }
        }

        @Override public void seekTo(long position) { mPlayer.seekTo((int) position); }

        @Override public void reset() { mPlayer.reset(); }

        @Override public void release() { mPlayer.release(); }
    }
}
