/*
 * Shows a simpler message dialog that takes its content as text rather than a resource id, with an
 * optional cancel button, a next button and an optional title image. show stores the values,
 * onCreateView inflates the fixed dialog_message layout and restores saved values, and initData
 * applies them. Outside touches and the back key do not close it, so the buttons end it and report
 * to an IListener. The listener is not saved, so after recreation next only dismisses. Content is
 * saved as a plain String, so styled text returns without its styling.
 */
package com.quadara.elnolin.android.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomTextView;

public class OldMessageDialogFragment extends DialogFragment implements View.OnClickListener {

    protected View mParentView;
    protected Button mBtnCancel;
    protected Button mBtnNext;
    private ImageView mImgTitle;
    private CustomTextView mTxtContent;
    private CharSequence mContent;
    private int mCancelStringId;
    private int mNextStringId;
    private View loadingContainer;
    private int mTitleResId;
    private IListener mListener;

    /**
     * Reports a cancel as a negative answer and then drops the listener so the following dismiss
     * cannot reach it.
     */
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onClick(this, false);
        }
        mListener = null;
    }

    /**
     * Clears the listener so no callback arrives after the dialog is gone.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (mListener != null) {
                    mListener.onClick(OldMessageDialogFragment.this, false);
                }
                mListener = null;
                dismissAllowingStateLoss();
                break;

            // With a listener, closing is left to it, for example after setState shows the loading
            // view; without one, next just closes.
            case R.id.btn_next:
                if (mListener != null) {
                    mListener.onClick(OldMessageDialogFragment.this, true);
                } else {
                    dismissAllowingStateLoss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Outside touches are ignored here, unlike MessageDialogFragment, which allows them.
        dialog.setCanceledOnTouchOutside(false);
        // The back key is consumed so it does not close the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mParentView = inflater.inflate(
                R.layout.dialog_message,
                container);

        // Restoring after inflating is harmless because nothing is applied until initData runs
        // below.
        if (savedInstanceState != null) {
            mContent = savedInstanceState.getString("dialog_content");
            mCancelStringId = savedInstanceState.getInt("dialog_cancel");
            mNextStringId = savedInstanceState.getInt("dialog_next");
            mTitleResId = savedInstanceState.getInt("dialog_title");
        }

        mParentView.setMinimumWidth(UtilsFactory.tools().getDisplaySize().x - getResources().getDimensionPixelSize(R.dimen.padding_24dp) * 2);

        mBtnCancel = (Button) mParentView.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnNext = (Button) mParentView.findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        mTxtContent = (CustomTextView) mParentView.findViewById(R.id.txt_content);
        mImgTitle = (ImageView) mParentView.findViewById(R.id.img_title);
        loadingContainer = mParentView.findViewById(R.id.loading);
        initData();
        return mParentView;
    }

    protected void initData() {
        if (mCancelStringId != 0) {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnCancel.setText(mCancelStringId);
        }

        // The next button always has a label, falling back to the "next" string; its visibility is
        // never changed here.
        if (mNextStringId != 0) {
            mBtnNext.setText(mNextStringId);
        } else {
            mBtnNext.setText(R.string.next);
        }

        if (mTitleResId != 0) {
            mImgTitle.setImageResource(mTitleResId);
        } else {
            mImgTitle.setVisibility(View.GONE);
        }

        // Null or empty content shows the "none" string.
        if (!TextUtils.isEmpty(mContent)) {
            mTxtContent.setText(mContent);
        } else {
            mTxtContent.setText(R.string.none);
        }
    }

    /**
     * Uses views found in onCreateView, so it only works once the view exists.
     */
    public void setState(boolean isLoading) {
        if (isLoading) {
            loadingContainer.setVisibility(View.VISIBLE);
            mBtnNext.setVisibility(View.GONE);
        } else {
            loadingContainer.setVisibility(View.GONE);
            mBtnNext.setVisibility(View.VISIBLE);
        }
    }

    public interface IListener {
        void onClick(DialogFragment dialog, boolean isYes);
    }

    /**
     * Values must be stored before show because onCreateView reads them. The dialog is added with
     * an empty tag.
     */
    public void show(FragmentManager manager, CharSequence content,
                     int cancelStringId, int nextStringId, IListener listener, int titleResId) {
        this.mContent = content;
        this.mCancelStringId = cancelStringId;
        this.mNextStringId = nextStringId;
        this.mListener = listener;
        this.mTitleResId = titleResId;
        try {
            // If showing fails, the error is logged and the listener stays set.
            show(manager, "");
        } catch (Exception e) {
            Log.w("OldMessageDialogFragment", "Unable to show dialog", e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // toString drops any spans in the content, and null content is saved as null, which
        // restores to the "none" text.
        outState.putString("dialog_content", mContent != null ? mContent.toString() : null);
        outState.putInt("dialog_cancel", mCancelStringId);
        outState.putInt("dialog_next", mNextStringId);
        outState.putInt("dialog_title", mTitleResId);
        super.onSaveInstanceState(outState);
    }

}
