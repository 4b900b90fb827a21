/*
 * Holds a RecyclerView row that shows one title text. The static create inflates the
 * adapter_item_title layout. The caller can align the text, bind a string or a string resource,
 * and tag the holder with an integer type.
 */
package com.quadara.elnolin.android.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.widget.CustomTextView;

public class BaseTitleHolder extends com.quadara.elnolin.android.post.newpost.BaseHolder {
    private CustomTextView mTxtTitle;
    private int mType;

    public BaseTitleHolder(Context context, View view) {
        super(view);
        mTxtTitle = (CustomTextView) view.findViewById(R.id.txt_title);
    }

    /**
     * Passes false to inflate so the view is not attached to viewGroup; the RecyclerView attaches
     * the row itself.
     */
    public static BaseTitleHolder create(Context context, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_item_title, viewGroup,
                false);
        return new BaseTitleHolder(context, view);
    }

    /**
     * Sets both the text gravity inside the view and its layout gravity in the parent. The cast
     * requires the txt_title view to sit in a LinearLayout, or a ClassCastException is thrown.
     */
    public void setGravity(int gravity) {
        mTxtTitle.setGravity(gravity);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTxtTitle
                .getLayoutParams();
        layoutParams.gravity = gravity;
        mTxtTitle.setLayoutParams(layoutParams);
    }

    public int getType() {
        return mType;
    }

    /**
     * Stores a caller-defined tag; this class does not read it anywhere else.
     */
    public void setType(int type) {
        mType = type;
    }

    public void onBinder(String string) {
        mTxtTitle.setText(string);
    }

    /**
     * The int is a string resource id, not a number to display.
     */
    public void onBinder(int id) {
        mTxtTitle.setText(id);
    }
}
