/*
 * Caches the cover image and title of one activity item and passes 1 as the ratio of its frame
 * when built. It shares BaseViewHolder's type with the other holders that extend it.
 */
package com.ixsatro.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.view.RatioFrameLayout;

public class FindActiveItemHolder extends BaseViewHolder {
	public ImageView mVideoImg;

	public TextView mTitleTv;

	public FindActiveItemHolder(View itemView) {
		super(itemView);
		mVideoImg = (ImageView)itemView.findViewById(R.id.iv_video);

		mTitleTv = (TextView)itemView.findViewById(R.id.tv_titile);

		RatioFrameLayout rfl = (RatioFrameLayout)itemView.findViewById(R.id.fl);
		rfl.setRatio(1f);
	}
}
