/*
 * A bottom sheet lists the uids of a wait list and shows their count in its title. setData may be
 * called before the view exists: it keeps the list, and initView applies it when onCreateView
 * builds the view. After that, setData and removeUid update the adapter and title directly.
 * onDestroyView unbinds the views and drops the adapter, so later calls only keep the list until
 * the next view is created.
 */
package com.quadara.elnolin.android.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.live.adapter.LiveWaitAdapter;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.List;

public class LiveWaitListDialog extends DialogFragment {
    private static final String SAVED_DIALOG_STATE_TAG = "android:savedDialogState";

    private Unbinder unbinder;

    @BindView(R.id.txtTitle)
    CustomTextView txtTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<String> data;
    private LiveWaitAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
    }

    public void setData(List<String> data) {
        // A null list counts as 0 in the title.
        int size = data != null ? data.size() : 0;
        if (txtTitle != null) {
            txtTitle.setText(getString(R.string.live_waitlist_title, size));
        }

        if (mAdapter != null) {
            mAdapter.setData(data);
        }
        // The list is kept even without a view, so initView can apply it later.
        this.data = data;
    }

    public void removeUid(String uid) {
        if (mAdapter != null) {
            mAdapter.removeUid(uid);
            if (txtTitle != null) {
                // The title uses the adapter's count after removal, so it matches what the list
                // actually holds.
                txtTitle.setText(getString(R.string.live_waitlist_title, mAdapter.getItemCount()));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        // The title feature is requested here because DialogFragment sets the returned view as the
        // dialog's content after this method, and Android accepts window features only before
        // that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_live_waitlist, container, false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_choose_anim_style);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is made for each view, so a stored list must be set on it again below.
        mAdapter = new LiveWaitAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        if (data != null) {
            mAdapter.setData(data);
            txtTitle.setText(getString(R.string.live_waitlist_title, data.size()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The full-width, content-height size is applied again as the dialog starts, as well
            // as in onCreateView.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // With no adapter, setData only stores the list and removeUid does nothing until a new
        // view exists.
        mAdapter = null;
    }

    @OnClick(R.id.imgClose)
    public void onViewClicked() {
        // The close button still works after the host's state has been saved.
        dismissAllowingStateLoss();
    }
}
