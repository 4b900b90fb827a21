/*
 * Stand-in for the Aliyun player (com.aliyun.player, not served from Maven): the player interface
 * with the listeners and scale modes that the app uses.
 */
package com.aliyun.player;

import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;

public interface IPlayer {

    enum ScaleMode {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_TO_FILL
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    void setScaleMode(ScaleMode scaleMode);

    void setCacheConfig(CacheConfig cacheConfig);

    void setLoop(boolean loop);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnLoadingStatusListener(OnLoadingStatusListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setDataSource(UrlSource source);

    void prepare();

    void setDisplay(SurfaceHolder holder);

    void redraw();

    void start();

    void pause();

    void stop();

    void seekTo(long position);

    void reset();

    void release();
}
