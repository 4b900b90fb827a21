/*
 * Gives a TextView a rounded single-color background at inflation when the customLinearLayout
 * styleable supplies a color at index 1 and either rounding flag at index 3 or 4. Unlike the
 * layouts, it sets one ShapeDrawable with no pressed or disabled states.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadara.elnolin.android.R;

public class CustomTextView extends TextView {
    public CustomTextView(final Context context,
                          final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyButtonBackground(context, attrs);
    }

    public CustomTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyButtonBackground(context, attrs);
    }

    public CustomTextView(final Context context) {
        super(context);
    }

    private void applyButtonBackground(final Context context,
                                       final AttributeSet attrs) {
        boolean customRadius = false;
        boolean fourRoundCorner = false;
        boolean roundCorner = false;
        int normalColor = 0;

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.customLinearLayout);
        if (a != null && a.length() > 0) {
            // Attribute indices within R.styleable.customLinearLayout
            normalColor = a.getColor(1, 0);
            fourRoundCorner =  a.getBoolean(3, false);
            roundCorner =  a.getBoolean(4, false);
            if (roundCorner || fourRoundCorner) {
                customRadius = true;
            }

        }

        // Without a rounding flag, or with a color of 0, the background from XML or the theme is
        // kept.
        if (customRadius && normalColor != 0) {
            float radius = 0;
            // Index 4 wins when both flags are set; padding_200dp is used only when index 4 is
            // false.
            if (roundCorner) {
                radius = getResources().getDimensionPixelSize(R.dimen.button_corner_radius);
            } else if (fourRoundCorner) {
                radius = getResources().getDimensionPixelSize(R.dimen.padding_200dp);
            }

            // All eight entries, x and y for each corner, get the same radius.
            float[] roundRadius= new float[8];
            for (int i = 0; i <= 7; i++) {
                roundRadius[i] = radius;
            }

            ShapeDrawable button = new ShapeDrawable();
            button.setShape(new RoundRectShape(roundRadius, null, null));

            button.getPaint().setColor(normalColor);
            // The shape reports the padding the view already has.
            button.setPadding(getPaddingLeft(), getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());

            setBackground(button);

        }
        if (a != null)
            a.recycle();
    }
}
