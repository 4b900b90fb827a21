package com.quadara.elnolin.android.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.coins.CoinsDetailActivity;
import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.point.view.InputInviteCodeActivity;
import com.quadara.elnolin.android.point.view.PointInviteActivity;
import com.quadara.elnolin.android.point.view.PointTaskActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.wallet.ui.MyWalletActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.api.Accounts;
import standin.api.WalletApi;
import standin.api.Wallets;

/** Daily coins, points (check-in, lucky tree) and invite codes. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    private static int points(long uid) {
        return Wallets.of(StandIns.api().store).of(uid).getPoint();
    }

    /** Days of the check-in row drawn as checked in. */
    private static int checkedDays(AppHost host) {
        ViewGroup row = host.top().findViewById(R.id.layout_checkin_date);
        int checked = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            checked += row.getChildAt(i).findViewById(R.id.dot).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return checked;
    }

    /** Signs the user in, starts the app and opens the points screen on top. */
    private static long openPoints(AppHost host, String name) {
        long uid = host.signIn(name);
        host.launch();
        host.waitIdle();
        host.launch(PointTaskActivity.class.getName(), new Intent());
        host.waitIdle();
        return uid;
    }

    /** The day's coins of level 1 are taken once: the total grows, the button turns to "taken". */
    @Test
    public void dailyCoinsTakenOnce() {
        AppHost host = new AppHost();
        long uid = host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        host.launch(CoinsDetailActivity.class.getName(), new Intent());
        host.waitIdle();
        assertTrue(host.texts().contains("Take today's 1 coins"));
        host.click("btn_get_coins");
        host.waitIdle();
        assertTrue(host.texts().containsAll(java.util.List.of("Today's coins are taken", "1")));
        assertEquals(1, Wallets.of(StandIns.api().store).of(uid).getCoin());
        host.launch(CoinsDetailActivity.class.getName(), new Intent());
        assertFalse(host.find("btn_get_coins").isEnabled());
    }

    /**
     * The coins page shows the total the server holds once the active time is stamped; in the
     * wallet a tap on the coins takes the day's coins.
     */
    @Test
    public void dailyCoinsTakenInTheWallet() throws Exception {
        AppHost host = new AppHost();
        long uid = host.signIn("Ayu");
        Wallets.of(StandIns.api().store).addCoin(uid, 40);
        // as in a new process, the first screen fetches the profile and wallet (UtilsFactory.registerActivity)
        java.lang.reflect.Field first = UtilsFactory.class.getDeclaredField("isFirstScreen");
        first.setAccessible(true);
        first.setBoolean(null, true);
        host.launch(CoinsDetailActivity.class.getName(), new Intent());
        host.waitIdle();
        assertTrue(host.texts().contains("40"));
        host.launch(MyWalletActivity.class.getName(), new Intent());
        host.waitIdle();
        host.click("txt_coins");
        host.waitIdle();
        assertEquals(41, Wallets.of(StandIns.api().store).of(uid).getCoin());
        assertTrue(host.texts().containsAll(java.util.List.of("41", "Share coins: 1")));
    }

    /**
     * Check-in gives day 1's points and shows tomorrow's; the lucky tree, shaken once, gives points
     * and then counts down to the next shake.
     */
    @Test
    public void checkInAndLuckyTree() {
        AppHost host = new AppHost();
        long uid = openPoints(host, "Ayu");
        assertEquals(0, checkedDays(host));
        host.click("txt_check_in");
        host.waitIdle();
        assertTrue(host.texts().contains("Checked in. Tomorrow: +10 points"));
        assertEquals(1, checkedDays(host));
        assertEquals(5, points(uid));

        host.click("LUCKY TREE");
        host.click("txt_shake");
        host.waitIdle();
        int won = points(uid) - 5;
        assertTrue(won >= 5 && won <= 50);
        assertTrue(host.texts().contains("You got " + won + " points"));
        host.back();
        assertTrue(((TextView) host.find("txt_tree")).getText().toString().matches("\\d+:\\d+"));
    }

    /**
     * A streak past the seventh day keeps the last day's reward for tomorrow and all seven days
     * marked; a missed day starts over at day 1.
     */
    @Test
    public void streakPastTheWeekKeepsTheLastReward() {
        AppHost host = new AppHost();
        long uid = host.signIn("Ayu");
        WalletApi.Points record = new WalletApi.Points();
        record.checkInDay = LocalDate.now().minusDays(1);
        record.checkInCount = 7;
        WalletApi.state(StandIns.api().store).points.put(uid, record);
        host.launch(PointTaskActivity.class.getName(), new Intent());
        host.waitIdle();
        assertEquals(7, checkedDays(host));
        host.click("txt_check_in");
        host.waitIdle();
        assertTrue(host.texts().contains("Checked in. Tomorrow: +50 points"));
        assertEquals(50, points(uid));

        record.checkInDay = LocalDate.now().minusDays(2);
        host.launch(PointTaskActivity.class.getName(), new Intent());
        host.waitIdle();
        assertEquals(0, checkedDays(host));
    }

    /** Checking in on the seventh day in a row marks the seventh day too. */
    @Test
    public void seventhCheckInMarksTheSeventhDay() {
        AppHost host = new AppHost();
        long uid = host.signIn("Ayu");
        WalletApi.Points record = new WalletApi.Points();
        record.checkInDay = LocalDate.now().minusDays(1);
        record.checkInCount = 6;
        WalletApi.state(StandIns.api().store).points.put(uid, record);
        host.launch(PointTaskActivity.class.getName(), new Intent());
        host.waitIdle();
        assertEquals(6, checkedDays(host));
        host.click("txt_check_in");
        host.waitIdle();
        assertEquals(7, checkedDays(host));
    }

    /**
     * Invite code entry refuses an empty code and an unknown one; a friend's code (their Elnolin
     * id) is accepted once: the entry disappears, both get their points, and the friend's invited
     * tab lists the user.
     */
    @Test
    public void inviteCodeAccepted() {
        AppHost host = new AppHost();
        Accounts accounts = Accounts.of(StandIns.api().store);
        long friend = host.signIn("Andi");
        long uid = openPoints(host, "Ayu");
        host.click("Enter an invite code");
        assertEquals(InputInviteCodeActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Enter a friend's invite code and get 1000 points."));
        host.click("btn_send");
        assertEquals("Please enter an invite code.", ShadowToast.getTextOfLatestToast());
        host.type("edit_invite_code", "NOBODY");
        host.click("btn_send");
        host.waitIdle();
        assertEquals("This invite code is not valid.", ShadowToast.getTextOfLatestToast());
        host.type("edit_invite_code", accounts.user(friend).profile.getNid());
        host.click("btn_send");
        host.waitIdle();
        assertEquals(PointTaskActivity.class, host.top().getClass());
        assertEquals("Invite code accepted", ShadowToast.getTextOfLatestToast());
        assertFalse(host.texts().contains("Enter an invite code"));
        assertEquals(1000, points(uid));
        assertEquals(3000, points(friend));

        UtilsFactory.accountUtils().login(accounts.issueToken(friend), String.valueOf(friend));
        host.launch(PointInviteActivity.class.getName(), new Intent());
        host.click("Invited");
        host.waitIdle();
        assertTrue(host.texts().contains("Ayu"));
    }

    /** In the wallet, a tap on the coins after the day's coins were taken keeps the balance shown. */
    @Test
    public void walletCoinsTapAfterTheDaysCoinsKeepsTheBalance() {
        AppHost host = new AppHost();
        long uid = host.signIn("Ayu");
        Wallets.of(StandIns.api().store).addCoin(uid, 40);
        host.launch();
        host.waitIdle();
        host.launch(CoinsDetailActivity.class.getName(), new Intent());
        host.waitIdle();
        host.click("btn_get_coins");
        host.waitIdle();
        host.launch(MyWalletActivity.class.getName(), new Intent());
        host.waitIdle();
        assertEquals("41", ((TextView) host.find("txt_coins")).getText().toString());
        host.click("txt_coins");
        host.waitIdle();
        assertEquals(41, Wallets.of(StandIns.api().store).of(uid).getCoin());
        assertEquals("41", ((TextView) host.find("txt_coins")).getText().toString());
    }
}
