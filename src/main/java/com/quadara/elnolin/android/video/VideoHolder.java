/*
 * Row holder that wraps a VideoPlayView in both directions. IMediaControl calls go straight to the
 * view, and the view's playback events come back through this holder and are passed on to the
 * adapter's callback with the holder itself as the control. Passing the holder rather than the
 * view lets the adapter compare controls by identity and cast them to a ViewHolder to get a
 * position. Start and pause also hide and show the cover view, and start sends a read-post request
 * for the bound item.
 */
package com.quadara.elnolin.android.video;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.enums.PostType;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.request.ReadPostRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.AvatarImageView;

public class VideoHolder<T extends PostVideoParcelable> extends RecyclerView.ViewHolder implements IMediaControl,
        IMediaControl.IMediaCallback {

    /**
     * The bound item, null until setVideo; while it is null, start plays without sending the
     * request.
     */
    private T t;

    protected VideoPlayView mVideoNewView;

    protected AvatarImageView mAvatarImageView;

    protected TextView mTitleText;
    protected TextView mDescriptionText;
    protected View mCoverView;

    /**
     * Set by the adapter on bind and cleared on recycle; while it is null, events only change the
     * cover.
     */
    private IMediaCallback mMediaCallback;


    public VideoHolder(View itemView) {
        super(itemView);
        mVideoNewView = (VideoPlayView) itemView.findViewById(R.id.video_play_view);

        ViewGroup.LayoutParams mParams = mVideoNewView.getLayoutParams();
        // The play view's height is set to the display size's x value, in place on its existing
        // layout params.
        mParams.height = UtilsFactory.tools().getDisplaySize().x;
        mAvatarImageView = (AvatarImageView) itemView.findViewById(R.id.image_icon);
        mTitleText = (TextView) itemView.findViewById(R.id.title);
        mDescriptionText = (TextView) itemView.findViewById(R.id.description);
        mCoverView = itemView.findViewById(R.id.cover);

        // The view's events arrive here first and are then re-sent with this holder as the
        // argument.
        mVideoNewView.setMediaCallback(this);
    }

    public void setVideo(T o) {
        t = o;
        mVideoNewView.setVideo(o.getVideoThumbnail(), o.getVideoUrl(), o.getVideoDuration());
    }

    public T getT() {
        return t;
    }

    @Override
    public void start() {

        mVideoNewView.start();
        if (t != null && !TextUtils.isEmpty(t.getId())) {
            ReadPostRequest request = new ReadPostRequest();
            // The id is parsed with Long.valueOf, so it must be a decimal number or a
            // NumberFormatException is thrown.
            request.setRequest(Long.valueOf(t.getId()), PostType.VIDEO);
            request.run();
        }
    }

    @Override
    public void pause() {
        mVideoNewView.pause();
    }

    @Override
    public int getDuration() {
        return mVideoNewView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mVideoNewView.getCurrentPosition();
    }

    @Override
    public void seekTo(int i) {
        mVideoNewView.seekTo(i);
    }

    @Override
    public boolean isPlaying() {
        return mVideoNewView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mVideoNewView.getBufferPercentage();
    }

    @Override
    public boolean canPause() {
        return mVideoNewView.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return mVideoNewView.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return mVideoNewView.canSeekForward();
    }

    @Override
    public int getAudioSessionId() {
        return mVideoNewView.getAudioSessionId();
    }

    @Override
    public void setMediaCallback(IMediaCallback callback) {
        mMediaCallback = callback;
    }

    @Override
    public void release() {
        mVideoNewView.release();
    }

    @Override
    public void onPlayStart(IMediaControl control) {
        if (mMediaCallback != null) {
            // The control received here is the view, but this holder is sent on instead. The cover
            // is hidden once playback starts.
            mMediaCallback.onPlayStart(this);
        }

        mCoverView.setVisibility(View.GONE);
    }

    @Override
    public void onPlayPause(IMediaControl control) {
        if (mMediaCallback != null) {
            mMediaCallback.onPlayPause(this);
        }

        // The cover is shown again on pause.
        mCoverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayRelease(IMediaControl control) {
        if (mMediaCallback != null) {
            mMediaCallback.onPlayRelease(this);
        }
    }

    @Override
    public void onPlayComplete(IMediaControl control) {
        if (mMediaCallback != null) {
            mMediaCallback.onPlayComplete(this);
        }
    }

    @Override
    public void onPlayError(IMediaControl control) {
        if (mMediaCallback != null) {
            mMediaCallback.onPlayError(this);
        }
    }

    @Override
    public void onPlayPrepare(IMediaControl control) {
        if (mMediaCallback != null) {
            mMediaCallback.onPlayPrepare(this);
        }
    }
}
