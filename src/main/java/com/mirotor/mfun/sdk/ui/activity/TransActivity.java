/*
 * Collects a destination address and a token amount for a transfer and hands them to
 * PaymentActivity. The address can be typed or scanned. ZxingUtils starts the scan, the decoded
 * text goes to MfunPresenter.scanQrCode while a loading view shows, and onScanQrResponse fills the
 * address and records the recipient uid in mToUid. Submit checks the inputs and starts
 * PaymentActivity for a result. onActivityResult closes this screen when that result reports
 * success, and the presenter registration made in onCreate is removed in onDestroy.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.mirotor.mfun.sdk.ZxingUtils;
import com.mirotor.mfun.sdk.eth.MfunContract;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.utils.ToastUtils;

import java.util.List;

public class TransActivity extends Activity implements MfunContract.InnerFuncView {
    @BindView(R.id.edit_address)
    EditText editAddress;

    @BindView(R.id.edit_mfun)
    EditText editMfun;

    @BindView(R.id.scan_qr)
    View scanQR;

    @BindView(R.id.loading)
    View loading;

    @OnClick({R.id.btn_back, R.id.btn_submit, R.id.scan_qr})
    public void Onclick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        } else if (view.getId() == R.id.btn_submit) {
            String address = editAddress.getText().toString();
            String mfunValue = editMfun.getText().toString();
            // Both fields must be non-empty, and the amount must parse as a number above zero. For
            // example, 0.5 passes, abc fails parsing, and -1 or 0 gets the token-number toast.
            if (TextUtils.isEmpty(address) || TextUtils.isEmpty(mfunValue)) {
                Toast.makeText(this, getString(R.string.mfun_input_all_please), Toast.LENGTH_SHORT).show();
                return;
            }
            double scoreValue = 0;
            try {
                scoreValue = Double.valueOf(mfunValue);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.mfun_mfun_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (scoreValue <= 0) {
                Toast.makeText(this, getString(R.string.mfun_token_number_hit), Toast.LENGTH_SHORT).show();
                return;
            }
            // mToUid is set only by a successful scan and is 0 until one succeeds.
            startToPay(address, mToUid, scoreValue);
        } else if (scanQR == view) {
            ZxingUtils.customScan(TransActivity.this);
        }

    }

    /**
     * Passes the transfer flag, address, uid and amount as extras; REQUEST_PAY_CODE identifies the
     * reply in onActivityResult.
     */
    public void startToPay(String toAddress, long toUid, double balance) {
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("transfer", true);
        intent.putExtra("toAddress", toAddress);
        intent.putExtra("toUid", toUid);
        intent.putExtra("balance", balance);
        startActivityForResult(intent, REQUEST_PAY_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfun_activity_tras);
        ButterKnife.bind(this);

        mfunPresenter = MfunPresenter.getInstance();
        mfunPresenter.addIView(this);

    }

    /**
     * Callbacks with empty bodies are not used here; this screen reacts to scan results and
     * transationColse.
     */
    @Override
    public void onMfunBalanceChange(Wallet.WalletInfoResp data) {

    }

    @Override
    public void onScanQrResponse(boolean success, String msg, long toUid) {
        // The loading view shown after a scan is hidden on either outcome; on success msg carries
        // the address for the field.
        hideLoading();
        if (success) {
            editAddress.setText(msg);
            mToUid = toUid;
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void transationColse(String msg) {
        // Shows the presenter's message as a toast.
        ToastUtils.showToast(TransActivity.this, msg);
    }

    @Override
    public void onAddAccumulated(double data) {

    }

    @Override
    public void exchangeResponse(boolean success, String err) {

    }

    @Override
    public void downLoadRewardResponse(boolean success, String err, CashReward.DownloadRewardResp response) {

    }

    @Override
    public void onTransferAccumulatedResponse(boolean success, String msg) {

    }

    @Override
    public void onRequestTransSms(boolean success, String msg) {

    }

    @Override
    public void onTradeResponse(boolean success, String msg) {

    }

    @Override
    public void onQrCreateResponse(boolean success, String msg) {

    }

    @Override
    public void onRakingList(boolean success, String msg, List<Mining.MiningRank> rank) {

    }

    @Override
    public void onNewToken(boolean success, String msg, List<Mining.MiningCoins> token) {

    }

    @Override
    public void onTransactionResponse(boolean success, String msg) {

    }

    @Override
    public void onTransactionTokenResponse(boolean success, String msg) {

    }

    @Override
    public void meSettingResponse(boolean success, String msg, List<MeSettingOuterClass.MeSetting> meSettings) {

    }

    @Override
    public void taskStatusResponse(boolean success, String msg, Task.TaskStatusResp response) {

    }

    @Override
    public void onReTransactionResponse(boolean b, String s, MfunPresenter.ReTransInfo reTransInfo) {

    }

    @Override
    public void excuteTaskResponse(boolean success, String msg, Task.ExecuteTaskResp response, int type) {

    }

    @Override
    public void accountExpire() {

    }

    private void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }


    @Override
    public void onHistoryResponse(boolean success, String msg, List<Transaction.MFunEvent> events) {

    }

    private MfunPresenter mfunPresenter;
    /**
     * Recipient uid from the last successful QR scan; 0 until one succeeds.
     */
    private long mToUid = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is first offered to ZxingUtils. Non-empty decoded text is sent to the
        // presenter for lookup, and the answer arrives in onScanQrResponse.
        String content = ZxingUtils.onActivityResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(content)) {
            MfunPresenter.getInstance().scanQrCode(content);
            showLoading();
        }


        // Only a payment that returns RESULT_OK with result set to true closes this screen;
        // otherwise the form stays open for another try.
        if (requestCode == REQUEST_PAY_CODE && resultCode == RESULT_OK) {
            boolean success = data.getBooleanExtra("result", false);
            if (success) {
                finish();
            }
        }
    }

    private static final int REQUEST_PAY_CODE = 10011;


    private void showLoading() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mfunPresenter != null) {
            // Removing the view stops presenter callbacks from reaching this destroyed screen.
            mfunPresenter.removeIView(this);
        }
    }

}
