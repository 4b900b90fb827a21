/*
 * Builds a state-dependent background for a TextView from colours and a rounded-corner flag, taken
 * either from the view's styled attributes or from one colour resource given later. The two
 * constructors that take attributes call applyButtonBackground. It turns each non-zero colour into
 * a square or rounded ShapeDrawable and registers it in a StateListDrawable for the disabled,
 * pressed and default states. The context-only constructor keeps the platform background.
 * setBackgroundColor replaces any background with a single colour for every state. Each shape
 * copies the view's current padding, so setBackground leaves that padding unchanged.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;

public class CustomButton2View extends TextView{

    public CustomButton2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyButtonBackground(context, attrs);
    }

    public CustomButton2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyButtonBackground(context, attrs);
    }

    public CustomButton2View(Context context) {
        super(context);
    }

    private void applyButtonBackground(Context context, AttributeSet attrs) {
        StateListDrawable btnDrawable = null;
        ShapeDrawable pressed = null;
        ShapeDrawable normal = null;
        // read the custom attributes of this view
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.customLinearLayout);
        // Each colour stays 0 when its attribute is absent, and 0 is what the checks below treat
        // as no entry for that state.
        int colorPressedState = 0;
        int colorNormalState = 0;
        int colorDisableState = 0;
        float radii[] = null;
        boolean applyRounded = false;
        if (a!=null&&a.length()>0){
            // Values are read by position in the styleable array (2 pressed, 1 normal, 0 disabled,
            // 4 rounded), so that array's entry order must stay in step with these indices.
            colorPressedState = a.getColor(2, 0);
            colorNormalState = a.getColor(1, 0);
            colorDisableState = a.getColor(0, 0);
            applyRounded = a.getBoolean(4, false);
        }
        if (applyRounded) {
            final int rounded_corner_radius = getResources().getDimensionPixelSize(R.dimen.button_corner_radius);
            // RoundRectShape takes eight radii, an x and y pair for each of the four corners, so
            // filling all eight with one pixel value rounds every corner equally.
            final int len = 8;
            radii = new float[len];
            for (int i = 0; i <= 7; i++) {
                radii[i] = rounded_corner_radius;
            }
        }
        // The disabled entry goes in first because a StateListDrawable uses the first state set
        // that matches, and the negated state_enabled matches only a disabled view.
        if (0 != colorDisableState) {
            normal = new ShapeDrawable();
            if (applyRounded) {
                normal.setShape(new RoundRectShape(radii, null, null));
            } else {
                normal.setShape(new RectShape());
            }
            normal.getPaint().setColor(colorDisableState);
            normal.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            btnDrawable = new StateListDrawable();
            btnDrawable.addState(new int[]{-android.R.attr.state_enabled}, normal);
        }
        if (0 != colorPressedState) {
            pressed = new ShapeDrawable();
            if (applyRounded) {
                pressed.setShape(new RoundRectShape(radii, null, null));
            } else {
                pressed.setShape(new RectShape());
            }
            pressed.getPaint().setColor(colorPressedState);
            pressed.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            if (null == btnDrawable) {
                btnDrawable = new StateListDrawable();
            }
            btnDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        // A default entry is added whenever any earlier entry exists, even with normal colour 0;
        // e.g. setting only a pressed colour gives a wildcard shape painted fully transparent.
        if (0 != colorNormalState || null != btnDrawable) {
            normal = new ShapeDrawable();
            if (applyRounded) {
                normal.setShape(new RoundRectShape(radii, null, null));
            } else {
                normal.setShape(new RectShape());
            }
            normal.getPaint().setColor(colorNormalState);
            normal.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            if (null == btnDrawable) {
                btnDrawable = new StateListDrawable();
            }
            // WILD_CARD matches every state, so it must be added last or it would hide the
            // disabled and pressed entries.
            btnDrawable.addState(StateSet.WILD_CARD, normal);
        }
        if (null != btnDrawable) {
            this.setBackground(btnDrawable);
        }
        if ( a != null ) {
            a.recycle();
        }
    }

    /**
     * color is a colour resource id, resolved through ContextCompat.getColor, and the new
     * background has no pressed or disabled entry.
     */
    public void setBackgroundColor(int color, boolean rounded_corner) {
        ShapeDrawable normal;
        float radii[] = null;
        boolean applyRounded = rounded_corner;
        if (applyRounded) {
            final int rounded_corner_radius = getResources().getDimensionPixelSize(R.dimen.button_corner_radius);
            final int len = 8;
            radii = new float[len];
            for (int i = 0; i <= 7; i++) {
                radii[i] = rounded_corner_radius;
            }
        }
        normal = new ShapeDrawable();
        if (applyRounded) {
            normal.setShape(new RoundRectShape(radii, null, null));
        } else {
            normal.setShape(new RectShape());
        }
        normal.getPaint().setColor(ContextCompat.getColor(getContext(), color));
        normal.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        StateListDrawable btnDrawable = new StateListDrawable();
        btnDrawable.addState(StateSet.WILD_CARD, normal);
        this.setBackground(btnDrawable);
    }
}
