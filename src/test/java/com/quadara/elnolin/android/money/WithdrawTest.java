package com.quadara.elnolin.android.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.withdraw.OrderHistoryActivity;
import com.quadara.elnolin.android.withdraw.WidthDrawOrderActivity;
import com.quadara.elnolin.android.withdraw.WithdrawMainActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;

import co.elnolin.commons.http.wallet.Withdraw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.api.WalletApi;
import standin.api.Wallets;

/** Redeeming candy for a bank transfer: the gates, the order form, the history. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /** The device clock as read by the redeem screen (its day-of-month format) shows this day. */
    private static void today(Activity withdraw, String day) throws Exception {
        Field format = WithdrawMainActivity.class.getDeclaredField("mFormat");
        format.setAccessible(true);
        format.set(withdraw, new SimpleDateFormat("'" + day + "'"));
    }

    private static Activity open(AppHost host, int candy, String day) throws Exception {
        Activity activity = host.launch(WithdrawMainActivity.class.getName(),
                new Intent().putExtra("candy", candy).putExtra("spent", 0));
        host.waitIdle();
        today(activity, day);
        return activity;
    }

    /**
     * Wallet → withdraw with enough candy on a redeem day: the order form, filled in, places an
     * order; its candy leaves the balance and the history lists it with the expected transfer.
     */
    @Test
    public void orderPlacedWhenGatesPass() throws Exception {
        AppHost host = new AppHost();
        long uid = host.signIn("Ayu");
        Wallets.of(StandIns.api().store).addCandy(uid, 150000);
        host.launch();
        host.waitIdle();
        host.click("Live");
        host.click("ivTitleRight");
        host.waitIdle();
        host.click("Withdraw");
        host.waitIdle();
        assertEquals(WithdrawMainActivity.class, host.top().getClass());
        today(host.top(), "02");
        host.click("btn_redeem");
        assertEquals(WidthDrawOrderActivity.class, host.top().getClass());
        host.type("edit_bank_name", "BCA");
        host.type("edit_bank_branches", "Jakarta");
        host.type("edit_bank_account_number", "1234567890");
        host.type("edit_full_name", "Ayu Lestari");
        host.type("edit_phone_number", "0812345678");
        assertTrue(host.texts().contains("Expected transfer: Rp.388,000"));
        host.click("btn_submit");
        host.waitIdle();

        assertEquals(WithdrawMainActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("50,000"));
        assertEquals(50000, Wallets.of(StandIns.api().store).of(uid).getCandyRemaining());
        host.click("img_history");
        host.waitIdle();
        assertEquals(OrderHistoryActivity.class, host.top().getClass());
        assertTrue(host.texts().containsAll(List.of("Rp.388,000", "BCA", "1234567890")));
    }

    /**
     * The gates in their order, each at its edge: the server allows no order while the user holds
     * no candy; 99,999 candy is too little and 100,000 enough; day 4 is outside the window and
     * days 3 and 1 inside; a minimum version one above the app's asks for an update, the app's
     * own passes.
     */
    @Test
    public void eachGateRefusesAtItsEdge() throws Exception {
        AppHost host = new AppHost();
        long uid = host.signIn("Ayu");
        Withdraw.Limit limit = WalletApi.state(StandIns.api().store).limit;
        long version = UtilsFactory.build().getAppVersionCode();

        open(host, 100000, "01");
        assertFalse(host.find("btn_redeem").isEnabled());
        Wallets.of(StandIns.api().store).addCandy(uid, 100000);
        open(host, 99999, "01");
        host.click("btn_redeem");
        assertTrue(host.texts().contains("You need at least 100,000 candy to redeem."));

        open(host, 100000, "04");
        host.click("btn_redeem");
        assertTrue(host.texts().contains("Candy can be redeemed from the 1st to the 3rd day of each month."));

        limit.setElnolin_android(version + 1);
        open(host, 100000, "03");
        host.click("btn_redeem");
        assertTrue(host.texts().contains("Please update the app to redeem candy."));

        limit.setElnolin_android(version);
        open(host, 100000, "01");
        host.click("btn_redeem");
        assertEquals(WidthDrawOrderActivity.class, host.top().getClass());
    }

    /**
     * The order form: the picker offers one step of 100,000 per 100,000 held; the expected transfer
     * takes 3% tax (2.5% with a valid NPWP) and Rp.10,000 fee except at BCA; an NPWP must be well
     * formed and come with its card, else nothing is sent.
     */
    @Test
    public void expectedTransferAndNpwpChecks() {
        AppHost host = new AppHost();
        host.signIn("Ayu");
        host.launch(WidthDrawOrderActivity.class.getName(), new Intent().putExtra("candy", 250000));
        host.click("txt_candy");
        assertTrue(host.texts().containsAll(List.of("100000", "200000")));
        assertFalse(host.texts().contains("300000"));
        host.click("200000");
        assertTrue(host.texts().contains("Rp.800000"));

        host.type("edit_bank_name", "Bank Mandiri");
        assertTrue(host.texts().contains("Expected transfer: Rp.766,000"));
        host.type("edit_bank_name", "bca");
        assertTrue(host.texts().contains("Expected transfer: Rp.776,000"));
        host.type("edit_npwp", "12.345.678.9-012.345");
        assertTrue(host.texts().contains("Expected transfer: Rp.780,000"));

        host.type("edit_bank_branches", "Jakarta");
        host.type("edit_bank_account_number", "1234567890");
        host.type("edit_full_name", "Ayu Lestari");
        host.type("edit_phone_number", "0812345678");
        host.click("btn_submit");
        assertEquals("Enter the NPWP number together with a photo of the NPWP card.",
                ShadowToast.getTextOfLatestToast());
        host.type("edit_npwp", "1234");
        host.click("btn_submit");
        assertEquals("The NPWP number should look like 12.345.678.9-012.345.", ShadowToast.getTextOfLatestToast());
        host.waitIdle();
        assertTrue(WalletApi.state(StandIns.api().store).withdraws.isEmpty());
    }

    /** Back while the amount picker is open closes only the picker; the form and what was typed stay. */
    @Test
    public void backClosesOnlyTheAmountPicker() {
        AppHost host = new AppHost();
        host.signIn("Ayu");
        host.launch(WidthDrawOrderActivity.class.getName(), new Intent().putExtra("candy", 250000));
        host.type("edit_bank_name", "BCA");
        host.click("txt_candy");
        host.back();
        assertTrue(host.top() instanceof WidthDrawOrderActivity);
        assertFalse(host.top().isFinishing());
        assertTrue(host.texts().contains("BCA"));
        assertFalse(host.texts().contains("200000"));
    }
}
