/*
 * Footer row for a list. It switches between a spinning progress bar, a "no more data" view, and
 * neither. Each of the three state methods sets both views, so the result depends only on the last
 * one called. The null checks let layouts that lack either view still work.
 */
package com.quadara.elnolin.android.post.newpost;

import android.view.View;
import android.widget.ProgressBar;

import com.quadara.elnolin.android.R;

public class LoadingHolder extends BaseHolder {

    private View item;
    private ProgressBar load;
    private final View mNoMoreData;

    public LoadingHolder(View itemView) {
        super(itemView);
        item = itemView;
        load = (ProgressBar) itemView.findViewById(R.id.pull_to_refresh_load_progress);
        mNoMoreData = item.findViewById(R.id.bottom_no_more_data);
    }

    public void hide() {
        if (load != null) {
            load.setVisibility(View.INVISIBLE);
        }
        if (mNoMoreData != null) {
            mNoMoreData.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (load != null) {
            load.setVisibility(View.VISIBLE);
            load.setIndeterminate(true);
        }
        if (mNoMoreData != null) {
            mNoMoreData.setVisibility(View.GONE);
        }
    }

    public void showNoMoreData() {
        if (load != null) {
            load.setVisibility(View.INVISIBLE);
        }
        if (mNoMoreData != null) {
            mNoMoreData.setVisibility(View.VISIBLE);
        }
    }


    /**
     * This takes a dimension resource id, not pixels, and applies it as bottom padding rather than
     * margin. The view's other three paddings are reset to zero.
     */
    public void setBottomMargin(int bottomMarginResId) {
        if (mNoMoreData != null) {
            mNoMoreData.setPadding(0, 0, 0, mNoMoreData.getContext().getResources().getDimensionPixelOffset(bottomMarginResId));
        }
    }

}
