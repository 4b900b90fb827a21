/*
 * Two-button confirmation dialog: a DialogFragment wrapping an AlertDialog that is built from a
 * custom layout. Callers call init before show, because onCreateDialog reads the title, detail and
 * listeners from fields at creation time. ButterKnife binds the views in onCreateDialog and
 * releases them in onDestroyView. The fields are not saved in the instance state, so a fragment
 * the system recreates shows the layout's default texts and buttons that only dismiss.
 */
package com.mirotor.mfun.sdk.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.R2;

public class ConfirmDialog extends DialogFragment {

  private String title;
  private String detail;

  @BindView(R2.id.txt_title)
  TextView titleView;
  @BindView(R2.id.txt_detail)
  TextView detailView;
  @BindView(R2.id.btn_cancel)
  Button cancelView;
  @BindView(R2.id.btn_confirm)
  Button confirmView;

  private View.OnClickListener mCancelListener;
  private View.OnClickListener mConfirmListener;

  private Unbinder mUnbinder;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // A transparent window background leaves only the inflated layout's own background visible.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    // The content comes from the AlertDialog built in onCreateDialog, not from this method.
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // The parent is null because AlertDialog supplies its own container once setView is called.
    View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.mfun_dialog_confirm, null);
    // Binding has to happen before titleView, detailView and the buttons are used below.
    mUnbinder = ButterKnife.bind(this, dialog);

    // A null or empty title keeps the text the layout already has; the same rule holds for detail.
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }

    if (!TextUtils.isEmpty(detail)) {
      detailView.setText(detail);
    }

    // A caller's listener replaces the default dismissal, so it has to dismiss the dialog itself
    // if that is wanted.
    if (mConfirmListener != null) {
      confirmView.setOnClickListener(mConfirmListener);
    } else {
      confirmView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ConfirmDialog.this.dismiss();
        }
      });
    }
    if (mCancelListener != null) {
      cancelView.setOnClickListener(mCancelListener);
    } else {
      cancelView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ConfirmDialog.this.dismiss();
        }
      });
    }
    builder.setView(dialog);
    return builder.create();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // mUnbinder is still null if onCreateDialog never ran.
    if (mUnbinder != null)
      mUnbinder.unbind();
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // Only forwards to the superclass.
    super.show(manager, tag);
  }

  /**
   * Must run before show for the values to take effect; a null listener means that button just
   * dismisses.
   */
  public void init(String title, String detail, View.OnClickListener cancel,
                   View.OnClickListener confirm) {
    this.title = title;
    this.detail = detail;
    this.mConfirmListener = confirm;
    this.mCancelListener = cancel;
  }


}
