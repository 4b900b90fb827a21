/*
 * Base for the app's fragments: it keeps the attaching activity as context, creates a Request
 * named after the concrete subclass in onCreate and cancels it in onDestroy. Visibility changes
 * from setUserVisibleHint call onVisible, which runs the subclass's lazyload, or onInvisible. It
 * also offers a reusable wait dialog and a title setter for the host activity's bar.
 */
package com.ixsatro.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.http.Request;
import com.ixsatro.view.WaitDialog;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public Context mContext;
    public Activity mActivity;
    protected Request mRequest;
    private ImageButton mBackBtn;

    /**
     * Fragment当前状态是否可见
     */
    protected boolean isVisible;
    private WaitDialog waitDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keyed by the subclass's simple name, for example ActivityFragment, so each fragment type
        // gets its own request.
        mRequest = Request.getRequest(getActivity(), getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visible hint triggers lazyload again, so subclasses must tolerate repeated calls.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 可见
     */
    protected void onVisible() {
        lazyload();
    }

    protected abstract void lazyload();

    /**
     * 不可见
     */
    protected void onInvisible() {

    }

    public void setBarTitle(String title) {
        TextView tv = (TextView) getActivity().findViewById(R.id.tv_mid_title);
        tv.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            getActivity().finish();
        }
    }

    /**
     * 网络访问线程池的大小
     */
    protected int defaultNetworkThreadPoolSize() {
        return 3;
    }

    protected void showWaitDialog() {
        // Created on first use with the current activity.
        if (waitDialog == null) {
            waitDialog = new WaitDialog(getActivity());
        }
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    protected void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            // Dropped after dismissal so the next show builds a new dialog for whatever activity
            // is current.
            waitDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so their callbacks do not run after the fragment is
        // destroyed.
        mRequest.cancel();
    }
}
