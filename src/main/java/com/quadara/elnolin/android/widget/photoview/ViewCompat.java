/*
 * Builds a state-based button background from a view's XML attributes. Colours and a rounded flag
 * come from the customLinearLayout styleable. One ShapeDrawable is made for each of the disabled,
 * pressed and default states, and they are combined in a StateListDrawable that replaces the
 * view's background.
 */
package com.quadara.elnolin.android.widget.photoview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;

import com.quadara.elnolin.android.R;

public class ViewCompat {
    /**
     * Indices 0, 1, 2 and 4 of the styleable hold the disabled, normal and pressed colours and the
     * rounded flag. A colour of 0 counts as not set.
     */
    private static void applyButtonBackground(View view, Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.customLinearLayout);
        if (styledAttributes != null && styledAttributes.length() > 0) {
            int normal = styledAttributes.getColor(1, 0);
            int pressed = styledAttributes.getColor(2, 0);
            int disabled = styledAttributes.getColor(0, 0);

            boolean rounded = styledAttributes.getBoolean(4, false);

            // Should we draw a rounded background ?
            float[] outerRadii = null;
            if (rounded) {
                float radius = view.getResources().getDimensionPixelSize(
                        R.dimen.button_corner_radius);
                // A RoundRectShape takes eight values, an x and a y radius for each of the four
                // corners, so all corners get the same radius.
                outerRadii = new float[8];
                for (int i = 0; i <= 7; i++) {
                    outerRadii[i] = radius;
                }
            }

            StateListDrawable bg = null;

            // Disabled button
            if (disabled != 0) {
                ShapeDrawable dis = new ShapeDrawable();
                if (rounded) {
                    dis.setShape(new RoundRectShape(outerRadii, null, null));
                } else {
                    dis.setShape(new RectShape());
                }
                dis.getPaint().setColor(disabled);
                // Each state drawable copies the view's padding, so the view keeps its padding
                // when the new background is applied.
                dis.setPadding(
                        view.getPaddingLeft(),
                        view.getPaddingTop(),
                        view.getPaddingRight(),
                        view.getPaddingBottom());

                // The minus sign makes this entry match when the view is not enabled.
                bg = new StateListDrawable();
                bg.addState(new int[] {
                        -android.R.attr.state_enabled
                }, dis);
            }

            // Pressed
            if (pressed != 0) {
                ShapeDrawable dis = new ShapeDrawable();
                if (rounded) {
                    dis.setShape(new RoundRectShape(outerRadii, null, null));
                } else {
                    dis.setShape(new RectShape());
                }

                dis.getPaint().setColor(pressed);
                dis.setPadding(
                        view.getPaddingLeft(),
                        view.getPaddingTop(),
                        view.getPaddingRight(),
                        view.getPaddingBottom());

                // Add a new instance if disabled doesnt exist
                if (bg == null) {
                    bg = new StateListDrawable();
                }

                bg.addState(new int[] {
                        android.R.attr.state_pressed
                }, dis);
            }

            // Normal
            if (normal != 0 || bg != null) {
                ShapeDrawable dis = new ShapeDrawable();
                if (rounded) {
                    dis.setShape(new RoundRectShape(outerRadii, null, null));
                } else {
                    dis.setShape(new RectShape());
                }
                dis.getPaint().setColor(normal);
                dis.setPadding(
                        view.getPaddingLeft(),
                        view.getPaddingTop(),
                        view.getPaddingRight(),
                        view.getPaddingBottom());

                // Add a new instance if both disabled & pressed doesnt exist
                if (bg == null) {
                    bg = new StateListDrawable();
                }

                // A StateListDrawable uses the first entry that matches, so the wildcard must be
                // added last; added earlier, it would hide the disabled and pressed entries.
                bg.addState(StateSet.WILD_CARD, dis);
            }

            if (bg != null) {
                view.setBackground(bg);
            }
        }

        // Recycling returns the TypedArray for reuse, so no values may be read from it afterward.
        if (styledAttributes != null) {
            styledAttributes.recycle();
        }
    }
}
