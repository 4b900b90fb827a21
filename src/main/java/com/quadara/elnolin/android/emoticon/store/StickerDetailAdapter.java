/*
 * Shows the stickers of one pack as a grid of square image cells bound from a cursor. The
 * constructor picks which column supplies each cell's image, based on whether the pack id is an
 * animation sticker. onBindViewHolder moves the shared cursor to the row and loads that image, and
 * clicks reach the listener only for animation packs. changeCursor swaps the cursor and redraws,
 * and destroy drops the listener, the context and the cursor together.
 */
package com.quadara.elnolin.android.emoticon.store;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCursorRecycleAdapter;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.ConstantChat;

import java.io.File;

public class StickerDetailAdapter extends BaseCursorRecycleAdapter {


	/**
	 * Every bind repositions this one cursor, so row values are copied into the holder before the
	 * cursor moves again.
	 */
	Cursor mCursor;
	private OnItemClickListener mOnItemClickListener;
	private int mStickerID;
	private String mType;
	private int mStickerSize;
	
	public StickerDetailAdapter(Context context, Cursor cursor, int stickerSize, int stickerId, OnItemClickListener onItemClickListener) {
		super(context);
		mCursor = cursor;
		mStickerID = stickerId;
		mStickerSize = stickerSize;
		// Animation packs read the image from the "thumbnail" column and other packs from "path";
		// the click url is read from "path" in both cases.
		boolean isAnimation = ConstantChat.isAnimationSticker(stickerId);
		if (isAnimation) {
			mType = "thumbnail";
		} else {
			mType = "path";
		}
		mOnItemClickListener = onItemClickListener;
	}


	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.adapter_item_emoticon, viewGroup, false);
		ItemViewHolder holder = new ItemViewHolder(v);
		// Forces every cell to mStickerSize by mStickerSize pixels, whatever size the inflated
		// layout declares.
		v.getLayoutParams().height = mStickerSize;
		v.getLayoutParams().width = mStickerSize;
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// If the position is out of range, the cell keeps whatever it showed from its last bind.
		if (!mCursor.moveToPosition(position)) {
			return;
		}
		if (viewHolder instanceof ItemViewHolder) {
			ItemViewHolder holder = (ItemViewHolder) viewHolder;
			String thumb = mCursor.getString(mCursor.getColumnIndex(mType));
			holder.url = mCursor.getString(mCursor.getColumnIndex("path"));
			holder.thumb = thumb;
			// Values that start with "http" go to the image loader as they are; anything else is
			// treated as a local file path and turned into a file URI.
			if(thumb.startsWith("http")){
				ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayImage(holder.emotion, thumb);
			}else {
				ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayImage(holder.emotion, Uri.fromFile(new File(thumb)).toString());
			}
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					if (mOnItemClickListener != null) {
						// Clicks on non-animation packs are ignored. The holder comes from the
						// view tag set in ItemViewHolder, so it carries the url and thumb of its
						// latest bind.
						if (ConstantChat.isAnimationSticker(mStickerID)) {
							ItemViewHolder holder = (ItemViewHolder) v.getTag();
							mOnItemClickListener.onItemClick(v,holder.url, holder.thumb);

						}
					}
				}
			});

		}
	}

	@Override public int getItemCount() {
		// A null cursor, as after destroy, yields an empty list.
		return mCursor == null ? 0 : mCursor.getCount();
	}

	@Override public void destroy() {
		this.mOnItemClickListener = null;
		mContext = null;
		changeCursor(null);
	}

	@Override public void changeCursor(Cursor cursor) {
		mCursor = cursor;
		notifyDataSetChanged();
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {
		ImageView emotion;
		String url;
		String thumb;

		public ItemViewHolder(View itemView) {
			super(itemView);
			emotion = (ImageView) itemView.findViewById(R.id.emoticon_image);
			itemView.setTag(this);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, String url, String thumbnailPath);
	}

}
