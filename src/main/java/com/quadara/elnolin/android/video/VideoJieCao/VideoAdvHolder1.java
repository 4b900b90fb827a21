/*
 * Row holder for list items that are not type 5. After the base class binds the video, it
 * overwrites the avatar and the title, and it fills the description with the post's time as a
 * relative date string.
 */
package com.quadara.elnolin.android.video.VideoJieCao;

import android.view.View;

import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.video.PostVideoParcelable;

public class VideoAdvHolder1 extends VideoViewHolder {

    public VideoAdvHolder1(View itemView) {
        super(itemView);
    }

    @Override
    public void setVideo(PostVideoParcelable video) {
        super.setVideo(video);
        mAvatarImageView.setUrl(video.getAvatar());
        mTitleText.setText(video.getTitle());
        mDescriptionText.setText(UtilsFactory.timestampUtils().getNewRelativeDateTimeString(video.getTimestamp()));
    }
}
