/*
 * Base ListView adapter that keeps a Context and asks each subclass, through getType, which TYPE_
 * constant its items belong to. Its own list methods describe an empty list with a null view, so a
 * subclass supplies real content by overriding them.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类，区分列表里Item的类型
 */
public abstract class FixedHeaderListViewBaseAdapter extends BaseAdapter {
	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_FANS = 2;
	public static final int TYPE_GAME = 3;
	public static final int TYPE_COMMENT = 4;

	/**
	 * Negative values mark placeholder states, not content types.
	 */
	public static final int TYPE_NO_DATA = -1;
	public static final int TYPE_NO_NETWORK = -2;

	protected Context mContext;

	public FixedHeaderListViewBaseAdapter(Context context) {
		super();
		this.mContext = context;
	}

	public abstract int getType();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
