/*
 * Keeps emoticon image spans consistent in editable text. The view registers itself directly with
 * the platform as a text watcher, notes each ImageSpan that a deletion touches, and removes that
 * span and its leftover text once the edit finishes. When the text grows, it passes the text to
 * EmoticonFactory. Watchers added by other code sit in a private list and are called after this
 * class's own handling of each callback. The last seen text length decides whether an edit grew or
 * shrank the text.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.quadara.elnolin.android.utils.EmoticonFactory;

import java.util.ArrayList;
import java.util.List;

public class CustomEmoticonTextView extends CustomEditText implements TextWatcher{

    private List<TextWatcher> mTextWatcher;
    @SuppressWarnings("unused")
    private Editable e;
    private ArrayList<ImageSpan> mEmoticonsToRemove = new ArrayList<>();

    public CustomEmoticonTextView(Context context) {
        super(context);
        super.addTextChangedListener(this);
    }

    public CustomEmoticonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addTextChangedListener(this);
    }

    public CustomEmoticonTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.addTextChangedListener(this);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Outside watchers never reach the platform's list; only this class's callbacks invoke
        // them.
        if(mTextWatcher == null)
            mTextWatcher = new ArrayList<>();
        mTextWatcher.add(watcher);
    }

    /**
     * Unhooks the view itself and forgets every outside watcher, after which no callbacks run;
     * removeTextChangedListener cannot do this because it only edits the private list.
     */
    public void clear() {
        super.removeTextChangedListener(this);
        if(mTextWatcher != null)
            mTextWatcher.clear();
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if(mTextWatcher != null)
            mTextWatcher.remove(watcher);
    }

    /**
     * Text length at the end of the previous afterTextChanged, reset to 0 when the text empties.
     */
    private int length;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if (count > 0) {
            final int end = start + count;
            final Editable message = getEditableText();
            final ImageSpan[] list = message.getSpans(start, end, ImageSpan.class);

            for (final ImageSpan span : list) {
                final int spanStart = message.getSpanStart(span);
                final int spanEnd = message.getSpanEnd(span);

                // Overlap test against the replaced range: start 5 and count 1 give end 6, so a
                // span over 3..8 qualifies but one ending at 5 does not.
                if ((spanStart < end) && (spanEnd > start)) {
                    // Add to remove list
                    mEmoticonsToRemove.add(span);
                }
            }
        }

        if (mTextWatcher != null) {
            for (final TextWatcher watcher : mTextWatcher) {
                watcher.beforeTextChanged(s, start, count, after);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mTextWatcher != null) {
            for (final TextWatcher watcher : mTextWatcher) {
                watcher.onTextChanged(s, start, before, count);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable e) {
        // Copied and emptied first because editing e below fires these callbacks again for the
        // nested change.
        final ImageSpan[] toRemove = mEmoticonsToRemove.toArray(new ImageSpan[0]);
        mEmoticonsToRemove.clear();
        if(e.length()>0) {
            if (length < e.length()) {
                EmoticonFactory.getInstance(getContext()).getSmiledEditable(e);

            } else if (length > e.length()) {
                try {
                    for (final ImageSpan span : toRemove) {
                        final int spanStart = e.getSpanStart(span);
                        final int spanEnd = e.getSpanEnd(span);

                        // Remove the span
                        e.removeSpan(span);

                        // Remove the remaining emoticon text
                        if (spanStart != spanEnd) {
                            // E.g. deleting one char inside a span over 3..8 leaves it at 3..7,
                            // and this deletes the rest so no partial emoticon text remains.
                            e.delete(spanStart, spanEnd);
                        }
                    }
                } catch (Exception ex) {
                }

                mEmoticonsToRemove.clear();
            }
            // Same-length edits take neither branch, and their recorded spans are dropped.
            length = e.length();
        } else {
            length = 0;
        }

        if (mTextWatcher != null) {
            for (final TextWatcher watcher : mTextWatcher) {
                watcher.afterTextChanged(e);
            }
        }
    }
}
