/*
 * Drives gift sending end to end through AppHost: a signed-in viewer whose coins are put straight
 * into the server store, and a RoomMember who acts as the host on a second client. Screens are
 * reached by clicking view ids or texts. After each send, the test reads balances back through
 * Wallets to check the server against what the screens show.
 */
package com.quadara.elnolin.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import co.elnolin.commons.http.live.Room;

import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.host.RoomMember;
import com.quadara.elnolin.android.pay.ui.PayCoinsActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;
import standin.api.Wallets;

/**
 * Send a gift in a live room (gift.SendGiftDialog): the coins go down, the host's charm and the
 * room's candies go up, the room shows the gift and plays its animation (downloaded from the
 * server's files); with too few coins the room offers a top-up, which opens PayCoinsActivity.
 * From a chat (dialog.GiftDialogFragment, request.v2.GiftSendRequest) the coins go down and the
 * receiver's charm goes up.
 */
@RunWith(RobolectricTestRunner.class)
public class SendGiftTest {

    @Test
    public void giftInRoomCostsCoinsAndPlays() {
        AppHost host = new AppHost();
        // Citra must be live before the app launches, so that the live tab lists her room for
        // enterRoom to open.
        RoomMember citra = new RoomMember("Citra").goLive("Cooking at home", Room.LiveType.LIVE);
        long me = host.signIn("Ayu");
        Wallets wallets = Wallets.of(StandIns.api().store);
        wallets.addCoin(me, 120);
        enterRoom(host);
        host.click("btn_gift");
        host.waitIdle();
        // The gift panel shows the Kiss, its price of 50, and the balance of 120 added above.
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Kiss", "50", "120")));
        host.click("Kiss");
        host.click("btn_send_gift");
        boolean played = false;
        // Polls up to 30 times at 100 ms, about three seconds, until the gift view holds a bitmap,
        // which happens once the animation's files are fetched and a frame is drawn.
        for (int i = 0; i < 30 && !played; i++) {
            host.idle(100);
            played = ((ImageView) host.find("image_gift")).getDrawable() instanceof BitmapDrawable;
        }
        assertTrue("animation frame shown", played);
        host.waitIdle();
        assertTrue(host.texts().contains("send Kiss"));
        // 120 coins less one Kiss at 50 leaves 70, both on the server and in the app's local
        // CharmDbHelper copy.
        assertEquals(70, wallets.balance(me).getCoin());
        assertEquals(70, CharmDbHelper.getInstance(RuntimeEnvironment.getApplication()).getMyCoins());
        // One Kiss raises the receiver's charm by 500 and her candies by the gift's price of 50.
        assertEquals(500, wallets.balance(citra.uid).getPopularity());
        assertEquals(50, wallets.balance(citra.uid).getCandy());
        assertEquals(Collections.singletonList("Ayu"), citra.from(4));
    }

    @Test
    public void tooFewCoinsOffersTopUp() {
        AppHost host = new AppHost();
        new RoomMember("Citra").goLive("Cooking at home", Room.LiveType.LIVE);
        long me = host.signIn("Ayu");
        Wallets.of(StandIns.api().store).addCoin(me, 30);
        enterRoom(host);
        host.click("btn_gift");
        host.click("Kiss");
        // 30 coins are fewer than the Kiss's 50, so the send is refused and the balance stays at
        // 30.
        host.click("btn_send_gift");
        host.waitIdle();
        assertTrue(host.texts().contains("Not enough coins"));
        assertEquals(30, Wallets.of(StandIns.api().store).balance(me).getCoin());
        // The refusal dialog's first button is the top-up offer.
        host.click("tvButton1");
        host.waitIdle();
        assertEquals(PayCoinsActivity.class, host.top().getClass());
    }

    @Test
    public void giftFromChatCostsCoinsAndRaisesCharm() {
        AppHost host = new AppHost();
        RoomMember citra = new RoomMember("Citra");
        long me = host.signIn("Ayu");
        Wallets wallets = Wallets.of(StandIns.api().store);
        wallets.addCoin(me, 60);
        host.launch();
        host.waitIdle();
        // The chat screen is opened by class name, with the receiver's uid passed as a string
        // extra; the launch() before it brings the app up signed in.
        host.launch("com.quadara.elnolin.android.chat.ChatActivity",
                new Intent().putExtra("uid", String.valueOf(citra.uid)));
        host.waitIdle();
        host.click("btn_gift");
        host.waitIdle();
        host.click("Kiss");
        host.click("send_gift");
        host.waitIdle();
        // Before any coins leave, a confirmation shows the gift, its price of 50, the same 500
        // later checked as charm, and a buy button.
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Kiss", "50", "500", "Buy now")));
        host.click("btn_action");
        host.waitIdle();
        assertTrue(host.texts().contains("Gift sent"));
        // 60 coins less the Kiss's 50 leaves 10.
        assertEquals(10, wallets.balance(me).getCoin());
        assertEquals(500, wallets.balance(citra.uid).getPopularity());
    }

    /**
     * Opens the first room on the live tab, which in these tests is the only one.
     */
    private static void enterRoom(AppHost host) {
        host.launch();
        host.waitIdle();
        host.click("Live");
        host.waitIdle();
        host.click("ivPic");
        host.waitIdle();
    }
}
