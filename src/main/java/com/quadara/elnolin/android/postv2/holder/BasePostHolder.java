/*
 * Abstract RecyclerView row for one post. The constructor binds the shared header and footer views
 * through ButterKnife, wires the avatar, more, like and comment taps, and registers the holder on
 * the default EventBus, so onDestroy must be called later to unregister it. setData fills name,
 * time, distance, counts and text, then hands the post to the subclass hook updateData before
 * storing it in mData. A like tap calls PostManager and posts a PostEvent of type 0. onEvent then
 * marks the post liked and raises its count in every registered holder showing the same pid.
 */
package com.quadara.elnolin.android.postv2.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.post.PostDetailActivity;
import com.quadara.elnolin.android.postv2.event.PostEvent;
import com.quadara.elnolin.android.postv2.event.TimeLineActionEvent;
import com.quadara.elnolin.android.postv2.manager.PostManager;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.DrawableUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.AvatarImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePostHolder extends RecyclerView.ViewHolder {

    protected Context mContext;

    /**
     * Post currently shown, null until the first non-null setData. It is assigned only after
     * updateData runs, so during updateData it still holds the previous post.
     */
    protected Post mData;

    /**
     * Pixel size of R.dimen.margin, read once in the constructor; subclasses use it as a side
     * margin.
     */
    protected int defultMargin;

    /**
     * Display width minus four margins, e.g. a 1080 px display with a 30 px margin gives 960.
     * Landscape media is scaled to this width.
     */
    protected int maxWidth;
    /**
     * Half the display height, the limit used for portrait media.
     */
    protected int maxHeight;
    @BindView(R.id.image_avatar)
    protected AvatarImageView imageAvatar;
    @BindView(R.id.tv_name)
    protected TextView tvName;
    @BindView(R.id.tv_distance)
    protected TextView tvDistance;
    @BindView(R.id.tv_time)
    protected TextView tvTime;
    @BindView(R.id.post_container)
    protected RelativeLayout postContainer;
    @BindView(R.id.btn_like)
    protected TextView btnLike;
    @BindView(R.id.btn_comment)
    protected TextView btnComment;
    @BindView(R.id.tv_content)
    protected TextView tvContent;
    @BindView(R.id.image_more)
    protected ImageView imageMore;

    /**
     * Adapter position from the last setData; the more-button event sends this value.
     */
    protected int position;

    /**
     * Like-button text colours captured before any setData recolours them. A recycled row that
     * showed a liked post can then restore the plain colours for an unliked one.
     */
    private final ColorStateList likeTextColors;

    public BasePostHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        likeTextColors = btnLike.getTextColors();

        defultMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin);

        maxWidth = UtilsFactory.tools().getDisplaySize().x - defultMargin * 4;
        maxHeight = UtilsFactory.tools().getDisplaySize().y / 2;


        imageAvatar.setBackground(DrawableUtils.getRoundRectDrawable(mContext, R.dimen.padding_200dp, R.color.grey_d7));

        imageMore.setOnClickListener(v -> {
            // Sends the row position rather than the post, so a receiver has to map it back to its
            // own list.
            TimeLineActionEvent.Build().post(TimeLineActionEvent.EVENT_OPEN_ACTION, position);
        });

        btnLike.setOnClickListener(v -> {
            // Taps on an already-liked post do nothing. No view changes here; the PostEvent below
            // updates the UI through onEvent.
            if (mData != null && !mData.isLiked()) {
                PostManager.getInstance().likePost(mData.getPid(), mData.getUid(), mData.getType());
                // Type 0 is the like type that onEvent handles.
                PostEvent.Build(mData.getPid()).post(0);

            }

        });

        btnComment.setOnClickListener(v -> {
            if (mData != null) {
                PostDetailActivity.startPostDetail(mContext, mData.getPid(), -1, true);
            }
        });

        imageAvatar.setOnClickListener(v -> {
            if (mData != null) {
                // The uid is concatenated into a String because the profile start takes text.
                ProfileMainActivity.start(v.getContext(), mData.getUid() + "");
            }
        });

        // The bus keeps a reference to this holder until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }


    /**
     * Subclass hook that binds the media into postContainer. setData calls it only with a non-null
     * post.
     */
    abstract void updateData(Post data);


    /**
     * With a null post only position changes; all views and mData stay as they were.
     */
    public void setData(Post data, int position) {
        this.position = position;
        if (data != null) {
            tvName.setText(data.getUserName());

            ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE)
                    .displayCircleImage(imageAvatar, data.getAvatar());

            String date = UtilsFactory.timestampUtils().getNewRelativeDateTimeString(data.getCreatedTime());
            // When the formatter returns an empty string, the time view keeps its current text.
            if (!TextUtils.isEmpty(date)) {
                tvTime.setText(date);
            }

            // System accounts show an official label in place of a distance.
            if (PeopleDBHelper.getInstance(mContext).checkIsSystem(data.getUid())) {
                tvDistance.setText(R.string.elnolin_official_short_account);
            } else {
                tvDistance.setText(mContext.getString(R.string.distance_num, UtilsFactory.tools().toDistanceDecimal(data.getDistance())));
            }


            // Appending "" turns the int count into text. Passing the int itself would be read as
            // a string resource id.
            btnComment.setText(data.getCommentAmount() + "");
            btnComment.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.post_comment_on, 0, 0, 0);

            btnLike.setText(data.getLikeAmount() + "");

            // Both branches set colour and icon, because a recycled holder may still show the
            // other state.
            if (data.isLiked()) {
                btnLike.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
                btnLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.post_like_on, 0, 0, 0);
            } else {
                btnLike.setEnabled(true);
                btnLike.setTextColor(likeTextColors);
                btnLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.post_like_off, 0, 0, 0);
            }

            if (TextUtils.isEmpty(data.getContent())) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(data.getContent());

            }

            // System accounts also hide the more button.
            if (PeopleDBHelper.getInstance(mContext).checkIsSystem(data.getUid())) {
                imageMore.setVisibility(View.GONE);
            } else {
                imageMore.setVisibility(View.VISIBLE);
            }

            updateData(data);

            mData = data;
        }


    }


    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public Post getData() {
        return mData;
    }

    /**
     * Runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostEvent event) {
        // Only events for the post this holder shows are handled; all others are ignored.
        if (mData != null && mData.getPid() == event.getPostId()) {
            // type 0: the post was liked
            if (event.getType() == 0) {
                // The guard stops a repeated event from counting twice: a count of 7 becomes 8
                // once, and the views are refreshed either way.
                if (!mData.isLiked()) {
                    mData.setLiked(true);
                    mData.setLikeAmount(mData.getLikeAmount() + 1);
                }
                btnLike.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
                btnLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.post_like_on, 0, 0, 0);
                btnLike.setText(mData.getLikeAmount() + "");
            }
        }

    }

}
