package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button without a selector drawable: while it is pressed (or disabled) the picture is
 * darkened, and it returns to normal when released.
 */
public class SelectorImageView extends AppCompatImageView {

    /**
     * Half-transparent black laid over the picture; 0x66 of 0xFF keeps the icon readable.
     */
    private static final int PRESSED_COLOR = Color.argb(0x66, 0, 0, 0);

    public SelectorImageView(Context context) {
        super(context);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed() || !isEnabled()) {
            setColorFilter(PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
