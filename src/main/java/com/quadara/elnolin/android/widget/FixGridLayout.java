/*
 * Arranges child views left to right in rows that wrap when the width runs out, builds those
 * children from a ListAdapter, and tracks which positions are checked. setAdapter registers an
 * observer, and each change notification from the adapter calls reloadData. reloadData recreates
 * every child, seeds checks from an adapter that implements OnInitSelectedPosition, and gives each
 * child a click listener. What a click does depends on mTagCheckMode: report the click, keep at
 * most one position checked, or toggle and report every checked position. Each child's selected
 * state mirrors mCheckedTagArray, whose keys are adapter positions and equal child indices.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.quadara.elnolin.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FixGridLayout extends ViewGroup {
    private static final String TAG = FixGridLayout.class.getSimpleName();
    /**
     * Left inset of each row in onLayout; onMeasure subtracts it from both sides of the given
     * width.
     */
    private int SIDE_MARGIN = 0;
    /**
     * Gap between neighbouring children in a row and between rows.
     */
    private int TEXT_MARGIN = 0;
    private int paddingZero;
    private int mTagCheckMode = 0;
    ListAdapter mAdapter;
    AdapterDataSetObserver mDataSetObserver;

    /**
     * Checked flag per adapter position; reloadData resets entries 0 to count-1 before seeding
     * them.
     */
    private SparseBooleanArray mCheckedTagArray = new SparseBooleanArray();

    public FixGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FixGridLayout(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    public FixGridLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        SIDE_MARGIN = getResources().getDimensionPixelSize(R.dimen.padding_16dp);
        TEXT_MARGIN = getResources().getDimensionPixelSize(R.dimen.padding_16dp);
        paddingZero = getResources().getDimensionPixelSize(R.dimen.padding_0dp);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();
        int row = 1;
        int myWidth = r - l;
        // xpos is the right edge of the child being placed. With SIDE_MARGIN and TEXT_MARGIN of
        // 16, a width of 300 and children 100 wide, the first child ends at 116 and the second at
        // 232. The third would end at 348, so it wraps to row 2 and ends at 116.
        int xpos = SIDE_MARGIN;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();
            xpos += childw;
            if (i > 0) {
                xpos += TEXT_MARGIN;
            }
            // wrap to the next row when the child no longer fits
            if (xpos > myWidth) {
                xpos = SIDE_MARGIN + childw;
                row++;
            }
            // Bottom edge for this row, computed from this child's height: row 2 with height 40
            // and margin 16 gives 96, so the child spans 56 to 96.
            int ypos = row == 1 ? childh : (childh * row) + (TEXT_MARGIN * (row - 1));
            child.layout(xpos - childw, ypos - childh, xpos, ypos);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowCnt = 1;
        // Children are measured UNSPECIFIED, so each takes its natural size, and the wrap test
        // counts each child's trailing gap. With width 300 and SIDE_MARGIN 16 the limit is 268, so
        // 100-wide children with gap 16 reach 116, then 232, then 348, which opens row 2.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int availableWidth = width - SIDE_MARGIN * 2;
        int xpos = 0;
        int height = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            child.setPadding(paddingZero, paddingZero, paddingZero, paddingZero);
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            final int childw = child.getMeasuredWidth();
            final int childh = child.getMeasuredHeight();

            xpos += childw + TEXT_MARGIN;
            if (xpos > availableWidth) {
                rowCnt++;
                // The new row holds this child's width and its trailing gap, as the first row does.
                xpos = childw + TEXT_MARGIN;
            }
            // Height comes from the last measured child: two rows at height 40 with gap 16 give
            // 112.
            height = (childh + TEXT_MARGIN) * rowCnt;
        }
        // The measured width is always the given size minus both side margins, and
        // heightMeasureSpec is not consulted.
        setMeasuredDimension(availableWidth, height);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        // Margin-aware params let children inflated from XML keep their margin attributes.
        return new ViewGroup.MarginLayoutParams(getContext(), attributeSet);
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // Detaching the old observer stops a previous adapter from rebuilding this view later.
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        // Children are not built here; they appear only once the new adapter notifies a change,
        // which reaches reloadData through the observer.
        removeAllViews();

        mAdapter = adapter;

        if (mAdapter != null) {
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
    }

    /**
     * Only onChanged rebuilds; onInvalidated leaves the current children in place.
     */
    class AdapterDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            reloadData();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }
    private void reloadData() {
        removeAllViews();

        boolean hasSetSelected = false;

        for (int j = 0; j < mAdapter.getCount(); j++) {
            mCheckedTagArray.put(j, false);

            // No convert view is passed, so every reload creates each child afresh from the
            // adapter.
            final View childView = mAdapter.getView(j, null, this);
            MarginLayoutParams params = new MarginLayoutParams(new LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(childView, params);

            // Pre-selection: single mode checks only the first position the adapter reports, multi
            // mode checks all of them, and mode none checks nothing.
            if (mAdapter instanceof OnInitSelectedPosition) {
                boolean hasPreSelect = ((OnInitSelectedPosition) mAdapter).isSelectedPosition(j);
                if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
                    if (hasPreSelect && !hasSetSelected) {
                        mCheckedTagArray.put(j, true);
                        childView.setSelected(true);
                        hasSetSelected = true;
                    }
                } else if (mTagCheckMode == FLOW_TAG_CHECKED_MULTI) {
                    if (hasPreSelect) {
                        mCheckedTagArray.put(j, true);
                        childView.setSelected(true);
                    }
                }
            }

            // Copied into a final local so the anonymous listener can capture this child's
            // position.
            final int finalJ = j;
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener.onItemClick(FixGridLayout.this, childView, finalJ);
                        }
                    } else if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
                        // Tapping the checked item unchecks it and reports an empty list; tapping
                        // another clears every position first, then checks and reports just this
                        // one.
                        if (mCheckedTagArray.get(finalJ)) {
                            mCheckedTagArray.put(finalJ, false);
                            childView.setSelected(false);
                            if (mOnTagSelectListener != null) {
                                mOnTagSelectListener.onItemSelect(FixGridLayout.this, new ArrayList<Integer>());
                            }
                        } else {
                            // Treats child index j as adapter position j, which holds because
                            // reloadData adds children in position order.
                            for (int j = 0; j < mAdapter.getCount(); j++) {
                                mCheckedTagArray.put(j, false);
                                getChildAt(j).setSelected(false);
                            }
                            mCheckedTagArray.put(finalJ, true);
                            childView.setSelected(true);
                            if (mOnTagSelectListener != null) {
                                mOnTagSelectListener.onItemSelect(FixGridLayout.this, Arrays.asList(finalJ));
                            }
                        }
                    } else if (mTagCheckMode == FLOW_TAG_CHECKED_MULTI) {
                        // Toggle, then report every checked position in ascending order: with 0
                        // and 3 checked, tapping 1 reports [0, 1, 3].
                        if (mCheckedTagArray.get(finalJ)) {
                            mCheckedTagArray.put(finalJ, false);
                            childView.setSelected(false);
                        } else {
                            mCheckedTagArray.put(finalJ, true);
                            childView.setSelected(true);
                        }
                        if (mOnTagSelectListener != null) {
                            List<Integer> list = new ArrayList<Integer>();
                            for (int i = 0; i < mAdapter.getCount(); i++) {
                                if (mCheckedTagArray.get(i)) {
                                    list.add(i);
                                }
                            }

                            mOnTagSelectListener.onItemSelect(FixGridLayout.this, list);
                        }
                    }
                }
            });
        }

    }

    public void clearAllOption() {
        // Unchecks every checked position and clears that child's selected state, without calling
        // any listener.
        for (int j = 0; j < mAdapter.getCount(); j++) {
            if (mCheckedTagArray.get(j)) {
                mCheckedTagArray.put(j, false);
                final View childView = getChildAt(j);
                childView.setSelected(false);
            }
        }
    }

    OnTagClickListener mOnTagClickListener;
    OnTagSelectListener mOnTagSelectListener;

    public interface OnTagClickListener {
        void onItemClick(FixGridLayout parent, View view, int position);
    }

    public interface OnTagSelectListener {
        void onItemSelect(FixGridLayout parent, List<Integer> selectedList);
    }

    /**
     * An adapter implementing this chooses which positions start checked on each reload.
     */
    public interface OnInitSelectedPosition {
        boolean isSelectedPosition(int pos);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.mOnTagClickListener = listener;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.mOnTagSelectListener = listener;
    }

    public int getmTagCheckMode() {
        return mTagCheckMode;
    }

    /**
     * The mode is read on each click and, for pre-selection, during reloadData, so it must be set
     * before the adapter's data change to affect initial checks.
     */
    public void setTagCheckedMode(int tagCheckMode) {
        this.mTagCheckMode = tagCheckMode;
    }

    /**
     * Values for mTagCheckMode; the field starts at 0, which is NONE.
     */
    public static final int FLOW_TAG_CHECKED_NONE = 0;

    public static final int FLOW_TAG_CHECKED_SINGLE = 1;

    public static final int FLOW_TAG_CHECKED_MULTI = 2;
}
