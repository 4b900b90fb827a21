package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gaps between the cells of a grid: space pixels between columns and between rows, none on
 * the outer edges, so all cells of a row keep the same width. A colour of 0 leaves the gaps
 * transparent; any other colour fills them.
 */
public class GridRecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final Paint mPaint;

    public GridRecycleViewDivider(Context context, int space, int color) {
        mSpace = space;
        if (color != 0) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            mPaint = null;
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int column = position % spanCount;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // Each cell gives up the same total width: with 3 columns and 9 px, the cells get
        // (0, 6), (3, 3) and (6, 0) on the left and right.
        outRect.left = column * mSpace / spanCount;
        outRect.right = mSpace - (column + 1) * mSpace / spanCount;
        // Every row after the first is moved down by one gap.
        outRect.top = position >= spanCount ? mSpace : 0;
        outRect.bottom = 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mPaint == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            parent.getDecoratedBoundsWithMargins(child, offsets);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            // The decorated bounds minus the child itself are the gaps around it.
            c.drawRect(offsets.left, offsets.top, offsets.right, top, mPaint);
            c.drawRect(offsets.left, top, left, bottom, mPaint);
            c.drawRect(right, top, offsets.right, bottom, mPaint);
            c.drawRect(offsets.left, bottom, offsets.right, offsets.bottom, mPaint);
        }
    }
}
