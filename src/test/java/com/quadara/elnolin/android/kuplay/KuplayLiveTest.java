package com.quadara.elnolin.android.kuplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import cn.sytavia.yogrtkuplay.activity.AnchorFinishActivity;
import cn.sytavia.yogrtkuplay.activity.ElnolinLiveClientFragmentV4;
import cn.sytavia.yogrtkuplay.activity.GoLiveActivity;
import cn.sytavia.yogrtkuplay.activity.TopupCoinActivity;
import cn.sytavia.yogrtkuplay.activity.ViewerFinishActivity;
import cn.sytavia.yogrtkuplay.activity.huajiaolive.BeautyFaceuLive2Activity;

import com.quadara.elnolin.android.host.AppHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.api.Wallets;
import standin.live.LiveGiftApi;
import standin.live.LiveParty;
import standin.live.LiveRooms;

import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

/**
 * The kuplay live rooms: watching with chat and gifts, hosting, and the rules they rest on. Drawn
 * as the start command draws (the chat's send icon is found by its drawn width).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KuplayLiveTest {

    private static final String PAGER = "cn.sytavia.yogrtkuplay.activity.ElnolinVerticalPagerLiveActivityV4";

    private long ayu;
    private String ayuLive;

    /** Ayu, with coins, opens Budi's live room (the viewer pager, by the house id it reads). */
    private LiveParty watch(AppHost host, int coins) throws Exception {
        ayu = host.signIn("Ayu");
        ayuLive = host.signInLive(ayu).getUid();
        Wallets.of(StandIns.api().store).addCoin(ayu, coins);
        LiveParty budi = LiveParty.create("Budi", 0).goLive("Budi's live");
        host.launch(PAGER, new Intent().putExtra("anchorHouseId", budi.uid()));
        host.waitIdle();
        // in the room's chat beside its host
        assertTrue(host.until(() -> StandIns.xmpp().occupantCount(LiveRooms.roomName(budi.uid())) >= 2, 20000));
        return budi;
    }

    /** Types a chat line in the open chat field and taps the send icon at its end. */
    private static void say(AppHost host, String text) {
        host.type("et_chat_input", text);
        host.tapEnd("et_chat_input");
        host.idle(1000);
    }

    /**
     * A viewer chats with the host through the room's XMPP chat, gives a rose (one coin, to the
     * host's candy) and, when the host ends the live, gets the end screen at the room's next check.
     */
    @Test
    public void watchChatGiveAndSeeTheEnd() throws Exception {
        AppHost host = new AppHost();
        LiveParty budi = watch(host, 10);
        host.click("live_iv_chat");
        host.tapEnd("et_chat_input");
        // the room takes a moment after it shows before it carries what we say
        host.idle(3000);
        say(host, "Halo Budi");
        budi.say("Hi Ayu");
        assertTrue(host.until(() -> host.texts().contains("Budi: Hi Ayu"), 15000));

        host.tap("lv_chat");
        host.click("live_iv_gift");
        host.waitIdle();
        host.click("Rose");
        host.click("btn_send_gift");
        assertTrue(host.until(() -> budi.heard().containsAll(List.of("Ayu: Halo Budi", "Ayu: [Rose]")), 15000));
        assertEquals(9, Wallets.of(StandIns.api().store).of(ayu).getCoin());
        assertEquals(1, LiveRooms.of(StandIns.api().store).find(budi.uid()).candy);

        budi.endLive();
        host.pass(61);
        assertEquals(ViewerFinishActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Budi"));
    }

    /**
     * On mobile data the room asks before it plays: the prompt, which its screen makes
     * uncancellable, stays on back, and a rotation while it shows keeps the room, which asks again.
     */
    @Test
    public void mobileDataPromptStaysOnBackAndRotation() throws Exception {
        AppHost host = new AppHost();
        // the network a receiver hears of as it registers, as on a phone (the host's is mobile data)
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        watch(host, 0);
        assertTrue(host.texts().contains("Continue"));
        host.back();
        assertTrue(host.texts().contains("Continue"));
        host.top().recreate();
        host.waitIdle();
        assertEquals(PAGER, host.top().getClass().getName());
        assertTrue(host.texts().contains("Continue"));
    }

    /**
     * A host names the live and goes live (camera, stream, chat room); a viewer comes in and they
     * chat; ending it shows the live's figures from the server.
     */
    @Test
    public void hostChatAndEnd() throws Exception {
        AppHost host = new AppHost();
        String me = host.signInLive(host.signIn("Budi")).getUid();
        host.launch("cn.sytavia.yogrtkuplay.activity.GoLiveActivity", new Intent());
        host.type("etLiveRoomName", "Evening songs");
        host.click("tvGoLive");
        // the chat login; XmppService tries the room again after 3 s until it is in
        assertTrue(host.until(() -> StandIns.xmpp().occupantCount(LiveRooms.roomName(me)) >= 1, 20000));
        assertEquals(BeautyFaceuLive2Activity.class, host.top().getClass());
        LiveParty ayu = LiveParty.create("Ayu", 0).enter(me);
        host.idle(2000);
        ayu.say("Hello Budi");
        assertTrue(host.until(() -> host.texts().contains("Ayu: Hello Budi"), 15000));
        host.click("live_iv_chat");
        say(host, "Welcome Ayu");
        assertTrue(host.until(() -> ayu.heard().contains("Budi: Welcome Ayu"), 15000));

        host.tap("lv_chat");
        host.click("live_iv_close");
        host.click("OK");
        host.idle(2000);
        assertEquals(AnchorFinishActivity.class, host.top().getClass());
        assertFalse(LiveRooms.of(StandIns.api().store).find(me).live);
        assertTrue(StandIns.xmpp().occupantCount(LiveRooms.roomName(me)) <= 0);
        assertEquals("1", ((TextView) host.find("tvThisViewers")).getText().toString());
    }

    /** A live needs a title of at most 80 characters; without one it does not start. */
    @Test
    public void liveTitleIsRequiredAndShort() {
        AppHost host = new AppHost();
        String me = host.signInLive(host.signIn("Budi")).getUid();
        host.launch("cn.sytavia.yogrtkuplay.activity.GoLiveActivity", new Intent());
        host.click("tvGoLive");
        assertEquals("The title can not be blank", ShadowToast.getTextOfLatestToast());
        host.type("etLiveRoomName", "x".repeat(81));
        host.click("tvGoLive");
        host.idle(1000);
        assertEquals("The length of a live topic can not exceed 80 characters", ShadowToast.getTextOfLatestToast());
        assertEquals(GoLiveActivity.class, host.top().getClass());
        assertEquals(null, LiveRooms.of(StandIns.api().store).find(me));
    }

    /** An empty line is not sent; a viewer the host muted (temp) can't send at all. */
    @Test
    public void emptyAndMutedLinesAreNotSent() throws Exception {
        AppHost host = new AppHost();
        LiveParty budi = watch(host, 0);
        host.click("live_iv_chat");
        say(host, "  ");
        assertEquals("Say something…", ShadowToast.getTextOfLatestToast());
        budi.grant(ayuLive, Affiliation.temp);
        host.idle(1000);
        host.type("et_chat_input", "Hello?");
        host.tapEnd("et_chat_input");
        host.idle(1000);
        assertEquals("You have been banned", ShadowToast.getTextOfLatestToast());
        assertTrue(budi.heard().isEmpty());
    }

    /** A gift that costs more than the viewer's coins is refused: the top-up offer opens instead. */
    @Test
    public void giftBeyondTheCoinsOffersTopUp() throws Exception {
        AppHost host = new AppHost();
        LiveParty budi = watch(host, 5);
        host.click("live_iv_gift");
        host.waitIdle();
        host.click("Heart");
        host.click("btn_send_gift");
        host.idle(2000);
        assertEquals(5, Wallets.of(StandIns.api().store).of(ayu).getCoin());
        assertTrue(LiveGiftApi.of(StandIns.api().store).ledger().isEmpty());
        assertTrue(budi.heard().isEmpty());
        host.click("tvButton1");
        host.waitIdle();
        assertEquals(TopupCoinActivity.class, host.top().getClass());
    }

    /** Choosing the gift just given again, while its combo counts down, keeps the combo button. */
    @Test
    public void sameGiftAgainKeepsTheCombo() throws Exception {
        AppHost host = new AppHost();
        watch(host, 10);
        host.click("live_iv_gift");
        host.waitIdle();
        host.click("Rose");
        host.click("btn_send_gift");
        assertEquals(View.VISIBLE, host.find("btn_send_gift_combo").getVisibility());
        host.click("Rose");
        assertEquals(View.VISIBLE, host.find("btn_send_gift_combo").getVisibility());
    }

    /**
     * A viewer who leaves the room for another screen and comes back still gets the end screen
     * when the host ends the live: the room's check goes on after the room shows again.
     */
    @Test
    public void roomCheckGoesOnAfterAnotherScreen() throws Exception {
        AppHost host = new AppHost();
        LiveParty budi = watch(host, 0);
        host.launch(TopupCoinActivity.class.getName(), new Intent());
        host.waitIdle();
        host.back();
        host.waitIdle();
        budi.endLive();
        host.pass(61);
        assertEquals(ViewerFinishActivity.class, host.top().getClass());
    }

    /** The room's own launch helper, by the house id, opens the viewer pager on that live. */
    @Test
    public void roomHelperOpensTheViewerPager() throws Exception {
        AppHost host = new AppHost();
        host.signInLive(host.signIn("Ayu"));
        LiveParty budi = LiveParty.create("Budi", 0).goLive("Budi's live");
        host.launch("cn.sytavia.yogrtkuplay.activity.GoLiveActivity", new Intent());
        host.waitIdle();
        ElnolinLiveClientFragmentV4.actives(host.top(), budi.uid(), null);
        host.waitIdle();
        assertEquals(PAGER, host.top().getClass().getName());
        assertTrue(host.until(() -> StandIns.xmpp().occupantCount(LiveRooms.roomName(budi.uid())) >= 2, 20000));
    }
}
