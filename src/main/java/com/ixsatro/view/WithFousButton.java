/*
 * Image button whose state, from 1 to 5, picks its drawable level and decides what a click does.
 * setOnClickListener keeps the caller's listener and registers this view instead, so every click
 * passes through onClick first. In states 1 and 4 a confirmation dialog is shown with the caller's
 * listener as its confirm action, in states 2 and 3 the listener is called directly, and in state
 * 5 nothing happens.
 */
package com.ixsatro.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixsatro.fragment.YSXDialogFragment;

public class WithFousButton extends ImageView implements View.OnClickListener {


    /**
     * Starts at 5, where clicks are ignored until changeState is called.
     */
    private int mCurrentState = 5;
    private Dialog mConfirmDialog;
    private boolean isShow;


    public WithFousButton(Context context) {
        super(context);
    }

    public WithFousButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowWithFousBtn(boolean isShow) {
    }


    private OnClickListener mClickListener;
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(this);
        mClickListener = l;
    }

    public WithFousButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(View v) {
        if (mCurrentState == 1 || mCurrentState == 4) {
            mConfirmDialog = new YSXDialogFragment.Builder(getContext()).setCancelable(true).setTitle("提示").setContent("确定要取消关注么？")
                    .setConfirmListener(mClickListener).create().createDialog(getContext(), this,false);
            mConfirmDialog.show();
        } else if (mCurrentState <= 4 && mCurrentState >= 1){
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Pairs states 1 and 3, and 2 and 4, as toggles; for example state 2 gives 4 and 4 gives 2,
     * while any other state gives 5.
     */
    public int getNextState() {
        return mCurrentState == 1 ? 3 : mCurrentState == 3 ? 1 :
                mCurrentState == 2 ? 4 : mCurrentState == 4 ? 2 : 5;
    }

    public void changeState(int currentState) {
        mCurrentState = currentState;
        setImageLevel(currentState);
    }

    private int pullImageViewState;

    public void setPullImageViewState(int pullImageViewState) {
        this.pullImageViewState = pullImageViewState;
    }
}
