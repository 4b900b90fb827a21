/*
 * Wraps one Aliyun player per video URL, kept in a static map so every Build call with the same
 * URL returns the same manager until release removes it. Creating a manager configures a looping,
 * disk-cached player and starts preparing the URL at once. Playback can be asked for before
 * preparation ends: startPlay records the wish in isStart, and the prepared listener starts
 * playback when it fires. A SurfaceView attached through bindSurface hands its surface to the
 * player as it is created, resized and destroyed, and player events go to the single listener
 * passed there.
 */
package com.quadara.elnolin.android.manager;

import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quadara.elnolin.android.utils.UtilsFactory;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;

import java.util.HashMap;

import lombok.NonNull;

public class AliyunVideoManager {
    /**
     * Keyed by URL; release removes the entry, so the next Build for that URL makes a fresh
     * player.
     */
    private static HashMap<String, AliyunVideoManager> mInstances = new HashMap<>();
    private final String TAG = "AliyunVideoTag";

    private AliPlayer aliyunVodPlayer;
    private SurfaceView mSurfaceView;
    private String mUrl;
    private boolean isPrepared;
    private boolean isStart;

    private onPlayListner mPlayListener;

    public interface onPlayListner{
        void onPlay();
        void onPlayFinish();
        void onError(String error);
        void startLoad();
        void loadProgress(int progress);
        void endLoad();
    }

    /**
     * The outer check skips the lock for known URLs; the inner check keeps two threads that both
     * missed from each storing a manager.
     */
    public static AliyunVideoManager Build(@NonNull String url){
        if (!mInstances.containsKey(url)){
            synchronized (AliyunVideoManager.class){
                if (!mInstances.containsKey(url)){
                    AliyunVideoManager manager = new AliyunVideoManager(url);
                    mInstances.put(url, manager);
                }
            }
        }
        return mInstances.get(url);
    }

    private AliyunVideoManager(@NonNull String url){
        mUrl = url;

        initPlayer();
    }

    /**
     * With an empty URL no player is created and aliyunVodPlayer stays null.
     */
    private void initPlayer() {
        if (!TextUtils.isEmpty(mUrl)) {
            isPrepared = false;
            aliyunVodPlayer = AliPlayerFactory.createAliPlayer(UtilsFactory.getApplication());
            aliyunVodPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);

            //设置缓存
            CacheConfig cacheConfig = new CacheConfig();
            //开启缓存功能
            cacheConfig.mMaxSizeMB = 300;

            // The disk cache is limited to 300 MB and given a duration limit of 70 seconds.
            cacheConfig.mMaxDurationS = 70;

            cacheConfig.mEnable = true;

            cacheConfig.mDir = UtilsFactory.fileUtils().getDiskCachePath();
            //设置缓存config
            aliyunVodPlayer.setCacheConfig(cacheConfig);

            // Looping is on, so playback restarts at the end instead of stopping.
            aliyunVodPlayer.setLoop(true);

            aliyunVodPlayer.setOnCompletionListener(() -> {
                if (mPlayListener != null){
                    mPlayListener.onPlayFinish();
                }

                Log.i(TAG, "play finish");
            });

            aliyunVodPlayer.setOnErrorListener(errorInfo -> {
                if (mPlayListener != null){
                    mPlayListener.onError(errorInfo.getMsg());
                }

                Log.i(TAG, "onError : " + errorInfo.getMsg());
            });

            // Preparation is asynchronous; if startPlay already ran, isStart is true and playback
            // begins now.
            aliyunVodPlayer.setOnPreparedListener(() -> {
                isPrepared = true;

                if (isStart){
                    startPlay();
                }
            });

            aliyunVodPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
                @Override
                public void onLoadingBegin() {
                    Log.i(TAG, "onLoadingBegin");
                    if (mPlayListener != null){
                        mPlayListener.startLoad();
                    }
                }

                @Override
                public void onLoadingProgress(int i, float v) {
                    Log.i(TAG, "onLoadingProgress " + i);
                    if (mPlayListener != null){
                        mPlayListener.loadProgress(i);
                    }
                }

                @Override
                public void onLoadingEnd() {
                    Log.i(TAG, "onLoadingEnd");
                    if (mPlayListener != null){
                        mPlayListener.endLoad();
                    }
                }
            });
            aliyunVodPlayer.setOnInfoListener(infoBean -> {
                Log.i(TAG, "infobean : " + infoBean.getCode() + ", " + infoBean.getExtraValue() + ", " + infoBean.getExtraMsg());
            });

            // Both flags are cleared just before prepare, so only a startPlay after this point
            // decides whether playback starts on its own.
            isStart = false;
            isPrepared = false;

            UrlSource urlSource = new UrlSource();
            urlSource.setUri(mUrl);
            aliyunVodPlayer.setDataSource(urlSource);

            aliyunVodPlayer.prepare();
        }
    }

    /**
     * Moves the holder callback from any earlier view to the new one, so only one surface feeds
     * the player; binding the same view again only replaces the listener. The listener may be
     * null, since every forward checks it.
     */
    public void bindSurface(@NonNull SurfaceView surfaceView, onPlayListner listner){
        if (mSurfaceView != surfaceView){
            if (mSurfaceView != null){
                mSurfaceView.getHolder().removeCallback(mSurfaceCallback);
                mSurfaceView = null;
            }

            mSurfaceView = surfaceView;
            mSurfaceView.getHolder().addCallback(mSurfaceCallback);
        }

        mPlayListener = listner;
    }

    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (aliyunVodPlayer != null){
                aliyunVodPlayer.setDisplay(surfaceHolder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            if (aliyunVodPlayer != null){
                aliyunVodPlayer.redraw();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            Log.i(TAG, "surfaceDestroyed");
            // Detaching on destroy stops the player from drawing into a gone surface; the next
            // surfaceCreated attaches it again.
            if (aliyunVodPlayer != null){
                aliyunVodPlayer.setDisplay(null);
            }
        }
    };

    /**
     * Reports the requested state, not real rendering: it is true right after startPlay even while
     * the player is still preparing.
     */
    public boolean isPlaying(){
        return isStart;
    }

    /**
     * After release the player is null, so a new one is built and starts preparing. isStart must
     * be set after initPlayer, which clears it, so that the prepared listener begins playback.
     */
    public void startPlay(){
        if (aliyunVodPlayer == null){
            initPlayer();
        }
        isStart = true;

        if (isPrepared){
            aliyunVodPlayer.start();

            if (mPlayListener != null){
                mPlayListener.onPlay();
            }
        }
    }

    public void pausePlay(){
        // Clearing isStart also stops the prepared listener from starting playback if preparation
        // finishes later.
        isStart = false;
        if (aliyunVodPlayer != null){
            aliyunVodPlayer.pause();
        }
    }

    public void stopPlay(){
        isStart = false;
        if (aliyunVodPlayer != null){
            aliyunVodPlayer.stop();
        }
    }

    public void seekTo(long current){
        if (aliyunVodPlayer != null){
            aliyunVodPlayer.seekTo(current);
        }
    }

    public void reset(){
        if (aliyunVodPlayer != null){
            aliyunVodPlayer.reset();
        }
    }

    /**
     * Frees the player, unhooks the view and drops this manager from the map, so Build will make a
     * new manager for the URL. A later startPlay on this object builds a player that is not in the
     * map.
     */
    public void release(){
        Log.i(TAG, "Aliyun release : " + mUrl);
        if (aliyunVodPlayer != null){
            aliyunVodPlayer.release();
            aliyunVodPlayer = null;
        }

        if (mSurfaceView != null){
            mSurfaceView.getHolder().removeCallback(mSurfaceCallback);
            mSurfaceView = null;
        }

        mPlayListener = null;
        mInstances.remove(mUrl);
    }
}
