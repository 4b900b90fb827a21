/*
 * Adds no behavior to RadioButton: its three constructors pass context, attributes and default
 * style straight to the superclass, so it inflates and acts like a RadioButton.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CustomRadioButton extends RadioButton {
    public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadioButton(Context context) {
        super(context);
    }

}
