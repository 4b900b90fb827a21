/*
 * Shows a configurable message dialog whose content, cancel and next labels, title image, title
 * text, layout and text gravity are given as resource ids, with 0 meaning absent. Callers set
 * these through a show overload and, optionally, setTitle, setGravity and setNextColor before the
 * view is built. onCreateView then restores saved ids, inflates the layout and calls initData to
 * apply them. The ids are saved on state save, but the listener and the next drawable are not, so
 * after recreation there is no listener. Cancel presses and outside-touch cancels report false to
 * the IListener and clear it. Next presses report true and leave closing to the listener. With no
 * next label the dialog closes itself after two seconds.
 */
package com.quadara.elnolin.android.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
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
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomTextView;

public class MessageDialogFragment extends DialogFragment implements View.OnClickListener {


    protected View mParentView;
    protected Button mBtnCancel;
    protected Button mBtnNext;
    private ImageView mImgTitle;
    private CustomTextView mTxtContent;
    private CustomTextView mTitleView;

    private int mContentResId;
    private int mCancelStringId;
    private int mNextStringId;
    private View loadingContainer;
    private int mTitleResId;
    private int mLayoutResId;
    /**
     * Cleared after a cancel, a cancel press or a dismiss. Because onCancel and the cancel button
     * clear it before the dismiss arrives, IDismissListener.onDismiss only runs when the dialog is
     * closed some other way.
     */
    private IListener mListener;

    private int mTitleStringResId;
    private int gravity = Gravity.CENTER;

    private StateListDrawable mNextDrawable;
    /**
     * Bound to the main looper so the auto-dismiss runs on the UI thread; its pending work is
     * removed in onDestroyView.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onClick(this, false);
        }
        mListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null && mListener instanceof IDismissListener) {
            ((IDismissListener) mListener).onDismiss();
        }
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (mListener != null) {
                    mListener.onClick(MessageDialogFragment.this, false);
                }
                mListener = null;
                dismissAllowingStateLoss();
                break;

            // With a listener, the dialog does not close itself; the listener must dismiss it,
            // possibly after setState(true) shows the loading view.
            case R.id.btn_next:
                if (mListener != null) {
                    mListener.onClick(MessageDialogFragment.this, true);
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
        // An outside touch cancels the dialog, which goes through onCancel and reports false.
        dialog.setCanceledOnTouchOutside(true);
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
        // Restored values override whatever show stored, and gravity falls back to centre when it
        // is absent.
        if (savedInstanceState != null) {
            mContentResId = savedInstanceState.getInt("dialog_content");
            mCancelStringId = savedInstanceState.getInt("dialog_cancel");
            mNextStringId = savedInstanceState.getInt("dialog_next");
            mTitleResId = savedInstanceState.getInt("dialog_title");
            mLayoutResId = savedInstanceState.getInt("dialog_layout");
            gravity = savedInstanceState.getInt("gravity", Gravity.CENTER);
            mTitleStringResId = savedInstanceState.getInt("titleString");
        }
        // Covers both a restored 0 and the layout overload called with 0.
        if (mLayoutResId == 0) {
            mLayoutResId = R.layout.dialog_message;
        }
        mParentView = inflater.inflate(
                mLayoutResId,
                container);

        // Keeps the dialog at screen width minus 24dp on each side; for example, on a 1080px
        // screen at 3x density, 24dp is 72px, so the minimum is 1080 - 144 = 936px.
        mParentView.setMinimumWidth(UtilsFactory.tools().getDisplaySize().x - getResources().getDimensionPixelSize(R.dimen.padding_24dp) * 2);

        mBtnCancel = (Button) mParentView.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnNext = (Button) mParentView.findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        mTxtContent = (CustomTextView) mParentView.findViewById(R.id.txt_content);
        mTitleView = (CustomTextView) mParentView.findViewById(R.id.txt_title);
        mImgTitle = (ImageView) mParentView.findViewById(R.id.img_title);
        loadingContainer = mParentView.findViewById(R.id.loading);
        initData();
        return mParentView;
    }

    protected void initData() {
        // The cancel button is only made visible when a label is given; otherwise its visibility
        // is whatever the layout sets.
        if (mCancelStringId != 0) {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnCancel.setText(mCancelStringId);
        }
        if (mNextDrawable != null) {
            mBtnNext.setBackground(mNextDrawable);
        }
        if (mNextStringId != 0) {
            mBtnNext.setVisibility(View.VISIBLE);
            mBtnNext.setText(mNextStringId);
        } else {
            // Without a next button the dialog closes itself after two seconds.
            mBtnNext.setVisibility(View.GONE);
            // Posted 2000 ms ahead; onDestroyView removes it so it cannot fire after the view is
            // gone.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            }, 2000);
        }

        if (mTitleResId != 0) {
            mImgTitle.setImageResource(mTitleResId);
        } else {
            mImgTitle.setVisibility(View.GONE);
        }

        if (mContentResId != 0) {
            mTxtContent.setText(mContentResId);
        } else {
            // With no content id the "none" string is shown rather than leaving the layout text.
            mTxtContent.setText(R.string.none);
        }

        // The title text view is only shown and filled for a non-zero id; otherwise the layout's
        // visibility stays.
        if (mTitleStringResId != 0) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitleStringResId);
        }

        mTxtContent.setGravity(gravity);
    }

    /**
     * Needs the views found in onCreateView, so it only works once the view exists. Loading hides
     * the next button, and clearing it shows the button again.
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

    /**
     * Only takes effect if set before initData runs, and it is not kept across recreation.
     */
    public void setNextColor(StateListDrawable drawable) {
        mNextDrawable = drawable;
    }

    public interface IListener {
        void onClick(DialogFragment dialog, boolean isYes);
    }

    public interface IDismissListener extends IListener {
        void onDismiss();
    }

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * Always uses the default layout. If showing throws, the error is logged and the listener is
     * dropped so it is never called. The dialog is added with an empty tag.
     */
    public void show(FragmentManager manager, int contentId,
                     int cancelStringId, int nextStringId, IListener listener, int titleResId) {
        this.mContentResId = contentId;
        this.mCancelStringId = cancelStringId;
        this.mNextStringId = nextStringId;
        this.mListener = listener;
        this.mTitleResId = titleResId;
        this.mLayoutResId = R.layout.dialog_message;
        try {
            show(manager, "");
        } catch (Exception e) {
            Logger.e(e);
            this.mListener = null;
        }
    }

    /**
     * Like the other show(), but with a caller-chosen layout, where 0 means default. Failures are
     * logged.
     */
    public void show(FragmentManager manager, int contentId,
                     int cancelStringId, int nextStringId, IListener listener, int titleResId, int layoutId) {
        this.mContentResId = contentId;
        this.mCancelStringId = cancelStringId;
        this.mNextStringId = nextStringId;
        this.mListener = listener;
        this.mTitleResId = titleResId;
        this.mLayoutResId = layoutId;
        try {
            show(manager, "");
        } catch (Exception e) {
            Logger.e(e);
            this.mListener = null;
        }
    }

    /**
     * Stores the gravity for initData and for saving, and applies it at once when the content view
     * already exists.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        if (mTxtContent != null) {
            mTxtContent.setGravity(gravity);
        }
    }

    /**
     * After the view exists this changes the text, but not the view's visibility, which initData
     * only sets to visible for a non-zero id.
     */
    public void setTitle(int stringRes) {
        mTitleStringResId = stringRes;
        if (mTitleView != null) {
            mTitleView.setText(stringRes);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones read back in onCreateView.
        outState.putInt("dialog_content", mContentResId);
        outState.putInt("dialog_cancel", mCancelStringId);
        outState.putInt("dialog_next", mNextStringId);
        outState.putInt("dialog_title", mTitleResId);
        outState.putInt("dialog_layout", mLayoutResId);
        outState.putInt("titleString", mTitleStringResId);
        outState.putInt("gravity", gravity);
        super.onSaveInstanceState(outState);
    }
}
