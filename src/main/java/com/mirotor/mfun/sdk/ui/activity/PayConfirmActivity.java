/*
 * Checks that a payment can go ahead: given an order passed as JSON, it makes sure the user is
 * logged in and has a wallet address before handing the order to MfunPayInfoActivity. Each missing
 * step is offered through a ConfirmDialog that launches LoginActivity or WalletCreateActivity for
 * a result. onActivityResult then either reports a created wallet and closes or runs the checks
 * again. The order is kept under the key extra in the launch intent and in saved state, so it
 * survives recreation; if no order can be read the activity closes at once.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirotor.mfun.sdk.MfunSdkPresenter;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.common.JsonUtils;
import com.mirotor.mfun.sdk.eth.ConfigPresenter;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.eth.PrivatekeyPresenter;
import com.mirotor.mfun.sdk.eth.UserPresenter;
import com.mirotor.mfun.sdk.ui.dialog.ConfirmDialog;

public class PayConfirmActivity extends FragmentActivity {

    /**
     * Order being paid, read in onCreate; init only runs once it is known to be non-null.
     */
    MfunPayInfoActivity.OrderMessage item;

    public static void startPayConfirmActivity(Context context, MfunPayInfoActivity.OrderMessage orderMessage) {
        Intent intent = new Intent(context, PayConfirmActivity.class);
        // The order travels as JSON under the key extra, the same key onSaveInstanceState uses.
        intent.putExtra("extra", JsonUtils.toJson(orderMessage));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, saved state is used instead of the intent.
        if (savedInstanceState == null) {
            item = JsonUtils.fromJson(getIntent().getStringExtra("extra"), MfunPayInfoActivity.OrderMessage.class);
        } else {
            item = JsonUtils.fromJson(savedInstanceState.getString("extra"), MfunPayInfoActivity.OrderMessage.class);
        }
        // If no order could be read, the screen closes before any check runs.
        if (item == null) {
            finish();
            return;
        }
        init();
    }

    /**
     * Runs on create and again whenever a child screen returns, except after a successful wallet
     * creation, so login and wallet state are checked afresh each time.
     */
    private void init() {
        // Login is checked before the wallet, so a logged-out user never sees the wallet dialog.
        if (!UserPresenter.getInstance().isLogin()) {
            final ConfirmDialog dialog = new ConfirmDialog();
            dialog.init(getString(R.string.payment), getString(R.string.login_please), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PayConfirmActivity.this, LoginActivity.class);
                    // onActivityResult tells a login apart from a wallet creation by request
                    // code.
                    startActivityForResult(intent, 1);
                }
            });
            dialog.show(getSupportFragmentManager(), "login");
        } else if (TextUtils.isEmpty(PrivatekeyPresenter.getInstance(this).getAddress())) {
            // Logged in but no local wallet address: the first listener reports that no wallet was
            // created and closes, and the second tries to create one.
            final ConfirmDialog dialog = new ConfirmDialog();
            dialog.init(getString(R.string.payment), getString(R.string.bind_to_pay), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MfunSdkPresenter.getInstanll().walletCreateSuccess(false);
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Creation is refused only when the server holds no address for the user and
                    // the presenter disallows a new wallet; the popup then shows the configured
                    // token count in the mfun_disable_content text.
                    if (TextUtils.isEmpty(UserPresenter.getInstance().getServerParam().getAddr()) && !MfunPresenter.getInstance().canCreateWallet()) {
                        String disablecontent = String.format(getString(R.string.mfun_disable_content), String.valueOf(ConfigPresenter.get().getMBTokenCount()));
                        showDisablePopwindow(disablecontent);
                        dialog.dismiss();
                    } else {
                        Intent intent = new Intent(PayConfirmActivity.this, WalletCreateActivity.class);
                        startActivityForResult(intent, 2);
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), "bindwallet");
        } else {
            // Both checks passed, so the order goes straight on to the payment info screen.
            MfunPayInfoActivity.startPayinfo(this, item);
        }
    }

    private void showDisablePopwindow(String content) {
        View v = LayoutInflater.from(this).inflate(R.layout.popuwindow_bind_introduce, null, false);
        if (!TextUtils.isEmpty(content)) {
            TextView textView = (TextView) v.findViewById(R.id.disable_content);
            textView.setText(content);
        }
        // Sized to its content and shown centred over the window; the transparent background with
        // outside touch enabled lets a tap outside close it.
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // The OK button closes both the popup and this activity.
        v.findViewById(R.id.ok_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                finish();
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from wallet creation reports a created wallet and closes.
        // Any other result, including a successful login, runs the checks again.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            MfunSdkPresenter.getInstanll().walletCreateSuccess(true);
            finish();
        } else {
            init();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the order under the same key onCreate restores it from.
        outState.putString("extra", JsonUtils.toJson(item));
        super.onSaveInstanceState(outState);
    }
}
