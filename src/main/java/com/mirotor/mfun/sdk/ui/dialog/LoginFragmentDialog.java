/*
 * Shows the two-button confirm layout with session-expired texts. The confirm button starts
 * LoginActivity for a result on the hosting activity using MainActivity's login request code, then
 * dismisses. The cancel button only dismisses.
 */
package com.mirotor.mfun.sdk.ui.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.ui.activity.LoginActivity;
import com.mirotor.mfun.sdk.ui.activity.MainActivity;

/**
 * Tells the user the session has expired (they have been logged out) and offers the login screen.
 */
public class LoginFragmentDialog extends DialogFragment {

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View view = inflater.inflate(R.layout.mfun_dialog_confirm, container);
    ((TextView) view.findViewById(R.id.txt_title)).setText(R.string.mfun_account_expired);
    ((TextView) view.findViewById(R.id.txt_detail)).setText(R.string.mfun_login_again);
    Button confirm = view.findViewById(R.id.btn_confirm);
    // The cancel button keeps the layout's own text.
    confirm.setText(R.string.mfun_login);
    confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Started from the activity rather than the fragment, so the result arrives in the host
        // activity's onActivityResult under LOGIN_REQUEST_CODE, not in this dialog.
        getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), MainActivity.LOGIN_REQUEST_CODE);
        dismiss();
      }
    });
    view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    return view;
  }
}
