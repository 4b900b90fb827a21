/*
 * Bottom-anchored sheet with one row per string resource passed to show, plus a Cancel item. The
 * tap is reported as a DialogEvent built from the caller's class string and value. show stores the
 * arrays and values, onCreateView builds rows from them, and the shared listener posts the result
 * and then clears them. onActivityCreated performs the base dialog setup itself, and ButterKnife
 * binds tvCancel and layoutChoose in onCreateView and releases them in onDestroyView.
 */
package com.quadara.elnolin.android.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.dialog.event.DialogEvent;

public class BottomChooseDialog extends DialogFragment {
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.layout_choose)
    LinearLayout layoutChoose;
    Unbinder unbinder;
    private static final String SAVED_DIALOG_STATE_TAG = "android:savedDialogState";

    private int[] mChooseRes;

    private String mCls;
    private Object mValue;

    /**
     * The fields are assigned after super.show because that call only commits a fragment
     * transaction, which runs later, so onCreateView still sees these values.
     */
    public void show(FragmentManager fragmentManager, int[] res, String cls, Object value) {
        super.show(fragmentManager, null);
        mChooseRes = res;
        mCls = cls;
        mValue = value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Turning dialog mode off for the super call makes the base class skip attaching the view
        // to the dialog. The block below does that step here, after dialog mode is turned back on.
        if (getShowsDialog()) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
        setShowsDialog(true);

        View view = getView();
        if (view != null) {
            if (view.getParent() != null) {
                // A view that already has a parent cannot become the dialog's content, so this
                // fails early.
                throw new IllegalStateException(
                        "DialogFragment can not be attached to a container view");
            }
            getDialog().setContentView(view);
        }
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            getDialog().setOwnerActivity(activity);
        }
        // The dialog's own saved state is restored only when a bundle was stored under the
        // framework key.
        if (savedInstanceState != null) {
            Bundle dialogState = savedInstanceState.getBundle(SAVED_DIALOG_STATE_TAG);
            if (dialogState != null) {
                getDialog().onRestoreInstanceState(dialogState);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_bottom_choose, container,false);
        Window window = dialog.getWindow();
        // Bottom gravity, full width and wrap-content height turn the window into a full-width
        // strip at the bottom of the screen, shown with the custom animation style.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_choose_anim_style);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unbinder = ButterKnife.bind(this, view);

        // With a null array no rows are added and only Cancel is shown. Each row's tag is its
        // string resource id, which becomes the posted result.
        if (mChooseRes!= null){
            for(int i =0;i<mChooseRes.length;i++){
                int res = mChooseRes[i];
                View layoutView = inflater.inflate(R.layout.item_bottom_choose,layoutChoose, false);
                TextView tvChoose = layoutView.findViewById(R.id.tv_choose);
                tvChoose.setText(res);
                layoutChoose.addView(layoutView);
                layoutView.setOnClickListener(mListener);
                layoutView.setTag(res);
            }
        }
        tvCancel.setOnClickListener(mListener);
        return view;
    }

    private View.OnClickListener mListener = view -> {
        // Cancel posts (0, 0), and a row posts (1, its string resource id). All three fields are
        // cleared afterwards, and nothing here dismisses the dialog, which is passed into the
        // event.
        if (view == tvCancel) {
            DialogEvent.Build(mCls, mValue, this).post(0, 0);
        } else {
            DialogEvent.Build(mCls, mValue, this).post(1, view.getTag());
        }
        mValue = null;
        mCls = null;
        mChooseRes = null;
    };

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The full-width layout is applied again each time the dialog starts.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
