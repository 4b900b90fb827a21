/*
 * Fills the result layout with the message and optional sub-message stored by init, and wires its
 * single button. The stored values are read only when the view is created.
 */
package com.mirotor.mfun.sdk.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mirotor.mfun.sdk.R;

/**
 * A result with one button. Call init before show; subMessage may be null. The listener replaces
 * the button's dismiss; with none the button just dismisses.
 */
public class ResultDialog extends DialogFragment {

  /**
   * Null until init; a null message shows as empty text.
   */
  private String mMessage;
  private String mSubMessage;
  private View.OnClickListener mListener;

  public void init(String message, String subMessage, View.OnClickListener listener) {
    mMessage = message;
    mSubMessage = subMessage;
    mListener = listener;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View view = inflater.inflate(R.layout.mfun_dialog_result, container, false);
    ((TextView) view.findViewById(R.id.txt_message)).setText(mMessage);
    TextView subMessage = view.findViewById(R.id.txt_sub_message);
    // An empty or null sub-message hides its line with GONE, so it takes no space.
    if (TextUtils.isEmpty(mSubMessage)) {
      subMessage.setVisibility(View.GONE);
    } else {
      subMessage.setText(mSubMessage);
    }
    // A given listener must dismiss the dialog itself if the button should close it.
    view.findViewById(R.id.btn_ok).setOnClickListener(mListener != null ? mListener : new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    return view;
  }
}
