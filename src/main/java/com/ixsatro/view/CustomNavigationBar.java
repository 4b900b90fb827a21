/*
 * Horizontal bar of equal-width cells, one for each supplied view, where one cell is selected at a
 * time. setChlid wraps each view in an inflated frame and tags both the frame and the view with
 * its index. A tap on a frame calls setSelectedPosition, which marks the matching view as selected
 * and reports every view's new state to the listener.
 */
package com.ixsatro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixsatro.R;

import java.util.List;

public class CustomNavigationBar extends LinearLayout {

    // 当前位置
    private int curPosition = -1;
    /**
     * Position -1 means nothing is selected yet, so the first selection is never skipped as a
     * repeat.
     */
    private List<View> childs;
    private OnSelectedChangeListener onSelectedChangeListener;

    public CustomNavigationBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CustomNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
    }

    public CustomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }


    public void setChlid(List<View> childs) {
        this.childs = childs;
        if (childs != null && childs.size() > 0) {
            for (int i = 0; i < childs.size(); i++) {
                View root = inflate(getContext(), R.layout.navigation_bar_iv, null);
                FrameLayout fl = (FrameLayout) root.findViewById(R.id.fl);
                // Width 0 with weight 1 shares the bar evenly between the cells.
                LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                fl.setLayoutParams(lp);
                fl.setOnClickListener(onclick);
                View v = childs.get(i);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                flp.gravity = Gravity.CENTER;
                v.setLayoutParams(flp);
                fl.setTag(i);
                // The index tag is how the click handler and setSelectedPosition match frames to
                // views.
                v.setTag(i);
                fl.addView(v);
                // An invisible child hides its cell but keeps its space in the bar.
                if (View.INVISIBLE == v.getVisibility()) {
                    fl.setVisibility(View.INVISIBLE);
                }
                addView(fl);
            }
        }
    }

    OnClickListener onclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only frames inflated with this id carry an index tag.
            if (id == R.id.fl) {
                int position = (int) v.getTag();
                setSelectedPosition(position);
            }
        }
    };

    public void setSelectedPosition(int i) {
        // Selecting the current position again sends no callbacks.
        if (i == curPosition) {
            return;
        }
        curPosition = i;
        // setChlid must have been called with a list first. Positions come from the tags, so an
        // index that matches no child deselects all of them.
        for (View v : childs) {
            int position = (int) v.getTag();
            if (position == i) {
                v.setSelected(true);
                if (onSelectedChangeListener != null) {
                    onSelectedChangeListener.onSelected(i);
                }
            } else {
                v.setSelected(false);
                if (onSelectedChangeListener != null) {
                    // Every other child reports its own position. Selecting 1 of 3 gives
                    // onSelected(1) once, plus onUnSelected(0) and onUnSelected(2).
                    onSelectedChangeListener.onUnSelected(position);
                }
            }
        }
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener onSelectedChangeListener) {
        this.onSelectedChangeListener = onSelectedChangeListener;
    }

    public interface OnSelectedChangeListener {
        void onSelected(int i);

        void onUnSelected(int i);
    }

}
