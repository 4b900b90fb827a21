/*
 * Builds, in code, a padded horizontal row holding a small spinning progress bar followed by a
 * loading text, both centered, with the row filling the width of this frame. Each constructor
 * calls init(), which creates both child views and keeps them in fields. hideProgress() later
 * removes the spinner from the layout through its stored field, leaving the text.
 */
package com.quadara.elnolin.android.widget.swiperecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;

/**
 * Footer row of a SwipeRecyclerView: a small spinner and "Loading…". The SwipeRecyclerView shows
 * it as the last row while load-more is on, and scrolling it into view loads the next page.
 * hideProgress() drops the spinner, leaving the text alone.
 */
public class SimpleFooterView extends FrameLayout {

    /**
     * Assigned by init() in every constructor before any other call can reach it; hideProgress()
     * relies on that.
     */
    private ProgressBar mProgressBar;
    private TextView mTextView;

    public SimpleFooterView(Context context) {
        super(context);
        init();
    }

    public SimpleFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 12dp and 20dp are turned into pixels for the screen density and truncated by the int
        // cast; at density 2.0 that gives 24 px of padding and a 40 px square spinner.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        int progressSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);

        mProgressBar = new ProgressBar(getContext());
        mProgressBar.setIndeterminate(true);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(progressSize, progressSize);
        // Half the padding by integer division, e.g. 24 / 2 = 12 px between the spinner and the
        // text.
        progressParams.rightMargin = padding / 2;
        content.addView(mProgressBar, progressParams);

        mTextView = new TextView(getContext());
        mTextView.setText(R.string.loading_info);
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.post_meta_text));
        content.addView(mTextView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void hideProgress() {
        // GONE rather than INVISIBLE frees the spinner's space, so the centered row puts the text
        // back in the middle.
        mProgressBar.setVisibility(View.GONE);
    }
}
