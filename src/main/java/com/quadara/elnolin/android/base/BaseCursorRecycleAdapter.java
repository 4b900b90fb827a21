/*
 * Abstract adapter base whose only addition to CustomRecycleAdapter is that subclasses must accept
 * a replacement Cursor through changeCursor.
 */
package com.quadara.elnolin.android.base;

import android.content.Context;
import android.database.Cursor;

import com.quadara.elnolin.android.widget.CustomRecycleAdapter;

public abstract class BaseCursorRecycleAdapter extends CustomRecycleAdapter {
    public BaseCursorRecycleAdapter(final Context context) {
        super(context);
    }

    public abstract void changeCursor(final Cursor cursor);
}
