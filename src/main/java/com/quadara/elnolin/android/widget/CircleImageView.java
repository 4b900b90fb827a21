package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The live module's circular image (com.ixsatro.view.CircleImageView) under the name the main
 * app's live layouts use, so both names inflate the same view.
 */
public class CircleImageView extends com.ixsatro.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
