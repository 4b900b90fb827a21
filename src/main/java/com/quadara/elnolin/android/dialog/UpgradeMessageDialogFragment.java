/*
 * Message dialog built from resource ids: an optional title image, two content texts, optional
 * cancel and next buttons, and an optional text title. The show overloads store the ids in fields
 * before showing. onCreateView restores those fields from saved state after recreation, inflates
 * the layout, binds the views and calls initData to apply them. onSaveInstanceState writes the
 * same fields back. setGravity and setTitle work whether or not the views exist yet, because
 * initData reapplies the stored values.
 */
package com.quadara.elnolin.android.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomTextView;

public class UpgradeMessageDialogFragment extends MessageDialogFragment {


    /**
     * Zero means the default upgrade layout is used in onCreateView. The seven-argument show sets
     * dialog_message instead.
     */
    private int mLayoutResId;
    private int mTitleResId;
    /**
     * For every resource id field here, zero means "not set", and initData checks each one against
     * zero.
     */
    private int mContentResId1, mContentResId2;
    private int mCancelStringId;
    private int mNextStringId;
    /**
     * Not written to the saved state, so a dialog recreated by the system has no listener.
     */
    private IListener mListener;
    private ImageView mImgTitle;
    private CustomTextView mTxtContent1, mTxtContent2, mTitleView;
    private LinearLayout content1, content2;
    private int gravity;
    /**
     * Bound to the main looper so the timed dismiss posted in initData runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mTitleStringResId;


    private static final String KEY_CONTENT1 = "dialog_content1";
    private static final String KEY_CONTENT2 = "dialog_content2";
    private static final String KEY_CANCEL = "dialog_cancel";
    private static final String KEY_NEXT = "dialog_next";
    private static final String KEY_TITLE = "dialog_title";
    private static final String KEY_LAYOUT = "dialog_layout";
    private static final String KEY_GRAVITY = "gravity";
    private static final String KEY_TITLE_STR = "titleString";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null bundle means the system recreated the fragment, so the values passed to show
        // are gone and must come from the bundle instead.
        if (savedInstanceState != null) {
            mContentResId1 = savedInstanceState.getInt(KEY_CONTENT1);
            mContentResId2 = savedInstanceState.getInt(KEY_CONTENT2);
            mCancelStringId = savedInstanceState.getInt(KEY_CANCEL);
            mNextStringId = savedInstanceState.getInt(KEY_NEXT);
            mTitleResId = savedInstanceState.getInt(KEY_TITLE);
            mLayoutResId = savedInstanceState.getInt(KEY_LAYOUT);
            gravity = savedInstanceState.getInt(KEY_GRAVITY, Gravity.CENTER);
            mTitleStringResId = savedInstanceState.getInt(KEY_TITLE_STR);
        }
        if (mLayoutResId == 0) {
            mLayoutResId = R.layout.dialog_message_upgrade;
        }
        mParentView = inflater.inflate(mLayoutResId, container);
        // The minimum width is the screen width minus 24dp on each side. For example, a 1080 px
        // screen at 3x density gives 1080 − 2·72 = 936 px.
        mParentView.setMinimumWidth(UtilsFactory.tools().getDisplaySize().x
                - getResources().getDimensionPixelSize(R.dimen.padding_24dp) * 2);
        mBtnCancel = (Button) mParentView.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnNext = (Button) mParentView.findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        mTxtContent1 = (CustomTextView) mParentView.findViewById(R.id.txt_content1);
        mTxtContent2 = (CustomTextView) mParentView.findViewById(R.id.txt_content2);
        mTitleView = (CustomTextView) mParentView.findViewById(R.id.txt_title);
        content1 = (LinearLayout) mParentView.findViewById(R.id.content1);
        content2 = (LinearLayout) mParentView.findViewById(R.id.content2);
        mImgTitle = (ImageView) mParentView.findViewById(R.id.img_title);
        // Must run after every findViewById above, because initData writes to all of these views.
        initData();

        return mParentView;
    }

    @Override
    protected void initData() {
        // With no cancel text set, the button keeps the visibility the layout gives it.
        if (mCancelStringId != 0) {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnCancel.setText(mCancelStringId);
        }
        if (mNextStringId != 0) {
            mBtnNext.setVisibility(View.VISIBLE);
            mBtnNext.setText(mNextStringId);
        } else {
            // Without a next button the dialog closes itself after a short delay
            mBtnNext.setVisibility(View.GONE);
            // Fires after 2000 ms. dismissAllowingStateLoss lets it close the dialog even if the
            // activity has already saved its state.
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
        if (mContentResId1 != 0) {
            mTxtContent1.setText(mContentResId1);
        } else {
            // A missing content id shows R.string.none rather than the layout's own text, and
            // likewise for the second block.
            mTxtContent1.setText(R.string.none);
        }
        if (mContentResId2 != 0) {
            mTxtContent2.setText(mContentResId2);
        } else {
            mTxtContent2.setText(R.string.none);
        }

        // The text title is only touched when an id is set, so a zero id keeps the layout's title
        // text and visibility.
        if (mTitleStringResId != 0) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitleStringResId);
        }

        // Applies the gravity stored by setGravity or restored from the bundle once the containers
        // exist.
        content1.setGravity(gravity);
        content2.setGravity(gravity);
    }

    /**
     * Stores all ids, then shows under an empty tag. If show throws, the error is logged and the
     * listener is dropped so it cannot be called later.
     */
    public void show(FragmentManager manager, int resContent1, int resContent2, int
                    resCancelStringId, int resNextStringId,
                     IListener listener, int resTitleId) {
        mContentResId1 = resContent1;
        mContentResId2 = resContent2;
        mCancelStringId = resCancelStringId;
        mNextStringId = resNextStringId;
        mListener = listener;
        mTitleResId = resTitleId;
        mLayoutResId = R.layout.dialog_message;
        try {
            show(manager, "");
        } catch (Exception e) {
            Logger.e(e);
            mListener = null;
        }
    }

    /**
     * Stores the gravity for initData and saved state. It is applied at once only if the views
     * already exist.
     */
    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
        if (content1 != null) {
            content1.setGravity(gravity);
        }
        if (content2 != null) {
            content2.setGravity(gravity);
        }
    }

    /**
     * Same pattern as setGravity: the id is kept for initData and saved state, and set directly
     * when the title view already exists.
     */
    @Override
    public void setTitle(int strId) {
        this.mTitleStringResId = strId;
        if (mTitleView != null) {
            mTitleView.setText(strId);
        }
    }

    /**
     * Same as the other overload, but with a caller-chosen layout. Passing 0 makes onCreateView
     * fall back to dialog_message_upgrade.
     */
    public void show(FragmentManager manager, int resContent1, int resContent2, int
                    resCancelStringId, int resNextStringId,
                     IListener listener, int resTitleId, int layout) {
        mContentResId1 = resContent1;
        mContentResId2 = resContent2;
        mCancelStringId = resCancelStringId;
        mNextStringId = resNextStringId;
        mListener = listener;
        mTitleResId = resTitleId;
        mLayoutResId = layout;
        try {
            show(manager, "");
        } catch (Exception e) {
            Logger.e(e);
            mListener = null;
        }
    }

    /**
     * Saves every id field and the gravity, but not the listener, so these are the only values
     * that survive recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CONTENT1, mContentResId1);
        outState.putInt(KEY_CONTENT2, mContentResId2);
        outState.putInt(KEY_CANCEL, mCancelStringId);
        outState.putInt(KEY_NEXT, mNextStringId);
        outState.putInt(KEY_TITLE, mTitleResId);
        outState.putInt(KEY_LAYOUT, mLayoutResId);
        outState.putInt(KEY_TITLE_STR, mTitleStringResId);
        outState.putInt(KEY_GRAVITY, gravity);
        super.onSaveInstanceState(outState);
    }
}
