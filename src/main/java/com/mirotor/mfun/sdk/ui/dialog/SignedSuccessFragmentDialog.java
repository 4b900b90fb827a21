/*
 * After a reward is shown, this dialog offers to play an ad video; it is built on the platform's
 * android.app.DialogFragment. When its view is created it registers with the shared MfunPresenter
 * and asks for the ad list. The reply arrives through showAdsList, which stores one ad's fields in
 * this object. The watch button starts AdsPlayActivity with those fields, or re-requests the list
 * and shows a toast if no ad has been stored yet. Tearing down the view reports false to the
 * callback and unregisters from the presenter, so each view creation is matched by one removal.
 */
package com.mirotor.mfun.sdk.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quadara.mfun.proto.ad.AdAd;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.eth.MfunContract;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.ui.activity.ActivityStartManager;
import com.mirotor.mfun.sdk.ui.activity.AdsPlayActivity;
import com.mirotor.mfun.sdk.utils.ToastUtils;
import com.elnolin.common.NoFastClickUtils;

import java.util.List;
import java.util.Random;

public class SignedSuccessFragmentDialog extends DialogFragment implements MfunContract.AdsIView {

  private Callback mCallback;
  private MfunPresenter mfunPresenter;
  /**
   * Ad fields filled by showAdsList; they stay null, and vid stays 0, until a non-empty list
   * arrives.
   */
  private String adsVideoUrl, title, imgUrl, content, linkUrl;
  private int vid;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // A window feature has to be requested before content is set, so this comes ahead of inflating
    // and returning the view.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    View view = inflater.inflate(R.layout.mfun_dialog_task_signed_success, container);

    TextView rewardTips = (TextView) view.findViewById(R.id.rewardTips);

    mfunPresenter = MfunPresenter.getInstance();
    // The dialog registers before requesting, so that the presenter's reply reaches it.
    mfunPresenter.addIView(this);
    mfunPresenter.getAdsList();

    // The dialog needs an arguments Bundle; without one, getArguments() returns null and this line
    // throws.
    String rewardTokens = getArguments().getString("REWARD_TOKENS");
    if (!TextUtils.isEmpty(rewardTokens)) {
      rewardTips.setText(rewardTokens);
    }

    view.findViewById(R.id.watchVideo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps in quick succession are ignored, so a double tap does not start the player twice.
        if (NoFastClickUtils.isFastClick()) {
          return;
        }

        // No ad has been stored yet, so the list is requested again and the user is told, without
        // dismissing the dialog.
        if (TextUtils.isEmpty(adsVideoUrl)) {
          mfunPresenter.getAdsList();
          ToastUtils.showToast(getActivity(), getString(R.string.no_exit_ads));
          return;
        }
        Intent intent = new Intent(getActivity(), AdsPlayActivity.class);
        intent.putExtra("ADS_TITLE", title);
        intent.putExtra("ADS_URL", adsVideoUrl);
        intent.putExtra("ADS_IMG", imgUrl);
        intent.putExtra("ADS_CONTENT", content);
        intent.putExtra("ADS_LINK", linkUrl);
        intent.putExtra("ADS_VID", vid);

        // The stored ad's fields travel as extras to the play screen.
        ActivityStartManager.startAdsPlay(getActivity(), intent);
        // Dismissing leads to onDestroyView, which reports false to the callback.
        dismiss();
      }
    });

    return view;
  }

  public void setCallback(Callback callback) {
    this.mCallback = callback;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Both the back key and a touch outside close the dialog, and either one also reaches
    // onDestroyView.
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  /**
   * In the code here it is only ever called with false.
   */
  public interface Callback {
    void onClickResult(boolean canceled);
  }

  /**
   * The success flag and message are ignored, and a null list keeps whatever ad was stored before.
   */
  @Override
  public void showAdsList(boolean success, String message, List<AdAd.VideoAdvertisement> videoAdvertisements) {
    if (videoAdvertisements != null) {
      boolean noReaded = false;
      // Each unread ad overwrites the previous pick, so the last unread ad in the list wins: with
      // unread ads at indices 1 and 3, index 3 is chosen.
      for (int i = 0; i < videoAdvertisements.size(); i++) {
        if (!videoAdvertisements.get(i).getReaded()) {
          adsVideoUrl = videoAdvertisements.get(i).getVurl();
          vid = videoAdvertisements.get(i).getVid();

          title = videoAdvertisements.get(i).getAdTitle();
          imgUrl = videoAdvertisements.get(i).getAdImage();
          content = videoAdvertisements.get(i).getAdCont();
          linkUrl = videoAdvertisements.get(i).getAdLink();
          noReaded = true;
        }
      }
      // every ad has been watched: pick a random one
      if (!noReaded && !videoAdvertisements.isEmpty()) {
        // The isEmpty check is needed because nextInt(0) throws; otherwise the index is uniform
        // from 0 to size - 1.
        int index = new Random().nextInt(videoAdvertisements.size());
        adsVideoUrl = videoAdvertisements.get(index).getVurl();
        vid = videoAdvertisements.get(index).getVid();
        title = videoAdvertisements.get(index).getAdTitle();
        imgUrl = videoAdvertisements.get(index).getAdImage();
        content = videoAdvertisements.get(index).getAdCont();
        linkUrl = videoAdvertisements.get(index).getAdLink();
      }
    }
  }

  @Override
  public void adsRewardSuccess(boolean success, String message, AdAd.ReadRewardResp resp) {
    //not need
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Reports false however the view goes away, whether by the watch button, back, an outside
    // touch or any other teardown.
    if (mCallback != null) {
      mCallback.onClickResult(false);
    }
    // Unregistering stops the shared presenter from keeping or calling back into a dialog whose
    // view is gone.
    mfunPresenter.removeIView(this);
  }
}
