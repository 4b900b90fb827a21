/*
 * Gives a RelativeLayout a state-dependent background built at inflation from three colors and a
 * rounded-corner flag, read from the same customLinearLayout styleable and indices as
 * CustomLinearLayout. Only the two attribute-taking constructors build it, after the superclass
 * has applied padding and other attributes; the context-only constructor leaves the background
 * untouched.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.RelativeLayout;

import com.quadara.elnolin.android.R;

public class CustomRelativeLayout extends RelativeLayout {
    public CustomRelativeLayout(final Context context,
                              final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyButtonBackground(context, attrs);
    }

    public CustomRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyButtonBackground(context, attrs);
    }

    public CustomRelativeLayout(final Context context) {
        super(context);
    }

    private void applyButtonBackground(final Context context,
                                       final AttributeSet attrs) {
        // 0 stands for an absent attribute, so a color of exactly 0, fully transparent, also
        // produces no state entry.
        int pressedColor = 0;
        int normalColor = 0;
        int disabledColor = 0;
        boolean roundCorner = false;

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.customLinearLayout);
        if (a != null && a.length() > 0) {
            // Attribute indices within R.styleable.customLinearLayout
            pressedColor = a.getColor(2, 0);

            normalColor = a.getColor(1, 0);
            disabledColor  = a.getColor(0, 0);

            roundCorner =  a.getBoolean(4, false);
        }

        StateListDrawable stateListDrawable = null;
        float[] roundRadius = null;
        // Eight equal radii, an x and y value for each of the four corners, round every corner
        // alike; a 10 px dimension yields ten-pixel arcs on all corners.
        if (roundCorner) {
            int padding = getResources().getDimensionPixelSize(R.dimen.button_corner_radius);
            roundRadius = new float[8];
            for (int i = 0; i <= 7; i++) {
                roundRadius[i] = padding;
            }
        }

        if (disabledColor != 0) {
            ShapeDrawable button = new ShapeDrawable();
            if (roundCorner) {
                button.setShape(new RoundRectShape(roundRadius, null, null));
            } else {
                button.setShape(new RectShape());
            }

            button.getPaint().setColor(disabledColor);
            // The shape carries the view's current padding so the background reports the padding
            // the view already has.
            button.setPadding(getPaddingLeft(), getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());

            // Entries are added disabled, then pressed, then wildcard, because StateListDrawable
            // takes the first match and the wildcard matches everything.
            stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, button);
        }

        if (pressedColor != 0) {
            ShapeDrawable button = new ShapeDrawable();
            if (roundCorner) {
                button.setShape(new RoundRectShape(roundRadius, null, null));
            } else {
                button.setShape(new RectShape());
            }

            button.getPaint().setColor(pressedColor);
            button.setPadding(getPaddingLeft(), getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());

            if (stateListDrawable == null) {
                stateListDrawable = new StateListDrawable();
            }
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, button);
        }

        if (normalColor != 0) {
            ShapeDrawable button = new ShapeDrawable();
            if (roundCorner) {
                button.setShape(new RoundRectShape(roundRadius, null, null));
            } else {
                button.setShape(new RectShape());
            }

            button.getPaint().setColor(normalColor);
            button.setPadding(getPaddingLeft(), getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());

            if (stateListDrawable == null) {
                stateListDrawable = new StateListDrawable();
            }
            // Fallback for all remaining states, chiefly enabled and not pressed.
            stateListDrawable.addState(StateSet.WILD_CARD, button);
        }

        // With no colors set nothing is replaced, and any XML background remains.
        if (stateListDrawable != null) {
            setBackground(stateListDrawable);
        }
        // Recycle after the last read; the array must not be used afterwards.
        if (a != null)
            a.recycle();
    }
}
