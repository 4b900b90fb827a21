/*
 * Builds a comment line in one reused SpannableStringBuilder: an optional colored info prefix,
 * then the comment text, with each @name run turned into an AtClickSpan. Those spans call
 * onCallback, which records that a nickname was tapped, and isClickNick reports that flag.
 * setCommentText with clear set to false appends to whatever the builder already holds, which is
 * how setInfoText adds the comment after its prefix.
 */
package com.ixsatro.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixsatro.Controller;
import com.ixsatro.http.Request;

import java.util.ArrayList;

public class CommentTextView extends TextView implements AtClickSpan.Callback {

    private SpannableStringBuilder builder;
    private Request mRequest;
    /**
     * Set by onCallback; this class never resets it.
     */
    private boolean isClick;

    public CommentTextView(Context context) {
        super(context);
        init();
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMovementMethod(LinkMovementMethod.getInstance());
        builder = new SpannableStringBuilder();
    }

    public void setInfoText(CharSequence infoText, CharSequence commentText) {

        if (TextUtils.isEmpty(infoText))
            infoText = "";
        builder.clear();
        builder.append(infoText);
        // Colors only the prefix range; a null or empty prefix gives a zero-length span.
        builder.setSpan(new ForegroundColorSpan(Color.rgb(0x30, 0xC0, 0xA7)), 0,
                infoText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setCommentText(commentText, false);
    }

    public void setCommentText(CharSequence text, boolean clear) {
        if (clear)
            builder.clear();
        if (TextUtils.isEmpty(text)) {
            super.setText(builder);
            return;
        }
        // The two lists run in parallel: startIndexs.get(k) and endIndexs.get(k) bound the k-th
        // mention. A mention is still open while endIndexs holds one entry fewer than startIndexs.
        ArrayList<Integer> startIndexs = new ArrayList<Integer>();
        ArrayList<Integer> endIndexs = new ArrayList<Integer>();
        builder.append(text);
        int length = builder.length();
        // Scans the whole builder, prefix included. An @ closes any open mention and opens a new
        // one only if a word or CJK character follows it; any other non-word character also closes
        // it. Example: "@a@b" gives spans [0,2) "@a" and [2,4) "@b".
        for (int i = 0; i < length; i++) {

            String value = String.valueOf(builder.charAt(i));
            if (value.equals("@")) {
                if (endIndexs.size() == startIndexs.size() - 1)
                    endIndexs.add(i);
                if (i < length - 1 && String.valueOf(builder.charAt(i + 1)).matches("^[\\w\u4e00-\u9fa5]+$"))
                    startIndexs.add(i);
            } else if (!value.matches("^[\\w\u4e00-\u9fa5]+$")) {
                if (endIndexs.size() == startIndexs.size() - 1)
                    endIndexs.add(i);
            }
        }
        // Closes a mention that runs to the end of the text.
        if (endIndexs.size() == startIndexs.size() - 1)
            endIndexs.add(length);
        for (int i = 0; i < startIndexs.size(); i++) {
            int startIndex = startIndexs.get(i);
            int endIndex = endIndexs.get(i);
            CharSequence name = builder.subSequence(startIndex, endIndex);
            AtClickSpan clickSpan = new AtClickSpan(name, this);
            builder.setSpan(clickSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(builder);
    }

    public void setRequest(Request mRequest) {
    }

    public void setCommentText(CharSequence text) {
        setCommentText(text, true);
    }

    public boolean isClickNick() {
        return isClick;
    }

    @Override
    public void onCallback(String nick) {
        isClick = true;
        Controller.getInstance(getContext()).getUser();
    }
}
