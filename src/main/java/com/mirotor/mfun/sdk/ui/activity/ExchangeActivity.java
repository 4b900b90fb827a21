/*
 * Redeems a CD key the user types: submit sends the non-empty text to MfunPresenter.exchangeCDkey
 * and shows a loading view. The presenter answers through exchangeResponse, which hides the
 * loading view and shows a toast plus a non-cancelable ResultDialog. The activity registers with
 * the presenter in onCreate and unregisters in onDestroy; every other InnerFuncView callback is
 * empty.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadara.mfun.proto.cash.CashReward;
import com.quadara.mfun.proto.config.MeSettingOuterClass;
import com.quadara.mfun.proto.config.Task;
import com.quadara.mfun.proto.mining.Mining;
import com.quadara.mfun.proto.transaction.Transaction;
import com.quadara.mfun.proto.wallet.Wallet;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.R2;
import com.mirotor.mfun.sdk.eth.KeyboardUtil;
import com.mirotor.mfun.sdk.eth.MfunContract;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.ui.dialog.ResultDialog;

import java.util.List;

public class ExchangeActivity extends FragmentActivity implements MfunContract.InnerFuncView {

  @BindView(R2.id.btnBack)
  View back;

  @BindView(R2.id.edit)
  EditText editKey;

  /**
   * Bound to the click handler as well, so it takes its own taps while visible, and its branch
   * does nothing.
   */
  @BindView(R2.id.loading)
  View loading;

  @BindView(R2.id.submit)
  View submit;

  @BindView(R2.id.result)
  TextView result;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_exchange);
    ButterKnife.bind(this);
    // Loading starts hidden and shows only while a request is pending.
    hideLoading();
    MfunPresenter.getInstance().addIView(this);
  }

  @OnClick({R2.id.btnBack, R2.id.submit, R2.id.loading})
  public void OnClick(View view) {
    // The keyboard is hidden on any of the three clicks, before the branch is chosen.
    KeyboardUtil.hide(this);
    if (view == back) {
      finish();
    } else if (view == submit) {
      final String key  = editKey.getText().toString();
      // An empty key is ignored with no request and no loading view; a key of only spaces is sent
      // unchanged, since isEmpty does not trim.
      if (!TextUtils.isEmpty(key)){
        showLoading();
        MfunPresenter.getInstance().exchangeCDkey(key);
      }
    } else if (view == loading) {
      // do nothing
    }
  }



  private void hideLoading() {
    if (loading != null) {
      loading.setVisibility(View.GONE);
    }
  }

  private void showLoading() {
    if (loading != null) {
      loading.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void exchangeResponse(boolean success, String msg) {
    // Loading is hidden first on both outcomes, so a failure does not leave the view stuck.
    hideLoading();
    if (success){
      Toast.makeText(this, "Cdkey was successfully exchanged", Toast.LENGTH_SHORT).show();
      // The success dialog gets no sub-message and no listener; the failure dialog shows the
      // server message.
      showResultDialog("SUCCESS", null, null);
    }else{
      Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
      showResultDialog("FAILED", msg, null);

    }
  }

  @Override
  public void onNewToken(boolean success, String msg, List<Mining.MiningCoins> miningCoins) {

  }

  @Override
  public void meSettingResponse(boolean success, String msg, List<MeSettingOuterClass.MeSetting> meSettings) {

  }

  @Override
  public void onRakingList(boolean success, String msg, List<Mining.MiningRank> miningRanks) {

  }

  @Override
  public void onTradeResponse(boolean success, String msg) {

  }

  public void showResultDialog(String message, String subMessage, View.OnClickListener listener){
    // No dialog is shown once the activity is finishing.
    if (!isFinishing()){
      ResultDialog dialog = new ResultDialog();
      dialog.init(message, subMessage, listener);
      // Back presses and outside taps do not dismiss the result dialog.
      dialog.setCancelable(false);
      dialog.show(getSupportFragmentManager(), "exchange");
    }
  }

  @Override
  public void onTransactionResponse(boolean success, String msg) {

  }

  @Override
  public void onTransferAccumulatedResponse(boolean success, String msg) {

  }

  @Override
  public void onReTransactionResponse(boolean success, String msg, MfunPresenter.ReTransInfo reTransInfo) {

  }

  @Override
  public void onAddAccumulated(double toAddAccumulated) {

  }

  @Override
  public void transationColse(String error) {

  }

  @Override
  public void onMfunBalanceChange(Wallet.WalletInfoResp walletInfoResp) {

  }

  @Override
  public void onHistoryResponse(boolean success, String msg, List<Transaction.MFunEvent> Events) {

  }

  @Override
  public void accountExpire() {

  }

  @Override
  public void onQrCreateResponse(boolean success, String msg) {

  }

  @Override
  public void onRequestTransSms(boolean success, String msg) {

  }

  @Override
  public void onTransactionTokenResponse(boolean success, String msg) {

  }

  @Override
  public void taskStatusResponse(boolean success, String errorMsg,
      Task.TaskStatusResp taskStatusResp) {

  }

  @Override
  public void onScanQrResponse(boolean success, String msg, long vlid) {

  }

  @Override
  public void downLoadRewardResponse(boolean success, String errorMsg,
      CashReward.DownloadRewardResp downloadRewardResp) {
  }

  @Override
  protected void onDestroy() {
    // Unregisters before super.onDestroy so no exchange reply reaches the activity after it is
    // destroyed.
    MfunPresenter.getInstance().removeIView(this);
    super.onDestroy();
  }

  @Override
  public void excuteTaskResponse(boolean success, String msg, Task.ExecuteTaskResp executeTaskResp,
      int taskId) {

  }
}
