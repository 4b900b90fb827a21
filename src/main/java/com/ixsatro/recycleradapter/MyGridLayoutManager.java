/*
 * Grid layout manager whose span lookup gives position 0 every span and every other position one
 * span; both constructors install it. For example, with 3 spans, item 0 fills the first row and
 * items 1 to 3 share the second row.
 */
package com.ixsatro.recycleradapter;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ixsatro.tools.LogUtils;

/**
 * 第一项占满整行，其余每项占一格
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount, int orientation,
                               boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setSpanSizeLookup(new MySpanSizeLookup());
    }

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setSpanSizeLookup(new MySpanSizeLookup());
    }

    /**
     * Inner, non-static class, so getSpanCount reads the enclosing manager's current span count.
     */
    public class MySpanSizeLookup extends SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            if (position == 0) {
                return getSpanCount();
            } else {
                // Logs on every lookup for positions other than 0.
                LogUtils.e("myManager", position + "::" + getSpanCount());
                return 1;
            }
        }
    }
}
