package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of the screens with an input field. With adjustResize the window shrinks when the
 * soft keyboard opens and grows when it closes; each change of the layout's size is passed to the
 * listener as (new height, old height), so a smaller new height means the keyboard came up.
 */
public class InputRelativeLayout extends RelativeLayout {

    private OnInputChangeListener mListener;

    public InputRelativeLayout(Context context) {
        super(context);
    }

    public InputRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null removes the listener; screens do that in onDestroy.
     */
    public void setListener(OnInputChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.onSizeChange(h, oldh);
        }
    }

    public interface OnInputChangeListener {
        void onSizeChange(int newHeight, int oldHeight);
    }
}
