package com.ixsatro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout that shows one child per item of an LLBaseAdapter (for short lists inside a
 * scrolling page, where a ListView can't be used). notifyDataChange() rebuilds the children,
 * reusing the existing child views as convert views.
 */
public class ShareLinearlayout extends LinearLayout {

	private LLBaseAdapter<?> mAdapter;

	public ShareLinearlayout(Context context) {
		super(context);
	}

	public ShareLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(LLBaseAdapter<?> adapter) {
		mAdapter = adapter;
		if (adapter != null) {
			adapter.setLl(this);
		}
		notifyDataChange();
	}

	public void notifyDataChange() {
		if (mAdapter == null) {
			removeAllViews();
			return;
		}
		int count = mAdapter.getCount();
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViews();
		for (int i = 0; i < count; i++) {
			View convertView = i < old.length ? old[i] : null;
			addView(mAdapter.getView(convertView, i));
		}
	}
}
