/*
 * Feeds the hobby-tag popup with rows built from mTags, one tag name per row in list order; the
 * position serves as the item id, and recycled rows keep their TextView in a holder tagged onto
 * the row.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.model.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the hobby-tag popup of the profile editor: one tag name per row.
 */
public class HobbyTagAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts empty so getCount works before any tag is there.
	 */
	private List<Tag> mTags = new ArrayList<Tag>();

	public HobbyTagAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mTags.size();
	}

	@Override
	public Tag getItem(int position) {
		// A position outside mTags throws IndexOutOfBoundsException, as List.get does.
		return mTags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated only when nothing can be recycled; a recycled row already carries its
		// holder, so only the name is set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_string_layout, null);
			holder.tagView = (TextView) convertView.findViewById(R.id.tv_item_menu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) (convertView.getTag());
		}
		holder.tagView.setText(mTags.get(position).getName());
		return convertView;
	}

	final static class ViewHolder {
		private TextView tagView;
	}
}
