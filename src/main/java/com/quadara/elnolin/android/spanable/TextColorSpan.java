package com.quadara.elnolin.android.spanable;

import android.text.style.ForegroundColorSpan;

/**
 * Colours a part of a text (a colour value, not a resource id).
 */
public class TextColorSpan extends ForegroundColorSpan {

    public TextColorSpan(int color) {
        super(color);
    }
}
