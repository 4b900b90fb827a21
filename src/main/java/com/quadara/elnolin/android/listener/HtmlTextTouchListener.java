/*
 * Makes ClickableSpan links inside a TextView respond to touch: on press or release it maps the
 * touch point to a character offset, looks for a span there, and fires the first one on release.
 */
package com.quadara.elnolin.android.listener;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class HtmlTextTouchListener implements View.OnTouchListener
{
	@Override
	public boolean onTouch(View widget, MotionEvent event) {
		TextView textView = (TextView) widget;

		Spannable buffer = SpannableString
				.valueOf(textView.getText());

		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Removing padding and adding scroll turns the view-relative touch point into layout
			// coordinates, so the line and offset lookups match the laid-out text.
			x -= textView.getTotalPaddingLeft();
			y -= textView.getTotalPaddingTop();

			x += textView.getScrollX();
			y += textView.getScrollY();

			Layout layout = textView.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					link[0].onClick(textView);
				}
				// Consuming the press over a link keeps the gesture here so its release can fire
				// the click; touches off any link return false.
				return true;
			}
		}
		return false;
	}
}
