/*
 * A RelativeLayout that shows a post's video under a cover image and play button, driving playback
 * through an AliyunVideoManager built per URL. initVideo builds the manager and binds it to the
 * surface. startPlay, pauseplay and stopPlay switch the play button and loading view around
 * manager calls, and the player callback hides or restores the cover. Play-button clicks and
 * finished playback go to an optional VideoListener. release resets the views and drops the
 * manager.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.manager.AliyunVideoManager;
import com.quadara.elnolin.android.tools.ImageCreater;

import lombok.NonNull;

public class PostVideoView extends RelativeLayout {

    private SurfaceView mSurface;

    private ImageView mImgConver;

    private ImageView mImgPlay;

    private View mLoadView;

    private AliyunVideoManager mAliyunManager;

    private String mUrl;

    private VideoListener mVideoListener;


    public PostVideoView(Context context) {
        super(context);
        initView(context);
    }

    public PostVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PostVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Each constructor runs this, so the child view fields are set from then on. The play button
     * does not start playback itself. It only passes the current URL to the listener, and that URL
     * is null before initVideo or after release.
     */
    private void initView(Context context) {

        inflate(context, R.layout.post_video, this);

        mSurface = findViewById(R.id.surface);
        mImgConver = findViewById(R.id.image_cover);
        mImgPlay = findViewById(R.id.image_play);
        mLoadView = findViewById(R.id.load_view);

        mImgPlay.setOnClickListener(view -> {
            if (mVideoListener != null) {
                mVideoListener.onClickPlay(mUrl);
            }
        });

    }

    public void initVideo(@NonNull String url) {

        if (url.equals(mUrl)) {
            return;
        }

        if (!TextUtils.isEmpty(mUrl) && mAliyunManager != null) {
            mAliyunManager.release();
        }

        mUrl = url;
        mAliyunManager = AliyunVideoManager.Build(url);
        mAliyunManager.bindSurface(mSurface, mListner);
    }

    public void setConver (String imageUrl) {
        mImgConver.setVisibility(VISIBLE);
        ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_MIDDLE).displayFaqImage(mImgConver, imageUrl);
    }

    /**
     * The loading view stays visible until the callback's onPlay or onError hides it. The method
     * does nothing before initVideo or after release.
     */
    public void startPlay() {
        if (mAliyunManager != null) {
            mImgPlay.setVisibility(GONE);
            mLoadView.setVisibility(VISIBLE);
            mAliyunManager.startPlay();
        }
    }

    public void pauseplay() {
        if (mAliyunManager != null) {
            mImgPlay.setVisibility(VISIBLE);
            mLoadView.setVisibility(GONE);
            mAliyunManager.pausePlay();
        }
    }

    /**
     * Reports false whenever no manager exists.
     */
    public boolean isPlaying() {
        if (mAliyunManager != null) {
            return mAliyunManager.isPlaying();
        }
        return false;
    }

    public void stopPlay() {
        if (mAliyunManager != null) {
            mAliyunManager.stopPlay();
            mImgPlay.setVisibility(VISIBLE);
            mLoadView.setVisibility(GONE);
        }
    }

    /**
     * This still resets the views when no manager exists. Because it clears mUrl, a later
     * initVideo with the same URL builds a new manager.
     */
    public void release() {
        mImgPlay.setVisibility(VISIBLE);
        mLoadView.setVisibility(GONE);
        mImgConver.setVisibility(VISIBLE);
        mImgConver.setImageDrawable(null);
        if (mAliyunManager != null) {
            mAliyunManager.release();
            mAliyunManager = null;
        }
        mUrl = null;
    }

    /**
     * Load start, progress and end change nothing here. Both error and finish restore the cover
     * and play button, but only finish is passed on to the VideoListener.
     */
    private AliyunVideoManager.onPlayListner mListner = new AliyunVideoManager.onPlayListner() {
        @Override
        public void startLoad() {

        }

        @Override
        public void loadProgress(int progress) {

        }

        @Override
        public void endLoad() {

        }

        @Override
        public void onPlay() {
            mLoadView.setVisibility(GONE);
            mImgConver.setVisibility(GONE);
            mImgPlay.setVisibility(GONE);
        }

        @Override
        public void onError(String error) {
            mLoadView.setVisibility(GONE);
            mImgConver.setVisibility(VISIBLE);
            mImgPlay.setVisibility(VISIBLE);
        }

        @Override
        public void onPlayFinish() {
            mLoadView.setVisibility(GONE);
            mImgConver.setVisibility(VISIBLE);
            mImgPlay.setVisibility(VISIBLE);
            if (mVideoListener != null) {
                mVideoListener.onPlayFinish();
            }
        }
    };

    public void setVideoLisetner(VideoListener lisetner) {
        mVideoListener = lisetner;
    }

    public String getUrl() {
        return mUrl;
    }


    public interface VideoListener {
        void onClickPlay(String url);

        void onPlayFinish();
    }
}
