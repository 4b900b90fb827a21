/*
 * A dialog that counts down to the next allowed shake and then lets the user claim tree points
 * through PointPresenter. shakeTime, in seconds since the epoch, comes from the "time" argument or
 * from saved state. A Handler ticks once per second: on the first tick it works out minute and
 * second from the clock, and after that it only decrements them. When the countdown ends the
 * button is enabled. Tapping it shows the loading view and calls onLuckyTree, and the result comes
 * back through onTreeResult, the only IView method here with a body. The dialog registers with the
 * presenter in onCreateView and leaves in onDismiss or onDestroyView, whichever comes first.
 */
package com.quadara.elnolin.android.point.view;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.point.controller.PointController;
import com.quadara.elnolin.android.point.presenter.PointPresenter;
import com.quadara.elnolin.android.widget.CustomTextView;

public class LuckyTreeDialogFragment extends DialogFragment implements View.OnClickListener, PointController.IView {


    private ImageView mImageTree;
    /**
     * Compared with System.currentTimeMillis() / 1000, so it holds seconds. A value of 0 or less
     * means the tree can be shaken at once.
     */
    private long shakeTime;
    private CustomTextView mTxtShake;

    private PointPresenter mPresenter;

    /**
     * -1 means the countdown has not been worked out yet. onDestroyView resets second to -1 so
     * that a recreated view recalculates from the clock.
     */
    private int minute = -1;
    private int second = -1;
    private View mShakeLoading;
    /**
     * Set only after a successful claim. From then on any click dismisses the dialog.
     */
    private boolean isShake;
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // First tick: for example, shakeTime minus now = 125 gives minute 2 and second 5,
            // which displays as "2:5" with no zero padding.
            if (second == -1) {
                long nowSeconds = System.currentTimeMillis() / 1000;
                // The time has already passed, so the button is enabled and no further tick is
                // scheduled.
                if (nowSeconds > shakeTime) {
                    mTxtShake.setText(R.string.get_points);
                    mTxtShake.setEnabled(true);
                    mImageTree.setImageResource(R.mipmap.big_lucky_tree_on);
                    return;
                }
                int diffTime = (int) (shakeTime - nowSeconds);
                minute = diffTime / 60;
                second = diffTime % 60;
            } else if (second == 0) {
                if (minute <=0) {
                    mTxtShake.setText(R.string.get_points);
                    mTxtShake.setEnabled(true);
                    mImageTree.setImageResource(R.mipmap.big_lucky_tree_on);
                    return;
                }
                second = 59;
                minute--;
            } else {
                second--;
            }

            mTxtShake.setText(minute + ":" + second);
            // Every path that did not return above schedules the next tick one second later.
            // onDestroyView cancels any tick still pending.
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (savedInstanceState == null) {
            // The caller must supply arguments holding a long under "time"; without arguments this
            // throws.
            shakeTime = getArguments().getLong("time");
        } else {
            // Reads back the value written in onSaveInstanceState, so a recreated dialog keeps the
            // same target time.
            shakeTime = (long) savedInstanceState.get("time");
        }
        View v = inflater.inflate(R.layout.dialog_lucky_tree, container);
        mTxtShake = (CustomTextView) v.findViewById(R.id.txt_shake);
        mImageTree = (ImageView) v.findViewById(R.id.image_tree);
        mShakeLoading = v.findViewById(R.id.layout_tree_loading);
        if (shakeTime <= 0) {
            mTxtShake.setEnabled(true);
            mImageTree.setImageResource(R.mipmap.big_lucky_tree_on);
        } else {
            mTxtShake.setEnabled(false);
            // The first message arrives with second still -1, so handleMessage derives the
            // remaining time from the clock.
            mHandler.sendEmptyMessage(1);
        }
        mPresenter = PointPresenter.getInstall();
        mPresenter.addView(this);
        mTxtShake.setOnClickListener(this);
        mShakeLoading.setOnClickListener(this);
        // A listener on the root means that, once isShake is set, a tap anywhere on the dialog
        // dismisses it. Before that, only mTxtShake starts a claim.
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("time", shakeTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both onDismiss and onDestroyView remove the view. Setting the field to null makes the
        // second call skip removal.
        if (mPresenter != null) {
            mPresenter.removeView(this);
            mPresenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending tick, so the Handler stops updating views that are
        // being torn down.
        mHandler.removeCallbacksAndMessages(null);
        second = -1;
        if (mPresenter != null) {
            mPresenter.removeView(this);
            mPresenter = null;
        }

    }

    @Override
    public void onClick(View v) {
        if (isShake) {
            dismissAllowingStateLoss();
            return;
        }
        if (v == mTxtShake) {
            mShakeLoading.setVisibility(View.VISIBLE);
            mPresenter.onLuckyTree();
        }
    }

    @Override
    public void onUserInfoResult(boolean isSuccess) {

    }

    @Override
    public void onCheckInNext(boolean isSuccess, int checkInPoint, int todayPoint, long nextShakeTime) {

    }

    @Override
    public void onCheckInResult(boolean isSuccess, int checkInPoint, int todayPoint, int lastDays, long nextShakeTime) {

    }

    @Override
    public void onTreeTime(boolean isSuccess, int time) {

    }

    @Override
    public void onTreeResult(boolean isSuccess, int point, int time) {
        // With no activity the fragment is detached, so the result is dropped rather than used to
        // touch views or resources.
        if (getActivity() == null) {
            return;
        }

        mShakeLoading.setVisibility(View.GONE);
        // On success the tree image switches to off, the received points are shown, the button is
        // disabled, and isShake is set. On failure a toast is shown and the button stays enabled
        // so the user can retry.
        if (isSuccess) {
            mImageTree.setImageResource(R.mipmap.big_lucky_tree_off);
            mTxtShake.setText(getString(R.string.receive_point, point + ""));
            mTxtShake.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.halfcircle_red));
            mTxtShake.setEnabled(false);
            isShake = true;
        } else {
            Toast.makeText(getContext(), getString(R.string.network_error_yet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onInviteLimitResult(boolean isSuccess, int limit) {

    }

    @Override
    public void onRuleList(boolean isSuccess) {

    }
}
