package com.quadara.elnolin.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.host.RoomMember;
import com.quadara.elnolin.android.live.ui.AnchorFinishActivity;
import com.quadara.elnolin.android.live.ui.GoLiveActivity;
import com.quadara.elnolin.android.live.ui.LiveActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.api.Accounts;
import standin.api.Lives;

/**
 * Host live: an anchor of level 7 (as the account holds it on the server) goes live from the live
 * tab, a viewer (a RoomMember) comes, chats, likes and sends a gift, and ending the stream shows
 * the room's figures.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLiveTest {

    @Test
    public void anchorGoesLiveAndEndsWithFigures() {
        AppHost host = new AppHost();
        long me = goLive(host, "Evening songs");
        Accounts.User account = Accounts.of(StandIns.api().store).user(me);
        assertEquals(LiveActivity.class, host.top().getClass());
        Lives.Live room = Lives.of(StandIns.api().store).living(me);
        assertEquals("Evening songs", room.title);

        RoomMember budi = new RoomMember("Budi").coins(100).watch(me, account.profile.getLid());
        budi.say("nice song");
        budi.like(me, 3);
        assertEquals(0, budi.sendGift(me, 2));
        // the room's chat carries these to the host's screen as they come (the gift's line for a while)
        assertTrue(host.until(() -> host.texts().contains("send Heart"), 15000));
        assertTrue(host.until(() -> "2".equals(WatchLiveTest.text(host, "user_count"))
                && host.texts().toString().contains("nice song"), 15000));

        host.click("btn_close");
        assertTrue(host.texts().contains("End broadcast"));
        host.click("tvButton1");
        host.waitIdle();
        assertEquals(AnchorFinishActivity.class, host.top().getClass());
        // candies 10 (a Heart), viewers 1, likes 3
        assertEquals("10", WatchLiveTest.text(host, "tvThisCandy"));
        assertEquals("1", WatchLiveTest.text(host, "tvThisViewers"));
        assertEquals("3", WatchLiveTest.text(host, "tvDailyLikes"));
        assertEquals(null, Lives.of(StandIns.api().store).living(me));
    }

    /** A stream of an hour and more ends with its length as hours, minutes and seconds. */
    @Test
    public void streamOverAnHourShowsItsLength() {
        AppHost host = new AppHost();
        long me = goLive(host, "Long night");
        Lives.of(StandIns.api().store).living(me).startTime -= 3725 * 1000L;

        host.click("btn_close");
        host.click("tvButton1");
        host.waitIdle();
        assertEquals(AnchorFinishActivity.class, host.top().getClass());
        // 1 h 2 min 5 s before the end, and the few seconds the test itself takes
        String length = WatchLiveTest.text(host, "tvThisDuration");
        assertTrue(length, length.matches("01:02:\\d\\d"));
    }

    /** Ayu, an anchor of level 7, goes live from the live tab under the given title; gives her uid. */
    private static long goLive(AppHost host, String title) {
        long me = host.signIn("Ayu");
        Accounts.User account = Accounts.of(StandIns.api().store).user(me);
        account.profile.setExp(10240);
        account.profile.setAnchor(true);
        host.launch();
        host.waitIdle();
        host.click("Live");
        host.waitIdle();
        host.click("ivGoLive");
        host.waitIdle();
        assertEquals(GoLiveActivity.class, host.top().getClass());
        host.type("etLiveRoomName", title);
        host.click("tvGoLive");
        host.waitIdle();
        return me;
    }
}
