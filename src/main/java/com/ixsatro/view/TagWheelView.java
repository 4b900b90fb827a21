/*
 * Shows two independent, non-cyclic wheels of Tag items inside an inflated layout and reports each
 * wheel's chosen tag when its scrolling stops. One shared scroll listener tells the wheels apart
 * by identity. The first wheel's id and name go to onTagScrollResult and the second's to
 * onTagScrollResult2. setData must supply both arrays before a wheel is scrolled, since the
 * listener reads the adapters it creates.
 */
package com.ixsatro.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixsatro.R;
import com.ixsatro.model.Tag;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class TagWheelView extends LinearLayout {

	private WheelView mWheelView1;
	private WheelView mWheelView2;
	private ArrayWheelAdapter<Tag> mAdapter1;
	private ArrayWheelAdapter<Tag> mAdapter2;

	private Context mContext;
	private WhellViewScrollListener mScrollListener;
	private int index;

	public void setScrollListener(WhellViewScrollListener mScrollListener) {
		this.mScrollListener = mScrollListener;
	}

	public TagWheelView(Context context) {
		this(context, null);
	}

	/**
	 * Both constructors end here; the wheels are built during construction, so setData can be
	 * called straight away.
	 */
	public TagWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = getContext();
		createView();
	}

	/**
	 * 滚动监听
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingFinished(WheelView wheel) {
			if (wheel == mWheelView1) {
				// The tag under the wheel's current position is read from the adapter that setData
				// installed.
				int position = mWheelView1.getCurrentItem();
				Tag tag = (Tag) mAdapter1.getItem(position);
				String tagId = tag.getId();
				String tagName = tag.getName();
				if (mScrollListener != null) {
					mScrollListener.onTagScrollResult(tagId, tagName);
				}
			} else if (wheel == mWheelView2) {
				int position = mWheelView2.getCurrentItem();
				Tag tag = (Tag) mAdapter2.getItem(position);
				String tagId = tag.getId();
				String tagName = tag.getName();
				if (mScrollListener != null) {
					mScrollListener.onTagScrollResult2(tagId, tagName);
				}

			}
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
	};

	private void createView() {
		setBackgroundColor(Color.WHITE);
		// Inflates wheel_tag directly into this view, after which the two wheels are looked up by
		// id.
		LayoutInflater.from(getContext()).inflate(R.layout.wheel_tag, this,
				true);
		mWheelView1 = (WheelView) findViewById(R.id.wheelview1);
		mWheelView1.setWheelForeground(R.drawable.wheel_val2);
		mWheelView1.setDrawShadows(false);
		mWheelView1.setCyclic(false);
		mWheelView1.addScrollingListener(scrollListener);
		// Five rows are visible, starting at item 0.
		mWheelView1.setVisibleItems(5);
		mWheelView1.setCurrentItem(0);

		mWheelView2 = (WheelView) findViewById(R.id.wheelview2);
		mWheelView2.setWheelForeground(R.drawable.wheel_val2);
		mWheelView2.setDrawShadows(false);
		mWheelView2.setCyclic(false);
		mWheelView2.addScrollingListener(scrollListener);
		mWheelView2.setVisibleItems(5);
		mWheelView2.setCurrentItem(0);
	}

	public void setData(Tag[] areaItems1, Tag[] areaItems2) {
		// If either array is null nothing changes, so both wheels keep their previous adapters.
		if (areaItems1 == null || areaItems2 == null) {
			return;
		}
		mAdapter1 = new ArrayWheelAdapter<Tag>(mContext, areaItems1);
		mWheelView1.setViewAdapter(mAdapter1);

		mAdapter2 = new ArrayWheelAdapter<Tag>(mContext, areaItems2);
		mWheelView2.setViewAdapter(mAdapter2);
	}

	public void setDefaultArea(String province, String city) {

	}

	public interface WhellViewScrollListener {
		public void onTagScrollResult(String id, String tagName);

		public void onTagScrollResult2(String id, String tagName);
	}
}
