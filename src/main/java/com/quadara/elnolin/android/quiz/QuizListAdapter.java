/*
 * A RecyclerView adapter that binds rows of a cursor to quiz cards showing title, play count and
 * image. It reads the columns id, title, playedtimes and img_url, and each card's image height is
 * fixed by the value passed in. changeCursor swaps the cursor and refreshes the whole list, and
 * the item count is 0 while the cursor is null. A click reports the row's id to the listener, and
 * destroy drops the listener, context and cursor.
 */
package com.quadara.elnolin.android.quiz;

import android.content.Context;
import android.database.Cursor;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCursorRecycleAdapter;
import com.quadara.elnolin.android.tools.ImageCreater;

public class QuizListAdapter extends BaseCursorRecycleAdapter {
	private static final int TYPE_ITEM = 0;
	private OnItemClickListener mOnItemClickListener;

	private Cursor mCursor;
	private int mImgHeight;

	public QuizListAdapter(final Context context, final int height, final OnItemClickListener listener) {
		super(context);
		mImgHeight = height;
		mOnItemClickListener = listener;
	}

	/**
	 * After this, getItemCount returns 0 and pending clicks do nothing because the listener is
	 * null.
	 */
	@Override
	public void destroy() {
		mOnItemClickListener = null;
		mContext = null;
		changeCursor(null);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		switch (viewType) {
			case TYPE_ITEM:
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_quizlist, parent, false);
				return new ItemViewHolder(view);
		}
		// Reached only for view types other than TYPE_ITEM.
		return null;
	}

	@Override
	public int getItemViewType(final int position) {

		// Both branches return TYPE_ITEM, so every position uses the same layout.
		if (position + 1 == getItemCount()) {
			return TYPE_ITEM;
		}
		return TYPE_ITEM;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ItemViewHolder) {
			final ItemViewHolder itemHolder = (ItemViewHolder) holder;
			// Rows are bound only when the cursor can move to the position; otherwise the holder
			// keeps its previous contents.
			if (position != mCursor.getCount() && mCursor.moveToPosition(position)) {
				final Long quizId = mCursor.getLong(mCursor.getColumnIndex("id"));
				itemHolder.mPlaytime.setText(mContext.getString(R.string.quiz_play_times, mCursor.getInt(mCursor.getColumnIndex
						("playedtimes"))));
				itemHolder.mName.setText(mCursor.getString(mCursor.getColumnIndex("title")));

				String url = mCursor.getString(mCursor.getColumnIndex("img_url"));
				if (!TextUtils.isEmpty(url)) {
					// only reload the image when the url changed
					if (!url.equals(itemHolder.oldUrl)) {
						ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(itemHolder.mImage, mCursor.getString(mCursor
								.getColumnIndex("img_url")));
						itemHolder.oldUrl = url;
					}
				} else {
					// Clears the image and url so a recycled holder does not show the previous
					// row's picture.
					itemHolder.mImage.setImageBitmap(null);
					itemHolder.oldUrl = null;
				}

				itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// The listener is read at click time, so clicks after destroy are ignored.
						if (mOnItemClickListener != null) {
							mOnItemClickListener.onItemClick(quizId);
						}
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		if (mCursor == null) {
			return 0;
		}
		return mCursor.getCount();
	}

	@Override
	public void changeCursor(final Cursor cursor) {
		mCursor = cursor;
		notifyDataSetChanged();
	}

	public interface OnItemClickListener {
		void onItemClick(Long id);
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {

		TextView mName;
		ImageView mImage;
		TextView mPlaytime;
		String oldUrl;
		View mLoading;

		public ItemViewHolder(View itemView) {
			super(itemView);
			mName = (TextView) itemView.findViewById(R.id.quizlist_name);
			mImage = (ImageView) itemView.findViewById(R.id.quizlist_image);
			mPlaytime = (TextView) itemView.findViewById(R.id.quizlist_time);
			// Gives every card the same image height, taken from the adapter's constructor
			// argument.
			mImage.getLayoutParams().height = mImgHeight;
		}
	}
}
