/*
 * Feeds a list view with blocked users, one row per entry of mUsers in list order, each row
 * showing only the user's nick; positions double as item ids, and rows are recycled through a
 * holder stored in the row's tag.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the blacklist screen: one blocked user's nick per row.
 */
public class BlackerPeopleAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts empty so getCount works before any user is there.
	 */
	private List<User> mUsers = new ArrayList<User>();

	public BlackerPeopleAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public User getItem(int position) {
		// A position outside mUsers throws IndexOutOfBoundsException, as List.get does.
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the list offers none to recycle; the holder kept in its tag
		// saves a findViewById on every later bind, so only the text is reset.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_string_layout, null);
			holder.nickView = (TextView) convertView.findViewById(R.id.tv_item_menu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) (convertView.getTag());
		}
		holder.nickView.setText(mUsers.get(position).getNick());
		return convertView;
	}

	final static class ViewHolder {
		private TextView nickView;
	}
}
