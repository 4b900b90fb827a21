/*
 * Shows a video post inside the shared post holder and lets a list adapter control its playback.
 * The media area is replaced by a video layout whose VideoPlayPostView does the playing, and each
 * IMediaControl method is passed straight to that view. Player events come back through the onPlay
 * methods and are relayed to the callback set by setMediaCallback, with this holder as the
 * control. The adapter can then match them against the holders it binds and recycles. A tap on the
 * video opens the full-screen player with the post's data.
 */
package com.quadara.elnolin.android.post.newpost;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.image.imageloader.ImageSizer;
import com.quadara.elnolin.android.video.IMediaControl;
import com.quadara.elnolin.android.video.PostVideoParcelable;
import com.quadara.elnolin.android.video.VideoJieCao.VideoNewListPlayActivity;
import com.quadara.elnolin.android.widget.VideoPlayPostView;

public class VideoPostHolder extends BasePostHolder implements IMediaControl,IMediaControl.IMediaCallback {

    protected VideoPlayPostView mVideoNewView;

    /**
     * Holds the callback set through setMediaCallback; while it is null, player events are
     * dropped.
     */
    private IMediaControl.IMediaCallback mMediaControl;

    private View imageContainer;
    private String mThumbUrl;
    private String mVideoSize;
    private String mediaPth;
    private int videoDuration;
    private long videoLength;
    private boolean follow;

    public VideoPostHolder(View itemView, ViewGroup content,String type)
    {
        super(itemView,type);

        mPostMediaContainer.removeAllViews();
        imageContainer = LayoutInflater.from(mContext).inflate(R.layout.adapter_video,content, false);
        mPostMediaContainer.addView(imageContainer);

        // Looked up from itemView because the inflated video layout now sits inside it.
        mVideoNewView = itemView.findViewById(R.id.videoview);
        mVideoNewView.setOnClickListener(this);
        // The view reports its events to this holder, which forwards them on to mMediaControl.
        mVideoNewView.setMediaCallback(this);

    }

    public void setVideo(String url,int duration,String thumbUrl,String videoSize,long videoLength,boolean follow) {
        mediaPth = url;
        mThumbUrl = thumbUrl;
        this.follow = follow;
        videoDuration = duration;
        mVideoNewView.setVideo(thumbUrl,url,duration);
        // The box starts square at maxWeight, and only a landscape size shrinks the height. For
        // example, maxWeight 1080 and a 1920x1080 video give 1080 * 1080 / 1920 = 607. A portrait
        // or square size, an empty size or a null result from ImageSizer.getSize keeps the box
        // square.
        imageContainer.getLayoutParams().width = maxWeight;
        imageContainer.getLayoutParams().height = maxWeight;
        if (!TextUtils.isEmpty(videoSize)) {
            Point point = ImageSizer.getSize(videoSize);
            if (point != null && point.x > point.y) {
                imageContainer.getLayoutParams().height = maxWeight * point.y / point.x;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if ( v.getId() == R.id.videoview) {
            // Copies the post fields from the base holder and this holder's video fields into one
            // parcelable for VideoNewListPlayActivity. post_id and uid become strings by
            // concatenation.
            PostVideoParcelable videoParcelable = new PostVideoParcelable();
            videoParcelable.setAvatar(profileImage);
            videoParcelable.setTitle(name);
            videoParcelable.setLiked(liked);
            videoParcelable.setId(post_id + "");
            videoParcelable.setFollowed(follow);
            videoParcelable.setVideoDuration(videoDuration);
            videoParcelable.setType(5);
            videoParcelable.setLikeNumber(mCoolNum);
            videoParcelable.setUid(uid + "");
            videoParcelable.setTimestamp(time);
            videoParcelable.setVideoThumbnail(mThumbUrl);
            videoParcelable.setVideoUrl(mediaPth);
            Log.i("video", "video thumbnail is "+mThumbUrl);
            VideoNewListPlayActivity.startVideoPlay(mContext, videoParcelable);

        } else {
            super.onClick(v);
        }
    }

    @Override
    public void start() {
        mVideoNewView.start();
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
    public void seekTo(int pos) {
        mVideoNewView.seekTo(pos);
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
    public void setMediaCallback(IMediaControl.IMediaCallback callback) {
        mMediaControl = callback;
    }

    @Override
    public void release() {
        mVideoNewView.release();
    }

    @Override
    public void onPlayStart(IMediaControl control) {
        if (mMediaControl != null) {
            // Each relay passes this holder instead of the control argument, so the adapter's
            // identity checks against bound holders match.
            mMediaControl.onPlayStart(this);
        }
    }

    @Override
    public void onPlayPause(IMediaControl control) {
        if (mMediaControl != null) {
            mMediaControl.onPlayPause(this);
        }
    }

    @Override
    public void onPlayRelease(IMediaControl control) {
        if (mMediaControl != null) {
            mMediaControl.onPlayRelease(this);
        }
    }

    @Override
    public void onPlayComplete(IMediaControl control) {
        if (mMediaControl != null) {
            mMediaControl.onPlayComplete(this);
        }
    }

    @Override
    public void onPlayError(IMediaControl control) {
        if (mMediaControl != null) {
            mMediaControl.onPlayError(this);
        }
    }

    @Override
    public void onPlayPrepare(IMediaControl control) {
        if (mMediaControl != null) {
            mMediaControl.onPlayPrepare(this);
        }
    }


    @Override
    public String getImageUrl() {
        // The video thumbnail is preferred; when it is empty, the base holder's image URL is used.
        if (!TextUtils.isEmpty(mThumbUrl)) {
            return mThumbUrl;
        }
        return super.getImageUrl();
    }

}
