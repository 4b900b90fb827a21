package com.quadara.elnolin.android.mfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mirotor.mfun.sdk.MfunCallback;
import com.mirotor.mfun.sdk.MfunSdk;
import com.mirotor.mfun.sdk.common.JsonUtils;
import com.mirotor.mfun.sdk.eth.UserPresenter;
import com.mirotor.mfun.sdk.ui.activity.LoginActivity;
import com.mirotor.mfun.sdk.ui.activity.MainActivity;
import com.mirotor.mfun.sdk.ui.activity.MfunPayInfoActivity;
import com.mirotor.mfun.sdk.ui.activity.MyWalletActivity;
import com.mirotor.mfun.sdk.ui.activity.PayConfirmActivity;
import com.mirotor.mfun.sdk.ui.activity.PaySuccessActivity;
import com.quadara.elnolin.android.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** Paying an order in MFun tokens from the wallet: order, wallet password, SMS code, ledger. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MfunPayTest {

    @Rule
    public final AppHost host = new AppHost();

    /**
     * A user with a wallet (its trust line set and the mined coin paid out to it) pays an order
     * the host app hands the SDK: a wrong wallet password gets no SMS code, a wrong SMS code is refused, the right one pays on the ledger
     * and the success screen shows, closing back to the host app; the wallet history lists the order.
     */
    @Test
    public void payOrderWithPasswordAndSmsCode() throws Exception {
        String[] phone = host.signInMfun("Ayu").split(" ");
        long uid = UserPresenter.getInstance().getServerParam().getUid();
        MfunWalletTest.bindWallet(host);
        // each visit to the Me tab (at most one in 5 s) checks the wallet: the trust line, then the payout
        for (int visit = 0; visit < 2; visit++) {
            host.idle(5000);
            host.click("MFun");
            host.click("Me");
            host.waitIdle();
        }
        assertEquals(1.0, StandIns.mfun().walletTokens(uid), 0);

        MfunSdk.paymentToken(host.top(), "MFN", "0.5", null, "Gold pack", "1001");
        host.waitIdle();
        assertTrue(host.texts().containsAll(java.util.List.of("Gold pack", "0.5")));
        host.click("Pay now");
        // the SMS code is sent only once the wallet password opens the keys
        host.type("edit_password", "wrongpass1");
        host.click("btn_sms_code");
        host.waitIdle();
        assertEquals("Wrong password, please re-enter", ShadowToast.getTextOfLatestToast());
        assertNull(StandIns.mfun().smsCode(phone[0], phone[1]));
        host.idle(1000);
        host.type("edit_password", "walletpw1");
        host.click("btn_sms_code");
        host.waitIdle();
        host.type("edit_smscode", "1");
        host.click("btn_submit");
        host.waitIdle();
        assertEquals(1.0, StandIns.mfun().walletTokens(uid), 0);
        host.type("edit_smscode", StandIns.mfun().smsCode(phone[0], phone[1]));
        host.click("btn_submit");
        host.waitIdle();
        assertEquals(PaySuccessActivity.class, host.top().getClass());
        assertEquals(0.5, StandIns.mfun().walletTokens(uid), 0);
        // the pay-info screen, told the payment's result, is gone; the confirm screen shows no view of its own
        host.click("btn_done");
        assertEquals(PayConfirmActivity.class, host.top().getClass());
        assertTrue(host.top().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        // the wallet history lists the order and the mined coin
        host.launch(MyWalletActivity.class.getName(), new Intent());
        host.waitIdle();
        assertTrue(host.texts().containsAll(java.util.List.of("Order 1001", "-0.50", "Mining", "+1.00")));
    }
    /**
     * The order summary opened while no user is logged in to MFun (as after a logout behind it)
     * closes, back to the screen below.
     */
    @Test
    public void payInfoWithoutLoginCloses() {
        host.launch(MainActivity.class.getName(), new Intent());
        host.waitIdle();
        MfunPayInfoActivity.OrderMessage order = new MfunPayInfoActivity.OrderMessage();
        order.setOrderId("1001");
        order.setOrderName("Gold pack");
        order.setPrice("0.5");
        order.setOrderType(1);
        host.launch(MfunPayInfoActivity.class.getName(), new Intent().putExtra("extra", JsonUtils.toJson(order)));
        host.waitIdle();
        assertEquals(MainActivity.class, host.top().getClass());
    }

    /**
     * A recharge order's summary, turned with the device, tells the host app nothing yet; left
     * with back, it reports the order unpaid once.
     */
    @Test
    public void rechargeOrderTurnedReportsOnlyWhenLeft() throws Exception {
        host.signInMfun("Ayu");
        MfunWalletTest.bindWallet(host);
        java.util.List<String> results = new java.util.ArrayList<>();
        MfunSdk.addCallback(new MfunCallback() {
            public void onLoginResult(boolean success, long uid) { }
            public void onNewToken() { }
            public void onPayResult(boolean success, String orderId) { results.add(orderId + " " + success); }
            public void walletCreateSuccess(boolean success) { }
        });
        MfunPayInfoActivity.OrderMessage order = new MfunPayInfoActivity.OrderMessage();
        order.setOrderId("2001");
        order.setOrderName("Gem pack");
        order.setPrice("15000");
        order.setCountryCode("IDR");
        order.setOrderType(0);
        host.launch(MfunPayInfoActivity.class.getName(), new Intent().putExtra("extra", JsonUtils.toJson(order)));
        host.waitIdle();
        host.top().recreate();
        host.waitIdle();
        assertTrue(host.texts().containsAll(java.util.List.of("Gem pack", "15")));
        assertEquals(java.util.List.of(), results);
        host.back();
        host.waitIdle();
        assertEquals(java.util.List.of("2001 false"), results);
    }

    /**
     * A user not logged in to MFun pays an order: after logging in from the confirm screen, the
     * wallet check follows (no wallet yet: the bind prompt) instead of a wallet reported created.
     */
    @Test
    public void loginFromPayGoesOnToWalletCheck() throws Exception {
        StandIns.mfun().account("Mei", "+62", "812345670", "password1");
        host.launch(MainActivity.class.getName(), new Intent());
        host.waitIdle();
        MfunSdk.paymentToken(host.top(), "MFN", "0.5", null, "Gold pack", "1001");
        host.waitIdle();
        assertTrue(host.texts().contains("Please log in first"));
        host.click("btn_confirm");
        host.waitIdle();
        host.click("select_private");
        host.type("editPhone", "812345670");
        host.type("editPwd", "password1");
        host.click("btnNext");
        for (int wait = 0; wait < 20 && host.top() instanceof LoginActivity; wait++) {
            host.idle(500);
        }
        host.waitIdle();
        assertTrue(UserPresenter.getInstance().isLogin());
        assertEquals(PayConfirmActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Bind a wallet to pay"));
    }
}
