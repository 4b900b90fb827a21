/*
 * A TextView that shifts its drawing so a left compound drawable and the text are centred
 * together, as one block, across the view's width.
 */
package com.ixsatro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] ds = getCompoundDrawables();
		if (ds != null) {
			Drawable drawable = ds[0];
			if (drawable != null) {
				float textW = getPaint().measureText(getText().toString());
				float drawW = drawable.getIntrinsicWidth();
				int padding = getCompoundDrawablePadding();
				// Example: a view 300 pixels wide with 100 pixels of text, a 40-pixel drawable and
				// 10 pixels of padding gives w 150 and a shift of 75.
				float w = textW + drawW + padding;
				// center the left drawable together with the text
				canvas.translate((getWidth() - w) / 2f, 0);
			}
		}
		super.onDraw(canvas);

	}

}
