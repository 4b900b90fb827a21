/*
 * An EditText that forces its cursor visible and turns on sentence capitalisation unless the input
 * type already has it or is one of the three password variations.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends EditText{

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomEditText(Context context) {
        super(context);
        // With no attributes, init sees the default input type.
        init(context, null);
    }

    /**
     * Runs from every constructor, so an override executes before the subclass's field
     * initialisers; an override must not rely on its own fields.
     */
    protected void init(Context context, AttributeSet attrs) {
        setCursorVisible(true);
        int inputtype = getInputType();
        // capitalize sentences unless already set or the field is a password field
        if((inputtype&InputType.TYPE_TEXT_FLAG_CAP_SENTENCES) != InputType.TYPE_TEXT_FLAG_CAP_SENTENCES &&
                (inputtype&InputType.TYPE_TEXT_VARIATION_PASSWORD) != InputType.TYPE_TEXT_VARIATION_PASSWORD &&
                (inputtype&InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD &&
                (inputtype&InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
            // OR-ing keeps the existing class and variation bits and only adds the capitalisation
            // flag.
            setInputType(inputtype | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }
    }
}
