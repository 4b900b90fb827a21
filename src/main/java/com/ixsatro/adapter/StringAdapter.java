/*
 * Shows a list of strings as single-TextView rows, one row per string in list order, reusing
 * recycled rows through a view holder.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsatro.R;

import java.util.ArrayList;
import java.util.List;

public class StringAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts as an empty list so getCount works before setData is called.
	 */
	private List<String> mListStrings = new ArrayList<String>();

	public StringAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list appear on the next redraw.
	 */
	public void setData(List<String> list) {
		mListStrings = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListStrings.size();
	}

	@Override
	public String getItem(int position) {
		return mListStrings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is none to recycle; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_string_layout, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_item_menu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) (convertView.getTag());
		}
		holder.textView.setText(mListStrings.get(position));
		return convertView;
	}

	final static class ViewHolder {
		private TextView textView;
	}
}
