/*
 * Binds one video post to a list row with like and follow check boxes, building on
 * VideoViewHolder, which stores the post and sets up the player. setVideo must run before any
 * click, because every handler reads getPost(). setVideo detaches the check listeners, sets
 * checked and enabled states by who owns the post, then reattaches them, so its own setChecked
 * calls never reach onCheckedChanged. A like from another user goes through PostPresenter, raises
 * the local count and locks the box; on one's own post the like box opens the list of likers
 * instead.
 */
package com.quadara.elnolin.android.video.VideoJieCao;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.post.PostCoolListActivity;
import com.quadara.elnolin.android.post.PostDetailActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.video.PostVideoParcelable;

public class VideoPostDetailHolder1 extends VideoViewHolder implements CompoundButton.OnCheckedChangeListener {

  private CheckBox mFollowImage;
  private CheckBox mLikeImage;
  private String mVideoThumbnail;
  private View itemView;

  /**
   * Wires the avatar to the poster's profile and the whole row to the post detail screen; both
   * read the post at click time, so they follow whatever setVideo bound last.
   */
  public VideoPostDetailHolder1(View itemView) {
    super(itemView);
    this.itemView = itemView;
    mFollowImage = (CheckBox) itemView.findViewById(R.id.btn_follow);
    mLikeImage = (CheckBox) itemView.findViewById(R.id.btn_like);

    mAvatarImageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ProfileMainActivity.start(v.getContext(),getPost().getUid());
      }
    });

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PostDetailActivity.startPostDetail(v.getContext(), NumberUtils.getLong(getPost()
            .getId()), 0, false);
      }
    });
  }

  /**
   * Only the like box is handled here. The uid null check comes first, so a post without a uid
   * falls to the like branch instead of throwing.
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    if (buttonView == mLikeImage) {
      if (getPost().getUid() != null && getPost().getUid().equals(UtilsFactory.accountUtils().getUid())) {

        if (isChecked){
          PostCoolListActivity
                  .startPostLikeListScreen(buttonView.getContext(), NumberUtils.getLong(getPost().getId()));
          // Unchecking at once lets one's own like box act as a button each time; this call
          // re-enters onCheckedChanged with isChecked false, which does nothing.
          buttonView.setChecked(false);
        }

      } else {
        if (isChecked) {
          PostPresenter.getInstace(itemView.getContext()).changeLike(NumberUtils.getLong(getPost()
                  .getId()), true);
          // The count is raised locally without waiting for the server, e.g. 9 likes shows as 10
          // at once.
          getPost().setLikeNumber(getPost().getLikeNumber() + 1);
          getPost().setLiked(true);
          mLikeImage.setText(UtilsFactory.tools().toSimplifiedCount(getPost().getLikeNumber()));
          // Detaching the listener and disabling the box makes the like one-way, so a second tap
          // can't send another request.
          mLikeImage.setOnCheckedChangeListener(null);
          mLikeImage.setEnabled(false);
        }
      }
    }


  }

  @Override public void setVideo(PostVideoParcelable post) {
    super.setVideo(post);

    mAvatarImageView.setUrl(post.getAvatar());
    mTitleText.setText(post.getTitle());
    mDescriptionText
        .setText(UtilsFactory.timestampUtils().getNewRelativeDateTimeString(post.getTimestamp()));

    mFollowImage.setOnCheckedChangeListener(null);
    mLikeImage.setOnCheckedChangeListener(null);

    if (post.getUid() != null && post.getUid()
        .equals(UtilsFactory.accountUtils().getUid())) {
      mLikeImage.setEnabled(true);
      mLikeImage.setChecked(false);
      mFollowImage.setVisibility(View.GONE);
    } else if (post.getUid() != null && post.getUid().equals("1")) {
      mFollowImage.setVisibility(View.GONE);
      mFollowImage.setEnabled(false);
      mLikeImage.setChecked(post.isLiked());
      mDescriptionText.setText(R.string.official_account);
      mLikeImage.setEnabled(!post.isLiked());
    } else {
      mFollowImage.setVisibility(View.GONE);
      if (post.isLiked()) {
        mLikeImage.setEnabled(false);
      } else {
        mLikeImage.setEnabled(true);
      }
      mLikeImage.setChecked(post.isLiked());
      mFollowImage.setChecked(post.isFollowed());
      if (post.isFollowed()) {
        mFollowImage.setEnabled(false);
      } else {
        mFollowImage.setEnabled(true);
      }
    }

    mLikeImage.setOnCheckedChangeListener(this);
    mFollowImage.setOnCheckedChangeListener(this);

    // A count of zero or below shows the formatted "0" string instead of the simplified count.
    if (post.getLikeNumber() > 0) {
      mLikeImage.setText(UtilsFactory.tools().toSimplifiedCount(post.getLikeNumber()));
    }else {
      mLikeImage.setText(mLikeImage.getContext().getString(R.string.number_to_string, "0"));
    }

  }
}
