/*
 * Shows an HTML string in a TextView and turns each link into a clickable range that calls one
 * shared listener instead of opening the URL. setText parses the HTML, keeps the link ranges,
 * drops every other span, and attaches an inner ClickableSpan to each range. The
 * LinkMovementMethod set up by init passes taps on to those spans.
 */
package com.ixsatro.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可以处理链接点击的的textView
 */
public class ClickableTextView extends TextView {
    private View.OnClickListener mClickListener;

    public ClickableTextView(Context context) {
        super(context);
        init();
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Without this movement method, taps never reach the ClickableSpan objects.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnLinkClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * This overloads TextView.setText(CharSequence) rather than overriding it, so only calls whose
     * argument is typed String take this HTML path.
     */
    public void setText(String text) {
        Spanned htmlSpannd = Html.fromHtml(text);
        int length = htmlSpannd.length();
        URLSpan[] spans = htmlSpannd.getSpans(0, length, URLSpan.class);
        if (spans == null || spans.length == 0) {
            super.setText(htmlSpannd);
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(htmlSpannd);
        // clearSpans removes all HTML styling, such as bold, along with the URL spans. Only the
        // link ranges come back, each with the same start and end as in the parsed text.
        spannableStringBuilder.clearSpans();
        for (URLSpan span : spans) {
            MyClickableSpan myClickableSpan = new MyClickableSpan();
            spannableStringBuilder.setSpan(myClickableSpan, htmlSpannd.getSpanStart(span),
                    htmlSpannd.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        super.setText(spannableStringBuilder);
    }

    private class MyClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // The URL is not passed on: every link reports the same widget to the listener, and a
            // null listener makes taps do nothing.
            if (mClickListener != null)
                mClickListener.onClick(widget);
        }
    }
}
