/*
 * Collects a password and an SMS code to confirm either an order payment or a one-to-one transfer,
 * then hands the request to the shared MfunPresenter. Its inputs come from intent extras, or from
 * saved state after recreation: an order JSON, an amount, a transfer flag, a target address and a
 * uid. Tapping the SMS button first verifies the password through PrivatekeyPresenter, whose
 * onVerityPassword callback starts a countdown and requests the SMS. Submit shows the loading
 * overlay and calls one of three presenter methods. The matching response callback hides the
 * overlay, then either opens PaySuccessActivity and finishes with RESULT_OK or toasts the error.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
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
import com.mirotor.mfun.sdk.common.JsonUtils;
import com.mirotor.mfun.sdk.eth.ConfigPresenter;
import com.mirotor.mfun.sdk.eth.MfunContract;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.eth.PrivateContract;
import com.mirotor.mfun.sdk.eth.PrivatekeyPresenter;
import com.mirotor.mfun.sdk.utils.ToastUtils;
import com.elnolin.common.NoFastClickUtils;

import java.io.File;
import java.util.List;

/**
 * Of the many callbacks from the two view interfaces, only the transaction, token, trade,
 * password-check, error and close callbacks do anything here; the rest are empty.
 */
public class PaymentActivity extends Activity implements MfunContract.InnerFuncView, PrivateContract.IView {

    @BindView(R2.id.btn_submit)
    TextView submit;
    @BindView(R2.id.edit_password)
    EditText editPassword;
    @BindView(R2.id.edit_smscode)
    EditText editSmsCode;
    @BindView(R2.id.view_bg)
    View viewBg;
    @BindView(R2.id.paytwo_container)
    View payContainer;
    @BindView(R2.id.btn_sms_code)
    TextView smsCode;
    /**
     * Taken from the presenter singleton in onCreate; onDestroy checks it for null before
     * unregistering.
     */
    private MfunPresenter mfunPresenter;

    /**
     * Parsed from the "extra" JSON, and read only on the order path, when isTrabsfer is false.
     */
    private MfunPayInfoActivity.OrderMessage orderMessage;
    /**
     * Amount passed to the transfer call and to the order type 0 call; defaults to 0 when the
     * extra is absent.
     */
    private double balance;
    // loading control
    private boolean isLoading;
    /**
     * Destination for the transfer path only; it is null when the extra is missing.
     */
    private String toAddress;

    /**
     * Built during construction, which for an Activity happens on the main thread, so the
     * countdown runnable touches views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Seconds left before the SMS button is enabled again; sendSmsCode sets it to 60.
     */
    private int mVerificationTime;
    /**
     * Each run first decrements, then checks: from 60 the first run shows "59 S", and the run that
     * reaches 0 enables the button and shows the resend text, so the wait is about 59 seconds.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mVerificationTime--;
            if (mVerificationTime <= 0) {
                smsCode.setEnabled(true);
                smsCode.setText(R.string.mfun_resend);
            } else {
                // Reschedules through the button's own message queue, one second at a time, until
                // the count runs out.
                smsCode.postDelayed(this, 1000);
                smsCode.setText(mVerificationTime + " S");
            }
        }
    };
    /**
     * Chooses the transfer call on submit, and whether sendSmsCode asks for SMS count 3 or 2.
     */
    private boolean isTrabsfer = false;
    private long mToUid;

    /**
     * Click targets are bound through R2 ids but compared against R ids or bound fields, so both
     * must refer to the same layout views.
     */
    @OnClick({R2.id.btn_back, R2.id.btn_submit, R2.id.btn_sms_code, R2.id.view_bg})
    public void Onclick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();

        } else if (view.getId() == R.id.btn_submit) {
            String password = editPassword.getText().toString();
            String smsCode = editSmsCode.getText().toString();
            // Both fields are required; an empty one stops here, before the loading overlay
            // appears.
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(smsCode)) {
                Toast.makeText(this, "input all please", Toast.LENGTH_SHORT).show();
                return;
            }
            // The SMS text must parse as an int: "0123" gives 123, while "12a" throws, shows a
            // toast and returns without showing the overlay.
            int code = 0;
            try {
                code = Integer.valueOf(smsCode);
            } catch (Exception e) {
                Toast.makeText(this, "Mfun error", Toast.LENGTH_SHORT).show();
                return;
            }
            // The overlay also blocks the back key through isLoading until a response callback
            // hides it.
            showLoading();
            if (isTrabsfer) {
                Log.e("tag", "Onclick: 一对一转账交易");
                // The transfer sends balance to toAddress and mToUid, with the fixed remark
                // "transfer".
                mfunPresenter.transMFunToOther(toAddress, mToUid, balance, password, "transfer", code);

            } else {
                // Order type 0 pays balance to the CP address, and type 1 pays the parsed order
                // price to the official address; both pass the raw price string and the country
                // code along.
                if (orderMessage.getOrderType() == 0) {
                    try {
                        Log.e("tag", "Onclick: 普通的交易cp");
                        mfunPresenter.transaction(orderMessage.getOrderId(), balance, ConfigPresenter.get().getCpAddress()
                                , orderMessage.getOrderName(), password, code, orderMessage.getPrice(), orderMessage.getCountryCode());
                    } catch (AndroidRuntimeException e) {
                        e.printStackTrace();
                    }
                } else if (orderMessage.getOrderType() == 1) {
                    Log.e("tag", "Onclick: 直接交易Mfun");
                    try {
                        // A price string that Double.valueOf cannot parse throws here, and the
                        // catch below only logs the failure.
                        mfunPresenter.transactionMfunToken(orderMessage.getOrderId(), Double.valueOf(orderMessage.getPrice()), ConfigPresenter.get().getOfficalAddress()
                                , orderMessage.getOrderName(), password, code, orderMessage.getPrice(), orderMessage.getCountryCode());
                    } catch (Exception e) {
                        Log.e("tag", "交易失败: " + e.getMessage());
                    }
                }
            }
        } else if (view == smsCode) {
            // Quick repeat taps are dropped, so that one password check does not fire twice.
            if (NoFastClickUtils.isFastClick()) {
                return;
            }

            String pws = editPassword.getText().toString();
            // Passwords shorter than 8 characters are rejected locally with a hint and never reach
            // the presenter.
            if (TextUtils.isEmpty(pws) || pws.length() < 8) {
                Toast.makeText(this, getString(R.string.mfun_password_hint), Toast.LENGTH_SHORT).show();
            } else {
                // The result arrives later, through onVerityPassword on success or onError on
                // failure.
                PrivatekeyPresenter.getInstance(this).verityPassword(editPassword.getText().toString());
            }
            // The keyboard is hidden whether or not the password passed the length check.
            InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            if (imm != null) {
                imm.hideSoftInputFromWindow(editPassword.getWindowToken(), 0);
            }
        }
    }

    private void sendSmsCode() {
        // Clears any countdown still queued on mHandler before the counter is reset to 60.
        mHandler.removeCallbacks(mRunnable);
        editSmsCode.setClickable(true);
        mVerificationTime = 60;
        smsCode.setEnabled(false);
        mHandler.post(mRunnable);
        // Transfers request SMS count 3 and order payments request 2.
        int count = isTrabsfer ? 3 : 2;
        mfunPresenter.requestTransSMS(count);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the values come from the bundle written in onSaveInstanceState, with
        // the same keys as the intent extras.
        if (savedInstanceState != null) {
            orderMessage = JsonUtils.fromJson(savedInstanceState.getString("extra"), MfunPayInfoActivity.OrderMessage.class);
            balance = savedInstanceState.getDouble("balance");
            isTrabsfer = savedInstanceState.getBoolean("transfer");
            toAddress = savedInstanceState.getString("toAddress");
            mToUid = savedInstanceState.getLong("toUid");
        } else {
            orderMessage = JsonUtils.fromJson(getIntent().getStringExtra("extra"), MfunPayInfoActivity.OrderMessage.class);
            balance = getIntent().getDoubleExtra("balance", 0);
            isTrabsfer = getIntent().getBooleanExtra("transfer", false);
            toAddress = getIntent().getStringExtra("toAddress");
            mToUid = getIntent().getLongExtra("toUid", 0);
        }
        // The layout must be set before ButterKnife.bind, or the bound fields stay null.
        setContentView(R.layout.mfun_activity_payment);
        ButterKnife.bind(this);
        mfunPresenter = MfunPresenter.getInstance();
        // Registers with both presenters so their callbacks reach this screen; onDestroy undoes
        // both registrations.
        PrivatekeyPresenter.getInstance(this).addIView(this);
        mfunPresenter.addIView(this);
        changeLoadingView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the raw intent JSON rather than re-serialising orderMessage, so a restore parses
        // the same text again.
        outState.putString("extra", getIntent().getStringExtra("extra"));
        outState.putDouble("balance", balance);
        outState.putBoolean("transfer", isTrabsfer);
        outState.putString("toAddress", toAddress);
        outState.putLong("toUid", mToUid);
    }


    /**
     * 修改loading页面大小
     */
    private void changeLoadingView() {
        // Runs once, after the first layout, and then removes itself; a 400 px pay container gives
        // the overlay a height of 410 px.
        payContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                payContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = payContainer.getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = viewBg.getLayoutParams();
                layoutParams.height = height + 10;
                viewBg.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onTransactionResponse(boolean success, String msg) {
        hideLoading();

        // On success this callback passes tips value 1 to the success screen, and returns "result"
        // = true to the caller.
        if (success) {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("PAYSUCCESSTIPS", 1);
            startActivity(intent);
            setResult(RESULT_OK, new Intent().putExtra("result", success));
            finish();

        } else {
            ToastUtils.showToast(this, msg);
        }
    }

    @Override
    public void onQrCreateResponse(boolean success, String msg) {

    }

    @Override
    public void onTransactionTokenResponse(boolean success, String msg) {
        hideLoading();
        if (success) {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("PAYSUCCESSTIPS", 3);
            // Here the result carries no data, and the success screen is started for a result with
            // code 123 just before this activity finishes.
            setResult(RESULT_OK);
            startActivityForResult(intent, 123);
            finish();
        } else {
            ToastUtils.showToast(this, msg);
        }

    }

    @Override
    public void onReTransactionResponse(boolean success, String msg, MfunPresenter.ReTransInfo info) {

    }

    @Override
    public void onTransferAccumulatedResponse(boolean success, String msg) {

    }

    @Override
    public void onHistoryResponse(boolean success, String msg, List<Transaction.MFunEvent> list) {

    }

    @Override
    public void onTradeResponse(boolean success, String msg) {
        hideLoading();
        // On success this callback passes tips value 2 and returns "result" = true, as
        // onTransactionResponse does.
        if (success) {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("PAYSUCCESSTIPS", 2);
            startActivity(intent);
            setResult(RESULT_OK, new Intent().putExtra("result", success));
            finish();
        } else {
            ToastUtils.showToast(this, msg);
        }
    }

    @Override
    public void onRequestTransSms(boolean success, String msg) {

    }

    @Override
    public void onCreateKeyResponse(String msg) {

    }

    @Override
    public void onImportWords() {

    }

    @Override
    public void onImportJsonFile() {

    }

    @Override
    public void onImportPrivateKey() {

    }

    @Override
    public void onExportMnemonicCodeResponse(String msg) {

    }

    @Override
    public void onExportPrivateKeyResponse(String msg) {

    }

    @Override
    public void onExportJsonResponse(File msg) {

    }

    @Override
    public void onScanQrResponse(boolean success, String msg, long toUid) {

    }

    @Override
    public void onMfunBalanceChange(Wallet.WalletInfoResp response) {

    }

    /**
     * Does nothing before the views are bound, so isLoading changes only when the overlay view
     * exists.
     */
    public void showLoading() {
        if (viewBg != null) {
            viewBg.setVisibility(View.VISIBLE);
            isLoading = true;
        }
    }

    public void hideLoading() {
        if (viewBg != null) {
            viewBg.setVisibility(View.GONE);
            isLoading = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a request is in flight, so the response callback never reaches a
        // finished screen through this path.
        if (isLoading) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from both presenters so that they stop calling into the destroyed activity.
        super.onDestroy();
        if (mfunPresenter != null) {
            mfunPresenter.removeIView(this);
        }
        PrivatekeyPresenter.getInstance(this).removeIView(this);
    }

    @Override
    public void onVerityPassword() {
        // A passed password check is the only path that starts the countdown and the SMS request.
        sendSmsCode();
    }

    @Override
    public void onError(String message) {
        // The presenter's message is ignored; a fixed wrong-password text is always shown.
        ToastUtils.showToast(this, "Wrong password, please re-enter");
    }

    @Override
    public void transationColse(String msg) {
        // Finishes with RESULT_OK but "result" = false, so the caller must read the extra to tell
        // a closed transaction from a success.
        setResult(RESULT_OK, new Intent().putExtra("result", false));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from a started screen is passed on to this activity's caller before it
        // finishes.
        if (resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void accountExpire() {

    }

    @Override
    public void excuteTaskResponse(boolean success, String msg, Task.ExecuteTaskResp response, int taskCode) {

    }

    @Override
    public void downLoadRewardResponse(boolean success, String msg, CashReward.DownloadRewardResp response) {

    }

    @Override
    public void taskStatusResponse(boolean success, String msg, Task.TaskStatusResp response) {

    }

    @Override
    public void onNewToken(boolean success, String msg, List<Mining.MiningCoins> response) {

    }

    @Override
    public void onRakingList(boolean success, String msg, List<Mining.MiningRank> response) {

    }

    @Override
    public void onAddAccumulated(double value) {

    }

    @Override
    public void exchangeResponse(boolean success, String msg) {

    }

    @Override
    public void meSettingResponse(boolean success, String msg, List<MeSettingOuterClass.MeSetting> outMeSettings) {

    }
}
