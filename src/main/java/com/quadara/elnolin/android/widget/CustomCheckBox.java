/*
 * A CheckBox subclass that adds no behaviour; each constructor passes its arguments straight to
 * the CheckBox constructor of the same shape.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CustomCheckBox extends CheckBox{

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBox(Context context) {
        super(context);
    }
}
