package com.ixsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.ixsatro.recycleradapter.MoneyExchangeRecorderAdapter;
import com.ixsatro.recycleradapter.PaperRecorderAdapter;
import com.ixsatro.ui.BindAlipayActivity;
import com.ixsatro.ui.CheckPaperInfoAcitivty;
import com.ixsatro.ui.MoneyExchangeRecordActivity;
import com.ixsatro.ui.MyTiXianActivity;
import com.ixsatro.ui.MyWalletActivity;
import com.ixsatro.ui.PaperDetailActivity;
import com.ixsatro.ui.PhoneNumActivity;
import com.ixsatro.view.RefreshableListView;
import com.quadara.elnolin.android.host.AppHost;

import java.util.List;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.api.WalletApi;
import standin.api.Wallets;

/** The live module's wallet: coupons exchanged for coins, withdrawn to a bound account, the records. */
@RunWith(RobolectricTestRunner.class)
public class LiveWalletTest {

    @Rule
    public final AppHost host = new AppHost();

    /** Ayu, signed in to the live module with 150000 coupons, on the wallet screen. */
    private void openWallet() {
        long uid = host.signIn("Ayu");
        host.signInLive(uid);
        Wallets.of(StandIns.api().store).addCandy(uid, 150000);
        host.launch("com.ixsatro.ui.MyWalletActivity", new Intent());
        host.waitIdle();
    }

    /**
     * An exchange takes the option's coupons and lists in the record; a withdrawal not a multiple
     * of 50 is refused; the first one binds a mobile number (SMS code) and an Alipay account, the
     * next is checked and submitted, leaves the coupons and lists in the withdrawal records.
     */
    @Test
    public void exchangeAndWithdraw() {
        openWallet();
        assertTrue(host.texts().contains("150000"));
        host.click("btn_recharge_wallet");
        host.waitIdle();
        host.click("btn_pay");
        host.click("确定");
        host.waitIdle();
        assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("147500"));
        host.click("tv_recharge_record");
        host.waitIdle();
        assertEquals(MoneyExchangeRecordActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("2500"));
        host.back();
        host.back();

        host.click("btn_recharge_get_money");
        host.waitIdle();
        host.type("edt_amont", "120");
        host.click("btn_recharge_wallet");
        assertEquals("单次提现金额必须为50元的整数倍", ShadowToast.getTextOfLatestToast());
        host.type("edt_amont", "100");
        host.click("btn_recharge_wallet");
        host.waitIdle();
        assertEquals(PhoneNumActivity.class, host.top().getClass());
        host.type("phone_et_num", "13800138000");
        host.click("phone_btn_vertify");
        host.waitIdle();
        host.type("phone_et_vertify", StandIns.smsCode("13800138000"));
        host.click("phone_btn_commit");
        host.waitIdle();
        assertEquals(BindAlipayActivity.class, host.top().getClass());
        host.type("alipay__tv_user_name", "Ayu Lestari");
        host.type("alipay__tv_account", "ayu@example.com");
        host.click("alipay__btn_commit");
        host.click("Confirm");
        host.waitIdle();
        assertEquals(MyWalletActivity.class, host.top().getClass());

        host.click("btn_recharge_get_money");
        host.waitIdle();
        host.type("edt_amont", "100");
        host.click("btn_recharge_wallet");
        host.waitIdle();
        assertEquals(CheckPaperInfoAcitivty.class, host.top().getClass());
        assertTrue(host.texts().containsAll(List.of("147400", "ayu@example.com", "13800138000")));
        host.click("paper_btn_commit");
        host.waitIdle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("147400"));
        host.click("btn_recharge_get_money");
        host.waitIdle();
        host.click("tv_recharge_record");
        host.waitIdle();
        assertTrue(host.texts().containsAll(List.of("100", "处理中")));
        host.click("处理中");
        host.waitIdle();
        assertEquals(PaperDetailActivity.class, host.top().getClass());
    }

    /**
     * A record five minutes old reads "5分钟前" in both record lists, also on a device in a zone half
     * an hour off the hour (India).
     */
    @Test
    public void recordMinutesAgoInHalfHourZone() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            long fiveMinutesAgo = System.currentTimeMillis() - 5 * 60 * 1000;
            assertEquals("5分钟前", MoneyExchangeRecorderAdapter.getDateString(fiveMinutesAgo));
            assertEquals("5分钟前", PaperRecorderAdapter.getDateString(fiveMinutesAgo));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** An amount too long for a number is refused as over the limit, and the screen stays. */
    @Test
    public void withdrawOfAnOverlongAmountIsRefused() {
        openWallet();
        host.click("btn_recharge_get_money");
        host.waitIdle();
        host.type("edt_amont", "100000000000000000000");
        host.click("btn_recharge_wallet");
        assertEquals("领取的金额超限", ShadowToast.getTextOfLatestToast());
        assertEquals(MyTiXianActivity.class, host.top().getClass());
    }

    /** Thirty paid top-ups: scrolling the recharge records to their end loads the later pages, all thirty. */
    @Test
    public void rechargeRecordsLoadTheNextPages() {
        long uid = host.signIn("Ayu");
        host.signInLive(uid);
        WalletApi.State state = WalletApi.state(StandIns.api().store);
        int pid = state.products.keySet().iterator().next();
        for (int i = 0; i < 30; i++) {
            WalletApi.order(StandIns.api().store, uid, pid).paid = true;
        }
        host.launch("com.ixsatro.ui.RechargeRecordActivity", new Intent());
        host.waitIdle();
        ListView list = ((RefreshableListView) host.find("listview")).getRefreshableView();
        for (int i = 0; i < 6; i++) {
            host.swipe("listview", -3000);
            host.waitIdle();
        }
        assertEquals(30, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** Opened before any top-up is paid, the recharge records show a paid one after a pull down. */
    @Test
    public void rechargeRecordsShowAPaidTopUpAfterAPullDown() {
        long uid = host.signIn("Ayu");
        host.signInLive(uid);
        host.launch("com.ixsatro.ui.RechargeRecordActivity", new Intent());
        host.waitIdle();
        WalletApi.State state = WalletApi.state(StandIns.api().store);
        WalletApi.order(StandIns.api().store, uid, state.products.keySet().iterator().next()).paid = true;
        host.swipe("listview", 600);
        host.waitIdle();
        assertTrue(host.texts().toString(), host.texts().contains("充值成功"));
    }
}
