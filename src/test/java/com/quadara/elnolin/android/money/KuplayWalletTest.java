package com.quadara.elnolin.android.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.sytavia.yogrtkuplay.activity.LanreVanActivity;
import cn.sytavia.yogrtkuplay.activity.MyWalletActivity;
import cn.sytavia.yogrtkuplay.activity.TopupCoinActivity;
import cn.sytavia.yogrtkuplay.activity.TopupHistoryActivity;

import com.ixsatro.model.PayOrder;
import com.quadara.elnolin.android.host.AppHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.api.WalletApi;
import standin.api.Wallets;

/** The live module's wallet (the profile tab's coins row): top-up through IabHelper, history, LanreVan. */
@RunWith(RobolectricTestRunner.class)
public class KuplayWalletTest {

    /**
     * The wallet shows the live API's user; top-up lists its Google Play items. A buy creates an
     * order, and IabHelper, finding no billing service, reports the setup failure: the order stays
     * unpaid. The history lists paid orders only, so it has none.
     */
    @Test
    public void topUpEndsUnpaidAndHistoryListsNoUnpaidOrder() {
        AppHost host = new AppHost();
        long uid = host.signIn("Ayu");
        Wallets.of(StandIns.api().store).addCoin(uid, 75);
        host.launch();
        host.waitIdle();
        host.click("Me");
        host.click("My coins");
        host.waitIdle();
        assertEquals(MyWalletActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("75"));

        host.click("Top up");
        host.waitIdle();
        assertEquals(TopupCoinActivity.class, host.top().getClass());
        assertTrue(host.texts().containsAll(List.of("60 Coins", "Rp15000", "1200 Coins", "Rp300000")));
        ShadowToast.reset();
        host.click("Rp15000");
        host.waitIdle();
        assertEquals("googlePay init error,please try again", ShadowToast.getTextOfLatestToast());
        WalletApi.State server = WalletApi.state(StandIns.api().store);
        assertEquals(1, server.orders.size());
        WalletApi.Order order = server.orders.values().iterator().next();
        assertFalse(order.paid);
        assertEquals(75, Wallets.of(StandIns.api().store).of(uid).getCoin());

        host.click("ivTitleRight");
        host.waitIdle();
        assertEquals(TopupHistoryActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("No top up history"));
        assertFalse(host.texts().contains("Topped up: 60"));
    }

    /**
     * LanreVan's SMS payment refuses a zero amount; with an amount it logs in to the LanreVan SDK,
     * which has no service here, and the payment ends in the "Pay failed" dialog.
     */
    @Test
    public void lanreVanPaymentEndsUnpaid() {
        AppHost host = new AppHost();
        host.signInLive(host.signIn("Ayu"));
        host.launch(LanreVanActivity.class.getName(), new Intent());
        host.click("btnConfirmPay");
        assertEquals("The charges should be greater than zero", ShadowToast.getTextOfLatestToast());

        PayOrder order = new PayOrder();
        order.setOrder_no("E100");
        order.setOrder_desc("Rp15000 60 Coins");
        host.launch(LanreVanActivity.class.getName(), new Intent().putExtra("orderInfo", order)
                .putExtra("payNum", 15000).putExtra("screentype", 1));
        assertTrue(host.texts().contains("15000 IDR"));
        host.click("btnConfirmPay");
        host.waitIdle();
        assertTrue(host.texts().contains("Pay failed"));
    }

    /** Above level 3 a CodaPay item opens the order's page, served by the live API; it stays unpaid. */
    @Test
    public void codaPayPageEndsUnpaid() {
        AppHost host = new AppHost();
        long uid = host.signIn("Ayu");
        host.signInLive(uid);
        standin.api.Accounts.of(StandIns.api().store).user(uid).profile.setExp(1000);
        host.launch();
        host.waitIdle();
        host.launch(TopupCoinActivity.class.getName(), new Intent());
        host.waitIdle();
        host.click("Rp150000");
        host.waitIdle();
        assertTrue(host.texts().containsAll(List.of("600 Coins: Rp.150000", "Not paid: CodaPay can't be reached")));
        assertFalse(WalletApi.state(StandIns.api().store).orders.values().iterator().next().paid);
    }

    /** The day's coins already taken on another phone: a tap on the coins keeps the balance shown. */
    @Test
    public void coinsTapAfterTheDaysCoinsTakenElsewhereKeepsTheBalance() {
        AppHost host = new AppHost();
        long uid = host.signIn("Ayu");
        Wallets.of(StandIns.api().store).addCoin(uid, 75);
        WalletApi.Points record = new WalletApi.Points();
        record.rewardDay = java.time.LocalDate.now();
        WalletApi.state(StandIns.api().store).points.put(uid, record);
        host.launch();
        host.waitIdle();
        host.click("Me");
        host.click("My coins");
        host.waitIdle();
        assertEquals(MyWalletActivity.class, host.top().getClass());
        host.click("txt_coins");
        host.waitIdle();
        assertEquals(75, Wallets.of(StandIns.api().store).of(uid).getCoin());
        assertEquals("75", ((android.widget.TextView) host.find("txt_coins")).getText().toString());
    }
}
