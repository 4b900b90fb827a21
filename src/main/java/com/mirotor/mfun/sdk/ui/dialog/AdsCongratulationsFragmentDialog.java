/*
 * Fills the shared congratulations layout with a title and the reward text, then closes on its OK
 * button. The reward comes from the arguments and is printed with two decimals.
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Shown when a watched ad has been rewarded. The argument TASK_DIALOG_FRAGMENT is the reward in
 * tokens (double).
 */
public class AdsCongratulationsFragmentDialog extends DialogFragment {

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // No title bar and a transparent window, so only the layout's own background is drawn.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View view = inflater.inflate(R.layout.mfun_dialog_congratulations, container);
    // Without arguments, or without the key, the reward reads as 0 and shows as 0.00. The
    // US-locale 0.00 pattern prints 12.5 as 12.50, with a dot as separator in any device locale.
    double tokens = getArguments() == null ? 0 : getArguments().getDouble(MfunContacts.TASK_DIALOG_FRAGMENT);
    ((TextView) view.findViewById(R.id.txt_title)).setText(R.string.congratulations);
    ((TextView) view.findViewById(R.id.txt_reward)).setText(getString(R.string.mfun_task_reward, new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(tokens)));
    // OK only dismisses; nothing is reported back.
    view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    return view;
  }
}
