/*
 * Post row showing one video. On first use updateData creates a PostVideoView in postContainer,
 * then sizes it from the video_size entry of the post's share map, sets the cover, and loads the
 * URL only when it differs from the one already loaded. Tapping play starts playback and posts a
 * play-video event that carries this holder, so a receiver can drive it through the play methods
 * below. These methods do nothing until updateData has created the view.
 */
package com.quadara.elnolin.android.postv2.holder;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.postv2.event.TimeLineActionEvent;
import com.quadara.elnolin.android.tools.image.imageloader.ImageSizer;
import com.quadara.elnolin.android.widget.PostVideoView;

public class PostVideoHolder extends BasePostHolder {

    private PostVideoView mVideoView;

    /**
     * Share-map keys for the video address, the cover image and a size string that ImageSizer
     * parses.
     */
    private final String POST_KEY_VIDEO_URL = "video_url";

    private final String POST_KEY_VIDEO_THUMB = "video_thumb";

    private final String POST_KEY_VIDEO_SIZE = "video_size";

    public PostVideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    void updateData(Post data) {
        // Created once per holder and reused on every rebind. removeAllViews first clears the
        // children that the shared layout put in the container.
        if(mVideoView == null){
            postContainer.removeAllViews();
            mVideoView = new PostVideoView(mContext);
            postContainer.addView(mVideoView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Side margins only; the size is overwritten below from the video dimensions.
            params.setMargins(defultMargin, 0, defultMargin, 0);
            mVideoView.setLayoutParams(params);

            mVideoView.setVideoLisetner(new PostVideoView.VideoListener() {
                @Override
                public void onClickPlay(String videoUrl) {
                    if(!TextUtils.isEmpty(videoUrl)){
                        mVideoView.startPlay();
                        // Carries the holder itself, unlike the more-button event, which carries
                        // the row position.
                        TimeLineActionEvent.Build().post(TimeLineActionEvent.EVENT_POST_PLAY_VIDEO, PostVideoHolder.this);

                    }
                }

                @Override
                public void onPlayFinish() {

                }
            });
        }

        // Without a share map, the container and the video view are left as they are.
        if(data.getShareMap() != null){
            String sizeString = data.getShareMap().get(POST_KEY_VIDEO_SIZE);
            if(!TextUtils.isEmpty(sizeString)){
                Point size = ImageSizer.getSize(sizeString);
                if(size != null){
                    int width;
                    int height;
                    // scale landscape videos to the max width, portrait ones to the max height
                    if(size.x >= size.y){
                        // e.g. 1920x1080 with maxWidth 960: scale 2.0, so the view becomes
                        // 960x540.
                        float scale = (float) size.x / maxWidth;
                        width = maxWidth;
                        height = (int) (size.y / scale);
                        mVideoView.getLayoutParams().width = width;
                        mVideoView.getLayoutParams().height = height;
                    }else{
                        // e.g. 720x1280 with maxHeight 1000: scale 1.28, so the view becomes
                        // 562x1000 after truncation.
                        float scale =  (float) size.y/ maxHeight;
                        height = maxHeight;
                        width = (int) (size.x / scale);

                        mVideoView.getLayoutParams().width = width;
                        mVideoView.getLayoutParams().height = height;
                    }

                }else{
                    // A size string that fails to parse gives a maxWidth square.
                    mVideoView.getLayoutParams().width = maxWidth;
                    mVideoView.getLayoutParams().height = maxWidth;
                }

            }else{
                // A missing size string gives a smaller square, half of maxWidth on each side.
                mVideoView.getLayoutParams().width = maxWidth/2;
                mVideoView.getLayoutParams().height = maxWidth/2;
            }

            postContainer.setVisibility(View.VISIBLE);
            mVideoView.setConver(data.getShareMap().get(POST_KEY_VIDEO_THUMB));
            String videoUrl = data.getShareMap().get(POST_KEY_VIDEO_URL);
            // Rebinding to the same URL does not initialise the video again.
            if(!TextUtils.isEmpty(videoUrl) && !videoUrl.equals(mVideoView.getUrl())){
                mVideoView.initVideo(videoUrl);
            }
        }

    }


    /**
     * Returns false before the view exists.
     */
    public boolean isPlaying() {
        if (mVideoView != null) {
            return mVideoView.isPlaying();
        }

        return false;
    }

    public void pausePlay() {
        if (mVideoView != null) {
            mVideoView.pauseplay();
        }
    }

    public void stopPlay() {
        if (mVideoView != null) {
            mVideoView.stopPlay();
        }
    }

    public void startPlay() {
        if (mVideoView != null) {
            mVideoView.startPlay();
        }
    }

    /**
     * Clearing mData also makes the base click handlers and onEvent ignore this holder until the
     * next setData.
     */
    public void release() {
        if (mVideoView != null) {
            mVideoView.release();
            mData = null;
        }
    }


    /**
     * Uses the same holder_post layout as the image row; updateData replaces the container's
     * content.
     */
    public static PostVideoHolder Build(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_post, parent,false);
        return new PostVideoHolder(view);
    }

}
