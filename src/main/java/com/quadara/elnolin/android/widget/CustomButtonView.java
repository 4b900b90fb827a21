/*
 * Gives a Button a background in one colour: a default entry plus, unless an attribute turns it
 * off, a pressed entry at reduced opacity. The colour comes from the styled attributes, falling
 * back to the app's primary colour. A boolean attribute chooses between HalfCircleDrawable
 * instances and square-cornered ShapeDrawables. Only the constructors that take attributes build
 * this background.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.image.imageloader.HalfCircleDrawable;

public class CustomButtonView extends Button{

    public CustomButtonView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        applyButtonBackground(context, attrs);
    }

    public CustomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyButtonBackground(context, attrs);
    }

    public CustomButtonView(Context context) {
        super(context);
    }

    private void applyButtonBackground(Context context, AttributeSet attrs) {

        // read the custom attributes of this view
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.customButton);
        int colorPressedState = 0;
        boolean isHalfCircle = false;
        boolean enablePressedEffect=true;
        if (a!=null&&a.length()>0){
            // Read by index: 0 is the colour, 1 the pressed-effect flag (true by default), 2 the
            // half-circle flag.
            colorPressedState = a.getColor(0, 0);
            isHalfCircle = a.getBoolean(2, false);
            enablePressedEffect = a.getBoolean(1, true);
        }

        // Despite its name this colour fills the default entry; the pressed entry is derived from
        // it.
        if(colorPressedState == 0) {
            colorPressedState = ContextCompat.getColor(getContext(), R.color.primary);
        }
        if (isHalfCircle) {
            HalfCircleDrawable halfNormal = new HalfCircleDrawable(colorPressedState);
            // Clearing the top bit of the alpha byte halves an opaque alpha: 0xFF3366CC becomes
            // 0x7F3366CC, alpha 255 to 127, while an alpha already below 128 is unchanged.
            int pressedState = colorPressedState & 0x7FFFFFFF;
            HalfCircleDrawable halfPressed = new HalfCircleDrawable(pressedState);
            StateListDrawable stateListDrawable = new StateListDrawable();
            if (enablePressedEffect)
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, halfPressed);
            stateListDrawable.addState(StateSet.WILD_CARD, halfNormal);
            setBackground(stateListDrawable);
        }else {
            ShapeDrawable pressed;
            ShapeDrawable normal;
            StateListDrawable statelistdrawable = null;
            normal = new ShapeDrawable();
            pressed = new ShapeDrawable();
            // All radii are zero, so the RoundRectShape draws square corners.
            float radii[] = new float[8];
            for (int i = 0; i <= 7; i++) {
                radii[i] = 0;
            }
            normal.setShape(new RoundRectShape(radii, null, null));
            normal.getPaint().setColor(colorPressedState);
            normal.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());

            pressed.setShape(new RoundRectShape(radii, null, null));
            // Here alpha is set to 127 outright whatever the original alpha, keeping only the red,
            // green and blue channels.
            int alpha = 127;
            pressed.getPaint().setColor(Color.argb(alpha, Color.red(colorPressedState), Color.green(colorPressedState), Color.blue(colorPressedState)));
            pressed.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());

            statelistdrawable = new StateListDrawable();
            // The pressed entry must precede the wildcard, since the first matching state set wins
            // and WILD_CARD matches everything.
            if (enablePressedEffect)
                statelistdrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            statelistdrawable.addState(StateSet.WILD_CARD, normal);
            setBackground(statelistdrawable);
        }
        if ( a != null ) {
            a.recycle();
        }
    }
}
