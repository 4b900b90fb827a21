/*
 * Shows an order's payee, name and amount before payment, then hands the order to PaymentActivity
 * and reports recharge outcomes back to the SDK. onCreate decodes the order from JSON, and
 * checkAccount closes the screen unless the user is logged in, has a wallet address and the order
 * decoded. For orderType 0 it requests a recharge transaction and keeps a loading overlay up until
 * onReTransactionResponse supplies the amount. For other types it shows the order's own price. The
 * order, the fetched balance, the loading flag and the payment result are shared between these
 * callbacks, and onDestroy reads the result once the screen finishes.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.mirotor.mfun.sdk.MfunSdkPresenter;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.R2;
import com.mirotor.mfun.sdk.common.JsonUtils;
import com.mirotor.mfun.sdk.eth.ConfigPresenter;
import com.mirotor.mfun.sdk.eth.MfunContract;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.eth.PrivatekeyPresenter;
import com.mirotor.mfun.sdk.eth.UserPresenter;

import java.text.NumberFormat;
import java.util.List;

import lombok.Data;

/**
 * Of the presenter callbacks, only onReTransactionResponse has a body; the others are empty.
 */
public class MfunPayInfoActivity extends FragmentActivity implements MfunContract.InnerFuncView {

    @BindView(R2.id.btnSubmit) TextView btnSubmit;
    @BindView(R2.id.txtPayee) TextView txtPayee;
    @BindView(R2.id.txtName) TextView txtName;
    @BindView(R2.id.payContainer) View payContainer;
    @BindView(R2.id.txtCoins) TextView txtCoins;
    @BindView(R2.id.btnBack) View btnBack;
    @BindView(R2.id.viewBg) View viewBg;

    private MfunPresenter mfunPresenter;
    private OrderMessage orderMessage;
    /**
     * Set only by a successful onReTransactionResponse, so it is still 0.0 for orders whose type
     * is not 0 when it is passed to PaymentActivity.
     */
    private double balance;
    private boolean isLoading;
    private static final int REQUEST_PAY_CODE = 10010;
    private boolean mOrderResult = false; // 默认 订单查询status 为失败

    /**
     * The order travels as JSON under the key "extra", which onCreate and onSaveInstanceState use
     * as well.
     */
    public static void startPayinfo(Activity activity, OrderMessage orderMessage) {
        Intent intent = new Intent(activity, MfunPayInfoActivity.class);
        intent.putExtra("extra", JsonUtils.toJson(orderMessage));
        activity.startActivity(intent);
    }

    /**
     * viewBg is registered here but matches neither branch, so a tap on the overlay does nothing.
     */
    @OnClick({R2.id.btnBack, R2.id.btnSubmit, R2.id.viewBg})
    public void Onclick(View v) {
        if (v == btnBack) {
            finish();
        } else if (v == btnSubmit) {
            startToPayMent(this, orderMessage, balance);
        }
    }

    /**
     * REQUEST_PAY_CODE is the code onActivityResult checks for before it finishes this screen.
     */
    public void startToPayMent(Activity activity, OrderMessage message, double balance) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("extra", JsonUtils.toJson(message));
        intent.putExtra("balance", balance);
        activity.startActivityForResult(intent, REQUEST_PAY_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the saved copy of the order takes precedence over the launching intent.
        if (savedInstanceState != null) {
            orderMessage = JsonUtils.fromJson(savedInstanceState.getString("extra"), OrderMessage.class);
        } else {
            // A null result here makes checkAccount close the screen.
            orderMessage = JsonUtils.fromJson(getIntent().getStringExtra("extra"), OrderMessage.class);
        }

        checkAccount();
    }

    private void checkAccount() {
        if (!UserPresenter.getInstance().isLogin()) {//未登录
            // The screen cannot open without a login, a wallet address and a decoded order. Each
            // failed check closes it before any view is set.
            finish();
            return;
        }
        if (TextUtils.isEmpty(PrivatekeyPresenter.getInstance(this).getAddress())) {
            finish();
            return;
        }
        if (orderMessage == null) {
            finish();
            return;
        }
        // Views are bound only after every check passes, so on an early finish they stay null;
        // showLoading and hideLoading guard against that.
        setContentView(R.layout.mfun_activity_pay);
        ButterKnife.bind(this);

        mfunPresenter = MfunPresenter.getInstance();
        mfunPresenter.addIView(this);
        // For type 0, the name and amount stay blank until onReTransactionResponse fills them.
        // Other types show the order's name and price string directly.
        if (orderMessage.getOrderType() == 0) {//走充值接口
            String cp = ConfigPresenter.get().getCpAddress();
            Log.i("fun", "cp : " + cp);
            mfunPresenter.reTransaction(orderMessage.orderId, orderMessage.price, orderMessage.countryCode, cp, orderMessage.getOrderName());
            // The listener is added before the overlay is shown, so the overlay is sized on the
            // next layout pass.
            changeLoadingView();
            showLoading();
        } else {
            txtName.setText(orderMessage.getOrderName());
            txtCoins.setText(orderMessage.getPrice());
        }
        txtPayee.setText(orderMessage.payee);
    }

    /**
     * Sizes the overlay to the pay container's measured height plus 10 px (for example, 600
     * becomes 610). The listener removes itself first so the sizing runs only once.
     */
    private void changeLoadingView() {
        payContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                payContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = payContainer.getMeasuredHeight();
                ViewGroup.LayoutParams params = viewBg.getLayoutParams();
                params.height = height + 10;
                viewBg.setLayoutParams(params);
            }
        });
    }

    public void showLoading() {
        if (viewBg != null) {
            viewBg.setVisibility(View.VISIBLE);
            // The flag changes only when the views are bound, so it stays false on a screen that
            // finished early.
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
        // Back is ignored while loading. btnBack still finishes the screen, because Onclick does
        // not check this flag.
        if (isLoading) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the payment screen closes this one. A cancel or another result
        // leaves it open for a retry.
        if (requestCode == REQUEST_PAY_CODE && resultCode == RESULT_OK) {
            // 只有充值的时候才会回调给SDK
            if (orderMessage.getOrderType() == 0) {
                mOrderResult = true;
            }
            finish();
        }
    }

    /**
     * Keeps the order and the balance under the same keys used in the intents.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra", JsonUtils.toJson(orderMessage));
        outState.putDouble("balance", balance);
    }

    @Override
    public void onMfunBalanceChange(Wallet.WalletInfoResp walletInfoResp) {

    }

    @Override
    public void onRequestTransSms(boolean isSuc, String msg) {

    }

    @Override
    public void onTransactionResponse(boolean isSuc, String msg) {

    }

    @Override
    public void onTransactionTokenResponse(boolean isSuc, String msg) {

    }

    @Override
    public void onHistoryResponse(boolean isSuc, String msg, List<Transaction.MFunEvent> list) {

    }

    @Override
    public void onQrCreateResponse(boolean isSuc, String msg) {

    }

    @Override
    public void transationColse(String channel) {

    }

    @Override
    public void exchangeResponse(boolean isSuc, String msg) {

    }

    @Override
    public void onScanQrResponse(boolean isSuc, String msg, long qrId) {

    }

    @Override
    public void onTradeResponse(boolean isSuc, String msg) {

    }

    @Override
    public void excuteTaskResponse(boolean isSuc, String msg, Task.ExecuteTaskResp response, int status) {

    }

    @Override
    public void taskStatusResponse(boolean isSuc, String msg, Task.TaskStatusResp response) {

    }

    @Override
    public void meSettingResponse(boolean isSuc, String msg, List<MeSettingOuterClass.MeSetting> list) {

    }

    @Override
    public void onNewToken(boolean isSuc, String msg, List<Mining.MiningCoins> list) {

    }

    @Override
    public void onAddAccumulated(double add) {

    }

    @Override
    public void onRakingList(boolean isSuc, String msg, List<Mining.MiningRank> list) {

    }

    @Override
    public void downLoadRewardResponse(boolean isSuc, String msg, CashReward.DownloadRewardResp response) {

    }

    @Override
    public void accountExpire() {

    }

    @Override
    public void onTransferAccumulatedResponse(boolean isSuc, String msg) {

    }

    /**
     * The overlay is hidden on every response, including a success with no info, which leaves the
     * name and amount blank.
     */
    @Override
    public void onReTransactionResponse(boolean isSuc, String msg, MfunPresenter.ReTransInfo reTransInfo) {
        hideLoading();
        if (isSuc) {
            if (reTransInfo != null) {
                txtName.setText(orderMessage.getOrderName());
                balance = reTransInfo.getAmout();
                // Default-locale format with grouping off, so 12345.5 shows as "12345.5" rather
                // than "12,345.5", and the default three fraction digits turn 1.23456 into
                // "1.235".
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setGroupingUsed(false);
                txtCoins.setText(numberFormat.format(balance));
            }
        } else {
            // The failure message is shown and the screen closes. For a recharge, onDestroy then
            // reports mOrderResult, which is still false.
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //从充值界面返回之后，进行订单查询返回
        if (isFinishing() && orderMessage != null && orderMessage.getOrderType() == 0) {
            // This runs for every recharge order however the screen closes (not when it is only
            // recreated, e.g. turned), and it is the only place the result is reported to the SDK.
            MfunSdkPresenter.getInstanll().onPayResult(mOrderResult, orderMessage.getOrderId());
        }
        if (mfunPresenter != null) {
            // Unregistering stops presenter callbacks from reaching the destroyed activity. The
            // presenter is null if a check closed the screen first.
            mfunPresenter.removeIView(this);
        }
    }

    /**
     * Lombok generates the accessors, equals, hashCode and toString. The fields are
     * package-private, so this activity also reads some directly. An orderType of 0 selects the
     * recharge path, and price is displayed exactly as given.
     */
    @Data
    public static class OrderMessage {
        String orderId;
        String orderName;
        String price;
        String countryCode;
        String payee;
        int orderType;
    }

}
