/*
 * Fills the shared congratulations layout with success or failure texts and closes on OK. The one
 * argument picks both the title and the body text together.
 */
package com.mirotor.mfun.sdk.ui.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mirotor.mfun.sdk.MfunContacts;
import com.mirotor.mfun.sdk.R;

/**
 * The outcome of a share from the task screen. The argument TASK_DIALOG_FRAGMENT is true after a
 * share, false after a cancel or an error.
 */
public class ShareFragmentDialog extends DialogFragment {

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // No title bar and a transparent window, so only the layout's own background shows.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View view = inflater.inflate(R.layout.mfun_dialog_congratulations, container);
    // Missing arguments or a missing key read as false. A dialog shown with no arguments therefore
    // reports a failed share.
    boolean success = getArguments() != null && getArguments().getBoolean(MfunContacts.TASK_DIALOG_FRAGMENT);
    ((TextView) view.findViewById(R.id.txt_title)).setText(success ? R.string.congratulations : R.string.mfun_share_failed_title);
    ((TextView) view.findViewById(R.id.txt_reward)).setText(success ? R.string.mfun_share_success : R.string.mfun_share_failed);
    // OK only dismisses, in both cases.
    view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    return view;
  }
}
