/*
 * A holder for a post video that adds the author avatar, title, relative time, and like and follow
 * checkboxes on top of VideoHolder. setVideo fills these with the checkbox listeners detached, so
 * restoring saved state is not treated as a tap; onCheckedChanged then handles real taps. Liking
 * and following only go one way: once checked, the box is disabled and its listener removed.
 * Tapping the avatar opens the author's profile, and tapping the row opens the post detail.
 */
package com.quadara.elnolin.android.video;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.post.PostCoolListActivity;
import com.quadara.elnolin.android.post.PostDetailActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.request.v2.FollowUserRequest;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class VideoPostDetailHolder extends VideoHolder<PostVideoParcelable> implements CompoundButton.OnCheckedChangeListener {
    private CheckBox mFollowImage;
    private CheckBox mLikeImage;
    private String mVideoThumbnail;
    private View itemView;

    public VideoPostDetailHolder(View itemView) {
        super(itemView);
        mFollowImage = (CheckBox) itemView.findViewById(R.id.btn_follow);
        mLikeImage = (CheckBox) itemView.findViewById(R.id.btn_like);
        this.itemView = itemView;

        mAvatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileMainActivity.start(v.getContext(), getT().getUid());
            }
        });
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostDetailActivity.startPostDetail(v.getContext(), NumberUtils.getLong(getT().getId()), 0, false);
            }
        });

    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        if (buttonView == mLikeImage) {
            if (getT().getUid() != null && getT().getUid().equals(UtilsFactory.accountUtils().getUid())) {
                // own post: show who liked it instead of liking
                if (isChecked) {
                    PostCoolListActivity.startPostLikeListScreen(buttonView.getContext(), NumberUtils.getLong(getT().getId()));
                    buttonView.setChecked(false);
                }
            } else {
                if (isChecked) {
                    PostPresenter.getInstace(itemView.getContext()).changeLike(NumberUtils.getLong(getT().getId()), true);
                    getT().setLikeNumber(getT().getLikeNumber() + 1);
                    getT().setLiked(true);
                    mLikeImage.setText(UtilsFactory.tools().toSimplifiedCount(getT().getLikeNumber()));
                    // The like cannot be undone here: the listener is removed and the box
                    // disabled.
                    mLikeImage.setOnCheckedChangeListener(null);
                    mLikeImage
                            .setEnabled(false);
                }
            }
        } else if (buttonView == mFollowImage) {
            // Following is one-way here too: the box is disabled with its listener removed, as
            // setVideo leaves it for a followed author.
            if (isChecked) {
                // The author's uid is parsed to a long for the request, and the post is marked
                // followed locally right after run().
                FollowUserRequest request = new FollowUserRequest();
                request.setReq(NumberUtils.getLong(getT().getUid()));
                request.run();
                getT().setFollowed(true);
                mFollowImage.setOnCheckedChangeListener(null);
                mFollowImage.setEnabled(false);
            }
        }
    }

    @Override
    public void setVideo(PostVideoParcelable video) {
        super.setVideo(video);
        mAvatarImageView.setUrl(video.getAvatar());
        mTitleText.setText(video.getTitle());
        mDescriptionText.setText(UtilsFactory.timestampUtils().getNewRelativeDateTimeString(video.getTimestamp()));
        // Listeners are detached so the setChecked calls below do not send likes or follows.
        mFollowImage.setOnCheckedChangeListener(null);
        mLikeImage.setOnCheckedChangeListener(null);
        // Own post: like box enabled and unchecked, acting as a button for the liker list, and
        // follow hidden. Uid "1": follow hidden and the time is replaced by the official account
        // label. Others: follow shown, and each box is disabled once already liked or followed.
        if (video.getUid() != null && video.getUid().equals(UtilsFactory.accountUtils().getUid())) {
            mLikeImage.setEnabled(true);
            mLikeImage.setChecked(false);
            mFollowImage.setVisibility(View.GONE);
        } else if (video.getUid() != null && video.getUid().equals("1")) {
            mFollowImage.setVisibility(View.GONE);
            mFollowImage.setEnabled(false);
            mLikeImage.setChecked(video.isLiked());

            mDescriptionText.setText(R.string.official_account);
            if (video.isLiked()) {
                mLikeImage.setEnabled(false);
            } else {
                mLikeImage.setEnabled(true);
            }
        } else {
            mFollowImage.setVisibility(View.VISIBLE);
            if (video.isLiked()) {
                mLikeImage.setEnabled(false);
            } else {
                mLikeImage.setEnabled(true);
            }
            mLikeImage.setChecked(video.isLiked());
            mFollowImage.setChecked(video.isFollowed());
            if (video.isFollowed()) {
                mFollowImage.setEnabled(false);
            } else {
                mFollowImage.setEnabled(true);
            }
        }
        // Reattached only after all states are set.
        mLikeImage.setOnCheckedChangeListener(this);
        mFollowImage.setOnCheckedChangeListener(this);
        // A zero or negative count shows 0 through the number_to_string format.
        if (video.getLikeNumber() > 0) {
            mLikeImage.setText(UtilsFactory.tools().toSimplifiedCount(video.getLikeNumber()));
        } else {
            mLikeImage.setText(mLikeImage.getContext().getString(R.string.number_to_string, 0));
        }
    }
}
