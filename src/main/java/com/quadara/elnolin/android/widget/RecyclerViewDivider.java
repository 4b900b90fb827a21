/*
 * Adds a divider after list items: getItemOffsets reserves the divider's thickness below or to the
 * right of an item, and onDraw paints the drawable into that gap for each attached child. Both
 * skip the same positions, those unknown to the adapter and the last one, so reserved space and
 * drawn lines match. The drawable and its thickness are resolved once in the constructor and
 * reused for every item.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider line of a list, drawn with the theme's list divider (a 1 px grey line where the theme
 * has none). orientation is LinearLayoutManager.VERTICAL (1) for lines under the rows or
 * HORIZONTAL (0) for lines right of the columns. No line follows the last item.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Index 0 of the styled attributes read from this array is the theme's list divider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final int mOrientation;
    private Drawable mDivider;
    private int mSize;

    public RecyclerViewDivider(Context context, int orientation) {
        mOrientation = orientation;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The TypedArray is given back once the drawable is read from it.
        a.recycle();
        if (mDivider == null) {
            mDivider = new ColorDrawable(0xFFD7D7D7);
        }
        // Any orientation other than VERTICAL is handled as horizontal here and in both callbacks.
        mSize = mOrientation == LinearLayoutManager.VERTICAL
                ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // A colour drawable has no intrinsic size, so it is drawn 1 px thick.
        if (mSize <= 0) {
            mSize = 1;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // count - 1 is the last position: with 5 items, positions 0 to 3 get an offset and 4 none;
        // with no adapter or an empty one it is -1, so every view is skipped.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Space only below the item; the other sides get none.
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Only the attached children are visited, not every adapter item.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            // The margins are added so the line starts in the gap getItemOffsets reserved, outside
            // the child's margin.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom() + params.bottomMargin;
                // The line spans the parent's width between its left and right padding.
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + mSize);
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mSize,
                        parent.getHeight() - parent.getPaddingBottom());
            }
            // ItemDecoration.onDraw runs before the items are drawn, so an item overlapping the
            // gap covers the line.
            mDivider.draw(c);
        }
    }
}
