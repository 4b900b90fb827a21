package com.quadara.elnolin.android.spanable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Coloured, clickable part of a text. A null listener gives colour only. A click on the span tags
 * the text view with true, so the view's own click listener (see SpannableUtils) can skip the
 * click that the same tap delivers to it.
 */
public class ClickSpan extends ClickableSpan {

    private final OnSpanClickListener mListener;
    private final int mColor;

    public ClickSpan(OnSpanClickListener listener, int color) {
        mListener = listener;
        mColor = color;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            widget.setTag(true);
            mListener.onClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }

    public interface OnSpanClickListener {
        void onClick();
    }
}
