/*
 * Draws a row of small dot images as a page indicator and highlights one of them. setLength
 * rebuilds the dots and clears the remembered position. setCurrentItem then marks the dot for a
 * position as selected and unselects the previous one, keeping the selected view and its position
 * in two fields.
 */
package com.ixsatro.autoviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsatro.R;
import com.ixsatro.tools.UnitFormatter;

public class IndicatorLayout extends LinearLayout {
    /**
     * -1 means no position has been chosen, so the first setCurrentItem call never returns early.
     */
    private int currentPosition = -1;

    private ImageView currentItem;

    public IndicatorLayout(Context context) {
        super(context);
    }

    public IndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLength(int length) {
        removeAllViews();

        // One LayoutParams is shared by every dot: a 5dp square with a 5dp left gap.
        LayoutParams lp = new LayoutParams(UnitFormatter.dp2px(5), UnitFormatter.dp2px(5));
        lp.leftMargin = UnitFormatter.dp2px(5);
        for (int i = 0; i < length; i++) {
            ImageView image = new ImageView(getContext());
            image.setLayoutParams(lp);
            image.setBackgroundResource(R.drawable.selector_indicator_bg);
            addView(image);
        }
        currentPosition = -1;
    }

    public void setCurrentItem(int positon) {
        if (currentPosition == positon)
            return;
        // no indicators yet: nothing to select
        ImageView view = getChildCount() == 0 ? null : (ImageView) getChildAt(positon % getChildCount());
        if (view != null) {
            view.setSelected(true);
            if (currentItem != null) {
                currentItem.setSelected(false);
            }
            currentItem = view;
        }
        currentPosition = positon;
    }
}
