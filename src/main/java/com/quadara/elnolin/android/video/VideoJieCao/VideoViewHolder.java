/*
 * Base row holder for a video post: it looks up the player, avatar, title and description views
 * once, and setVideo keeps the post and points the player at its URL, thumbnail and duration.
 * Subclasses call super.setVideo first and read the post back through getPost.
 */
package com.quadara.elnolin.android.video.VideoJieCao;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.TimestampUtils;
import com.quadara.elnolin.android.video.PostVideoParcelable;
import com.quadara.elnolin.android.widget.AvatarImageView;
import com.bumptech.glide.Glide;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoViewHolder extends RecyclerView.ViewHolder {

  public final JCVideoPlayerStandard mVideoNewView;
  public final AvatarImageView mAvatarImageView;
  public final TextView mTitleText;
  public final TextView mDescriptionText;
  public final View mCoverView;
  /**
   * Null until setVideo runs.
   */
  private PostVideoParcelable post;

  public VideoViewHolder(View itemView) {
    super(itemView);

    mVideoNewView = (JCVideoPlayerStandard) itemView.findViewById(R.id.videoplayer);
    // The player height is set to the display width, giving a square player area.
    mVideoNewView.getLayoutParams().height = UtilsFactory.tools().getDisplaySize().x;
    mAvatarImageView = (AvatarImageView) itemView.findViewById(R.id.image_icon);
    mTitleText = (TextView) itemView.findViewById(R.id.title);
    mDescriptionText = (TextView) itemView.findViewById(R.id.description);

    mCoverView = itemView.findViewById(R.id.cover);
  }

  public void setVideo(PostVideoParcelable post) {
    this.post = post;

    mVideoNewView.setUp(post.getVideoUrl(), 1, "");

    // Glide loads the thumbnail into the player's own thumbnail view, bound to this row's context.
    Glide.with(itemView.getContext()).load(post.getVideoThumbnail()).into(mVideoNewView.thumbImageView);
    mVideoNewView.totalTimeTextView.setText(TimestampUtils.getVideoTimeStr(post.getVideoDuration()));
  }

  public PostVideoParcelable getPost() {
    return post;
  }
}
