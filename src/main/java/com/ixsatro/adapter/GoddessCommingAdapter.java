/*
 * Lists story entries, one cell per GoddessStory, each showing title, text, click count and
 * comment count in a recycled item layout. Photos and stories are held in separate lists, and each
 * setter replaces its list and redraws. getCount and getItem read only the stories. The view-type
 * methods report two types, with position 0 as the album type, while getView builds the story
 * layout for every position.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.model.GoddessPhoto;
import com.ixsatro.model.GoddessStory;
import com.ixsatro.view.GoddessAlbumView;
import com.ixsatro.view.GoddessStoryView;

import java.util.ArrayList;

public class GoddessCommingAdapter extends BaseAdapter {

	/**
	 * Returned by getItemViewType for position 0; all later positions get TYPE_GODDESS_STORY.
	 */
	private static final int TYPE_GODDESS_ALBUM = 0;
	private static final int TYPE_GODDESS_STORY = 1;

	private Context mContext;
	private GoddessAlbumView mGoddessAlbumView;
	private GoddessStoryView mGoddessStoryView;

	private ArrayList<GoddessPhoto> mGoddessPhotos;
	private ArrayList<GoddessStory> mGoddessStorys;

	public GoddessCommingAdapter(Context context) {
		mContext = context;
		// Both lists start empty so getCount works before any data arrives.
		mGoddessPhotos = new ArrayList<GoddessPhoto>();
		mGoddessStorys = new ArrayList<GoddessStory>();
	}

	public void setGoddessAlbum(ArrayList<GoddessPhoto> goddessPhoto) {
		mGoddessPhotos = goddessPhoto;
		notifyDataSetChanged();
	}

	/**
	 * The list is kept as passed; it must not be null, because getCount calls size() on it.
	 */
	public void setGoddessStory(ArrayList<GoddessStory> goddessStorys) {
		mGoddessStorys = goddessStorys;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mGoddessStorys.size();
	}

	@Override
	public GoddessStory getItem(int position) {
		return mGoddessStorys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;

		// Inflated against parent without attaching, so the item keeps layout params from the
		// parent; its child views are then cached in a ViewHolder tag.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_goddess_story, parent, false);
			holder = new ViewHolder();
			holder.tvStoryTitle = (TextView) view
					.findViewById(R.id.tv_story_title);
			holder.imgPublishNum = (ImageView) view
					.findViewById(R.id.iv_publish_num);
			holder.tvStoryDesc = (TextView) view.findViewById(R.id.tv_story_desc);
			holder.tvSawNum = (TextView) view.findViewById(R.id.tv_saw_num);
			holder.tvCommentNum = (TextView) view.findViewById(R.id.tv_comment_num);
			holder.img1 = (ImageView) view.findViewById(R.id.iv1);
			holder.img2 = (ImageView) view.findViewById(R.id.iv2);
			holder.img3 = (ImageView) view.findViewById(R.id.iv3);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		GoddessStory story = getItem(position);
		holder.tvStoryTitle.setText(story.getTitle());
		holder.tvStoryDesc.setText(story.getPaper());
		holder.tvSawNum.setText(story.getClick_num());
		holder.tvCommentNum.setText(story.getComment_count());
		story.getImages();
		
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: position 0 reports TYPE_GODDESS_ALBUM, and positions 1 and up report
		// TYPE_GODDESS_STORY, so the list keeps two separate pools of recycled views.
		if (position == 0) {
			return TYPE_GODDESS_ALBUM;
		} else {
			return TYPE_GODDESS_STORY;
		}
	}

	/**
	 * Caches the child views of one story cell so recycled cells skip findViewById.
	 */
	static final class ViewHolder {

		TextView tvStoryTitle;
		ImageView imgPublishNum;
		TextView tvStoryDesc;
		TextView tvSawNum;
		TextView tvCommentNum;
		ImageView img1, img2, img3;
	}
}
