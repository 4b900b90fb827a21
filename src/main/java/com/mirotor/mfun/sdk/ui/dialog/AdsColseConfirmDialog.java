/*
 * Builds the two-button confirm layout with ad-close texts. The confirm button goes to the close
 * listener and the cancel button to the keep-watching listener given to init. Either listener left
 * null falls back to a plain dismiss. A given listener replaces dismissing, so it must close the
 * dialog itself if that is wanted.
 */
package com.mirotor.mfun.sdk.ui.dialog;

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
import androidx.fragment.app.DialogFragment;

import com.mirotor.mfun.sdk.R;

/**
 * Asks before an ad is closed early (no reward then). Call init before show: the first listener
 * closes the ad, the second keeps watching. Neither is kept over a recreation.
 */
public class AdsColseConfirmDialog extends DialogFragment {

  private View.OnClickListener mCloseListener;
  private View.OnClickListener mContinueListener;

  public void init(View.OnClickListener close, View.OnClickListener keepWatching) {
    mCloseListener = close;
    mContinueListener = keepWatching;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // Dropping the title bar and clearing the window background lets the layout's own shape show.
    // requestFeature has to run before the dialog's content is added, which is why it comes first
    // here.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View view = inflater.inflate(R.layout.mfun_dialog_confirm, container, false);
    ((TextView) view.findViewById(R.id.txt_title)).setText(R.string.mfun_ads_close_title);
    ((TextView) view.findViewById(R.id.txt_detail)).setText(R.string.mfun_ads_close_detail);
    // The layout's confirm button is used for closing the ad, and its cancel button for watching
    // on.
    Button close = view.findViewById(R.id.btn_confirm);
    close.setText(R.string.mfun_ads_close);
    Button keepWatching = view.findViewById(R.id.btn_cancel);
    keepWatching.setText(R.string.mfun_ads_continue);
    View.OnClickListener dismiss = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    };
    close.setOnClickListener(mCloseListener != null ? mCloseListener : dismiss);
    keepWatching.setOnClickListener(mContinueListener != null ? mContinueListener : dismiss);
    return view;
  }
}
