/*
 * An adapter-like base for a ShareLinearlayout: subclasses build the item views, and getView tags
 * each view with its position and sends its clicks through this class to a MyOnItemClickListener.
 * notifyDataSetChange forwards to the layout registered with setLl and does nothing if none is
 * set.
 */
package com.ixsatro.view;

import android.view.View;

import com.ixsatro.R;
import com.ixsatro.holder.MyOnItemClickListener;

import java.util.List;

public abstract class LLBaseAdapter<T> implements View.OnClickListener {
	protected List<T> mDatas;

	public abstract int getCount();
	
	private MyOnItemClickListener mLlistener;

	private ShareLinearlayout ll;

	protected abstract View getItemView(View convertView, int position);

	public LLBaseAdapter(List<T> mDatas) {
		super();
		this.mDatas = mDatas;
	}

	public View getView(View convertView, int position) {
		View view = getItemView(convertView, position);
		setOnclick(view, position);
		return view;
	}

	/**
	 * 给每一个ITEM设值点击事件
	 * 
	 * @param contentView
	 * @param position
	 */
	public void setOnclick(View contentView, int position) {
		// The position is stored under the item_click key so onClick can read it back; a reused
		// convertView has its tag overwritten with the new position.
		contentView.setTag(R.id.item_click, position);
		contentView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Relies on setOnclick having set the tag; a view given this listener without that tag
		// would fail on unboxing null.
		int position = (Integer) v.getTag(R.id.item_click);
		if (mLlistener != null) {
			mLlistener.OnItemClick(v, position);
		}
	}

	/**
	 * 设置点击事件
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(MyOnItemClickListener listener) {
		this.mLlistener = listener;
	}

	public void notifyDataSetChange() {
		if (ll != null) {
			ll.notifyDataChange();
		}
	}

	public void setLl(ShareLinearlayout ll) {
		this.ll = ll;
	}

}
