/*
 * Caches the avatar and comment text views of one comment row. They are found by id once in the
 * constructor, so binding can set them directly.
 */
package com.ixsatro.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.view.CircleImageView;

public class CommentHolder  extends RecyclerView.ViewHolder {
	public CircleImageView mCircleImageView;
	public TextView mCommentTv;

	public CommentHolder(View itemView) {
		super(itemView);
		mCircleImageView = (CircleImageView)itemView.findViewById(R.id.iv_user_head);
		mCommentTv = (TextView)itemView.findViewById(R.id.tv_comment_info);
	}
}
