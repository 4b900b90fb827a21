/*
 * Holds the child views of one activity-detail list row so an adapter can bind them without
 * repeated lookups. The constructor finds each child by id, shows the bottom bar, gives the framed
 * area a ratio of 1 and dims the bar's background.
 */
package com.ixsatro.holder;

import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.view.CircleImageView;
import com.ixsatro.view.RatioFrameLayout;

public class ActiveDetailHolder extends RecyclerView.ViewHolder{
	public ImageView mVideoImg;

	public CircleImageView mUserHeadImg;
	
	public ImageView mLikeIv;

	public TextView mLikeNum;
	public TextView mUserNickTv;
	public TextView mTitleTv;
	public LinearLayout mBottomLL;

	public ActiveDetailHolder(View itemView) {
		super(itemView);
		mVideoImg = (ImageView)itemView.findViewById(R.id.iv_video);

		mUserHeadImg = (CircleImageView)itemView.findViewById(R.id.iv_user_head);
		mLikeIv = (ImageView) itemView.findViewById(R.id.iv_like);
		mLikeNum = (TextView) itemView.findViewById(R.id.tv_like_num);
		mUserNickTv = (TextView) itemView.findViewById(R.id.tv_user_nick);

        mTitleTv = (TextView)itemView.findViewById(R.id.tv_titile);
        mBottomLL = (LinearLayout)itemView.findViewById(R.id.ll_bottom);
        // The bottom bar is forced visible whatever the layout file sets, so every row built by
        // this holder starts with it shown.
        mBottomLL.setVisibility(View.VISIBLE);
        RatioFrameLayout rfl = (RatioFrameLayout)itemView.findViewById(R.id.fl);
        rfl.setRatio(1f);

        View buttomLL = itemView.findViewById(R.id.ll_bottom);
        Drawable drawable = buttomLL.getBackground();
        // An alpha of 150 out of 255 leaves the bar background about 59% opaque. getBackground()
        // returns null when ll_bottom has no background, so the layout must give it one.
        drawable.setAlpha(150);

	}
}
