/*
 * Linear layout manager that measures the RecyclerView as the full width offered by its parent and
 * the height of its first item, replacing the default measuring whenever items exist. It also asks
 * for 300 pixels of extra layout space beyond the visible area.
 */
package com.ixsatro.recycleradapter;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class AutoHeightLinearLayoutManager extends LinearLayoutManager {

    public AutoHeightLinearLayoutManager(Context context) {
        super(context);
    }

    public AutoHeightLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // With no items there is no first view to measure, so default measuring applies.
        if (state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        View view = recycler.getViewForPosition(0);
        if (view != null) {
            // The list takes the height of this single item; for example, a 120px first row gives
            // a 120px-high list whatever the item count.
            measureChild(view, 0, 0);
            int measuredWidth = View.MeasureSpec.getSize(widthSpec);
            int measuredHeight = view.getMeasuredHeight();
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return 300;
    }
}
