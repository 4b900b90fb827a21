package com.quadara.elnolin.android.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.pay.ui.PayCoinsActivity;
import com.quadara.elnolin.android.wallet.ui.MyWalletActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandIns;
import standin.api.WalletApi;
import standin.api.Wallets;

/** The wallet of the live tab and coin top-up through Google Play Billing. */
@RunWith(RobolectricTestRunner.class)
public class WalletTopUpTest {

    /**
     * The wallet shows the server's balance; top-up lists the Google products the server holds
     * (CODA ones only above level 3). A buy creates an order and starts Play Billing, whose client
     * finds no Play billing service here (setup answers BILLING_UNAVAILABLE): the flow ends with the
     * loading view gone, the order unpaid and no coin credited.
     */
    @Test
    public void productsListedAndBuyEndsUnpaid() {
        AppHost host = new AppHost();
        long uid = host.signIn("Ayu");
        Wallets.of(StandIns.api().store).addCoin(uid, 120);
        host.launch();
        host.waitIdle();
        host.click("Live");
        host.click("ivTitleRight");
        host.waitIdle();
        assertEquals(MyWalletActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("120"));

        host.click("Top up");
        host.waitIdle();
        assertEquals(PayCoinsActivity.class, host.top().getClass());
        List<String> texts = host.texts();
        assertTrue(texts.containsAll(List.of("60 Coins", "Rp.15000", "300 Coins", "Rp.75000", "1200 Coins")));
        assertFalse(texts.contains("600 Coins"));

        ShadowLog.setLoggable("BillingClient", Log.VERBOSE);
        host.click("Rp.15000");
        host.waitIdle();
        WalletApi.State server = WalletApi.state(StandIns.api().store);
        assertEquals(1, server.orders.size());
        assertFalse(server.orders.values().iterator().next().paid);
        assertTrue(ShadowLog.getLogsForTag("BillingClient").stream()
                .anyMatch(log -> log.msg.equals("Billing service unavailable on device.")));
        assertEquals(View.GONE, host.top().findViewById(R.id.loading_view).getVisibility());
        assertEquals(PayCoinsActivity.class, host.top().getClass());
        assertEquals(120, Wallets.of(StandIns.api().store).of(uid).getCoin());
    }

    /**
     * Above level 3 the CODA tab's buy opens the order's CodaPay page, which can't pay: the order
     * stays unpaid, and Back returns to the top-up screen.
     */
    @Test
    public void codaPageEndsUnpaid() {
        AppHost host = new AppHost();
        long uid = host.signIn("Ayu");
        standin.api.Accounts.of(StandIns.api().store).user(uid).profile.setExp(1000);
        host.launch();
        host.waitIdle();
        host.launch(PayCoinsActivity.class.getName(), new android.content.Intent());
        host.waitIdle();
        host.click("CODA");
        host.click("Rp.150000");
        host.waitIdle();
        WalletApi.Order order = WalletApi.state(StandIns.api().store).orders.values().iterator().next();
        assertTrue(host.texts().containsAll(List.of("Order " + order.orderNo, "600 Coins: Rp.150000",
                "Not paid: CodaPay can't be reached")));
        host.click("Back");
        assertEquals(PayCoinsActivity.class, host.top().getClass());
        assertFalse(order.paid);
    }
}
