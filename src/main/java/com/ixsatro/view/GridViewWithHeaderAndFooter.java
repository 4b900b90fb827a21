package com.ixsatro.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * GridView that can show footer views (e.g. a "loading more" row) below its items. Each footer
 * takes a whole row of the grid. The adapter given to setAdapter is wrapped; getAdapter() returns
 * the wrapper, whose items are the adapter's items, the empty cells that fill the last row, and
 * one row per footer.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private static class FixedViewInfo {
		View view;
		ViewGroup viewContainer;
		Object data;
		boolean isSelectable;
	}

	private final ArrayList<FixedViewInfo> mFooterViewInfos = new ArrayList<FixedViewInfo>();

	private FooterViewGridAdapter mWrapperAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adds v as a footer row below the items. data is what the adapter returns as the row's
	 * item; isSelectable says whether the row can be clicked.
	 */
	public void addFooterView(View v, Object data, boolean isSelectable) {
		FixedViewInfo info = new FixedViewInfo();
		FrameLayout fl = new FullWidthFixedViewLayout(getContext());
		fl.addView(v);
		info.view = v;
		info.viewContainer = fl;
		info.data = data;
		info.isSelectable = isSelectable;
		mFooterViewInfos.add(info);
		if (mWrapperAdapter != null) {
			mWrapperAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mWrapperAdapter != null) {
			mWrapperAdapter.release();
		}
		mWrapperAdapter = adapter == null ? null : new FooterViewGridAdapter(adapter);
		super.setAdapter(mWrapperAdapter);
	}

	/**
	 * The grid knows its column count only once measured: the wrapper is told then, and
	 * refreshes when it changed.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mWrapperAdapter != null) {
			mWrapperAdapter.setNumColumns(getNumColumns());
		}
	}

	/**
	 * Holder of a footer: measured to the grid's full inner width, so the footer spans the row
	 * although it sits in the row's first cell.
	 */
	private class FullWidthFixedViewLayout extends FrameLayout {

		public FullWidthFixedViewLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int targetWidth = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			if (targetWidth > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private class FooterViewGridAdapter extends BaseAdapter implements WrapperListAdapter {

		private final ListAdapter mAdapter;

		private int mNumColumns = 1;

		private final DataSetObserver mObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		FooterViewGridAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(mObserver);
		}

		void release() {
			mAdapter.unregisterDataSetObserver(mObserver);
		}

		void setNumColumns(int numColumns) {
			if (numColumns >= 1 && numColumns != mNumColumns) {
				mNumColumns = numColumns;
				notifyDataSetChanged();
			}
		}

		private int getColumnCount() {
			return mNumColumns;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		/** The adapter's items plus the empty cells that complete their last row. */
		private int getPaddedItemCount() {
			int count = mAdapter.getCount();
			int columns = getColumnCount();
			return (count + columns - 1) / columns * columns;
		}

		@Override
		public int getCount() {
			return getPaddedItemCount() + mFooterViewInfos.size() * getColumnCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int count = mAdapter.getCount();
			if (position < count) {
				return mAdapter.isEnabled(position);
			}
			int padded = getPaddedItemCount();
			if (position < padded) {
				return false;
			}
			int offset = position - padded;
			if (offset % getColumnCount() != 0) {
				return false;
			}
			return mFooterViewInfos.get(offset / getColumnCount()).isSelectable;
		}

		@Override
		public Object getItem(int position) {
			int count = mAdapter.getCount();
			if (position < count) {
				return mAdapter.getItem(position);
			}
			int padded = getPaddedItemCount();
			if (position < padded) {
				return null;
			}
			int offset = position - padded;
			if (offset % getColumnCount() != 0) {
				return null;
			}
			return mFooterViewInfos.get(offset / getColumnCount()).data;
		}

		@Override
		public long getItemId(int position) {
			if (position < mAdapter.getCount()) {
				return mAdapter.getItemId(position);
			}
			return -1;
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			if (position < mAdapter.getCount()) {
				return mAdapter.getItemViewType(position);
			}
			// Footers and empty cells are never recycled into items.
			return IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int count = mAdapter.getCount();
			if (position < count) {
				return mAdapter.getView(position, convertView, parent);
			}
			int padded = getPaddedItemCount();
			View placeholder = new View(parent.getContext());
			placeholder.setVisibility(View.INVISIBLE);
			if (position < padded) {
				// Fills the last row of items; the row keeps the height of its items.
				return placeholder;
			}
			int offset = position - padded;
			FixedViewInfo info = mFooterViewInfos.get(offset / getColumnCount());
			if (offset % getColumnCount() == 0) {
				return info.viewContainer;
			}
			// The other cells of a footer row are empty, as high as the footer.
			placeholder.setMinimumHeight(info.viewContainer.getHeight());
			return placeholder;
		}
	}
}
