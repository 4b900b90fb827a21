/*
 * Builds a state-dependent background for a LinearLayout from three colors and a rounded-corner
 * flag, read from the customLinearLayout styleable at inflation. Only the two constructors that
 * receive attributes build it, after the superclass has applied its attributes, so the view's
 * padding is known when the shapes copy it. setBackgroundColor later replaces that background with
 * one color for every state.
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
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;

public class CustomLinearLayout extends LinearLayout {
    public CustomLinearLayout(final Context context,
                              final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyButtonBackground(context, attrs);
    }

    public CustomLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyButtonBackground(context, attrs);
    }

    public CustomLinearLayout(final Context context) {
        super(context);
    }

    private void applyButtonBackground(final Context context,
                                       final AttributeSet attrs) {
        // A value of 0 means the attribute is absent, so a color of exactly 0 (fully transparent)
        // is also treated as unset and adds no state entry.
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
        // RoundRectShape takes eight outer radii, an x and y value for each of the four corners;
        // filling all eight with a 12 px dimension gives every corner the same 12 px arc.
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
            // Copying the view's current padding into the drawable makes the background report the
            // padding the view already has.
            button.setPadding(getPaddingLeft(), getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());

            // StateListDrawable uses the first entry that matches, so entries go in as disabled,
            // then pressed, then wildcard; a wildcard added earlier would match every state and
            // hide the rest.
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
            // WILD_CARD matches any state, so this is the fallback for enabled, unpressed views
            // and any state without its own entry.
            stateListDrawable.addState(StateSet.WILD_CARD, button);
        }

        // With all three colors 0, nothing is replaced and any background from XML stays.
        if (stateListDrawable != null) {
            setBackground(stateListDrawable);
        }
        if (a != null)
            a.recycle();
    }

    /**
     * color is a color resource id resolved through ContextCompat, not a packed color value. The
     * result has a single wildcard entry, so pressed and disabled states stop changing the color.
     * The extra parameter makes this an overload, not an override, of
     * View.setBackgroundColor(int).
     */
    public void setBackgroundColor(int color, boolean round) {
        float[] roundRadius = null;
        if (round) {
            int padding = getResources().getDimensionPixelSize(R.dimen.button_corner_radius);
            roundRadius = new float[8];
            for (int i = 0; i <= 7; i++) {
                roundRadius[i] = padding;
            }
        }

        ShapeDrawable button = new ShapeDrawable();
        if (round) {
            button.setShape(new RoundRectShape(roundRadius, null, null));
        } else {
            button.setShape(new RectShape());
        }

        button.getPaint().setColor(ContextCompat.getColor(getContext(), color));
        button.setPadding(getPaddingLeft(), getPaddingTop(),
                getPaddingRight(), getPaddingBottom());

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(StateSet.WILD_CARD, button);
        setBackground(stateListDrawable);
    }
}
