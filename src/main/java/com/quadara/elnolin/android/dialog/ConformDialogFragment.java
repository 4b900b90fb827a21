/*
 * Shows a confirm/cancel dialog whose content, title, title icon and confirm label are resource
 * IDs, with 0 meaning unset. A caller fills these fields through one of the show overloads, which
 * then hands the fragment to the FragmentManager. onCreateView later reads the fields to build the
 * layout, or reads them back from the saved bundle when the fragment is recreated. Cancel
 * dismisses, while confirm passes the fragment to the listener and leaves dismissing to it.
 * setState swaps the confirm button for a loading view while that listener's work is running.
 */
package com.quadara.elnolin.android.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomTextView;

public class ConformDialogFragment extends DialogFragment implements View.OnClickListener {
	
	protected Button mBtnCancel;
	protected Button mBtnConfirm;
	protected View mParentView;
	/**
	 * Resource IDs for the body text, title icon, title text and confirm label; 0 means unset, so
	 * the layout falls back to a default text or leaves the title parts alone.
	 */
	private int mContentResId;
	private int mTitleIcon;
	private int mTitle;
	private int mConfirmResId;
	/**
	 * Set only through show, and cleared on cancel, on dismiss or when show throws. It is not
	 * written to the bundle, so a restored instance has none and confirm then just dismisses.
	 */
	private IListener mListener;
    private View loadingView;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
		mListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
		// Dismissal, like cancel, drops the listener so a closed dialog holds no reference to the
		// caller.
		mListener = null;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_cancel:
			if(getDialog() != null){
				getDialog().dismiss();
			}
			break;
		case R.id.btn_confirm:
            // With a listener set the dialog is not dismissed here, so the listener must dismiss
            // it itself.
            if (mListener != null) {
                mListener.onConfirm(this);
            } else if (getDialog() != null) {
                getDialog().dismiss();
            }
		default:
			break;
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The window title bar is removed because the layout has its own title text and icon
		// views.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOwnerActivity(getActivity());
		return dialog;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParentView = inflater.inflate(R.layout.dialog_confirm, container);
        if (savedInstanceState != null) {
			// These keys match onSaveInstanceState; "dialog_title" holds the icon ID and
			// "dialog_title_text" holds the title string ID.
			mContentResId = savedInstanceState.getInt("dialog_content");
			mConfirmResId = savedInstanceState.getInt("dialog_confirm_kuplay");
			mTitleIcon = savedInstanceState.getInt("dialog_title");
			mTitle = savedInstanceState.getInt("dialog_title_text");
		}
        // Minimum width is the display width less 24dp on each side; e.g. a 1080 px screen where
        // 24dp is 72 px gives 1080 - 144 = 936 px.
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_24dp) * 2;
        mParentView.setMinimumWidth(UtilsFactory.tools().getDisplaySize().x - padding);
		mBtnConfirm = (Button) mParentView.findViewById(R.id.btn_confirm);
		mBtnConfirm.setOnClickListener(this);
		mBtnCancel = (Button) mParentView.findViewById(R.id.btn_cancel);
		mBtnCancel.setOnClickListener(this);
		
		CustomTextView txtContent = (CustomTextView) mParentView.findViewById(R.id.txt_content);
        getDialog().setCancelable(true);
		// 0 means no content was given, so a placeholder string is shown instead.
		if (mContentResId != 0) {
			txtContent.setText(mContentResId);
		} else {
            txtContent.setText(R.string.none);
		}
		
		// The title view keeps its layout default unless a title ID was given.
		if (mTitle != 0) {
			TextView txt = (TextView) mParentView.findViewById(R.id.txt_title);
			txt.setVisibility(View.VISIBLE);
			txt.setText(mTitle);
		}

		if (mConfirmResId != 0) {
			mBtnConfirm.setText(mConfirmResId);
		} else {
			mBtnConfirm.setText(R.string.ok);
        }

        // Kept for setState, which toggles it against the confirm button.
        loadingView = mParentView.findViewById(R.id.loading);

        if (mTitleIcon != 0){
			mParentView.findViewById(R.id.img_title).setVisibility(View.VISIBLE);
			((ImageView)mParentView.findViewById(R.id.img_title)).setImageResource(mTitleIcon);
		}
		return mParentView;
	}

    /**
     * Fields are set before show so onCreateView can read them. If showing throws, the listener is
     * dropped and the exception is swallowed. The title text is left unchanged, so it stays 0 on a
     * fresh instance.
     */
    public void show(FragmentManager fm, int contentResId, int confirmResId, IListener listener,
            int titleResIcon) {
		mContentResId = contentResId;
		mConfirmResId = confirmResId;
		mListener = listener;
		mTitleIcon = titleResIcon;
		try {
			show(fm, "");
        } catch (Exception e) {
			mListener = null;
        }
    }

	public void show(FragmentManager fm, int contentResId, int confirmResId, IListener listener,
			int titleResIcon, int titleRes) {
		mContentResId = contentResId;
		mConfirmResId = confirmResId;
		mListener = listener;
		mTitleIcon = titleResIcon;
		mTitle = titleRes;
		try {
			show(fm, "");
        } catch (Exception e) {
			mListener = null;
        }
	}

    /**
     * Call only after onCreateView, since both views are looked up there. The confirm button goes
     * INVISIBLE rather than GONE, so it keeps its space while loading.
     */
    public void setState(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
            mBtnConfirm.setVisibility(View.INVISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            mBtnConfirm.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("dialog_content", mContentResId);
		outState.putInt("dialog_confirm_kuplay", mConfirmResId);
		outState.putInt("dialog_title", mTitleIcon);
		outState.putInt("dialog_title_text", mTitle);
		super.onSaveInstanceState(outState);
	}
	
	public interface IListener {
		public void onConfirm(ConformDialogFragment fragment);
	}
	
}
