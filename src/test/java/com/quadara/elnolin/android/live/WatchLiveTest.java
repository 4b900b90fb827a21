/*
 * Runs a viewer's visit to a live room through AppHost, while RoomMembers act as hosts and as
 * another viewer on their own clients. The effects are then checked in the server store through
 * Lives. The second test makes the room chat's login clash and counts the join-failure lines
 * logged under LiveTag. The text helper at the end reads a TextView by id and is shared with the
 * host-side tests in this package.
 */
package com.quadara.elnolin.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.live.Room;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.host.RoomMember;
import com.quadara.elnolin.android.live.ui.LiveActivity;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.swiperecycleview.SwipeRecyclerView;

import io.agora.rtm.RtmClient;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandIns;
import standin.api.Lives;

/**
 * Watch live: the live tab lists the rooms that hosts started; a viewer joins one, sees its host,
 * viewers and chat, sends a chat line the host receives and likes the room, then leaves. The hosts
 * and the other viewer are RoomMembers (second clients through the stand-ins' API).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {

    @Test
    public void viewerJoinsChatsLikesAndLeaves() {
        AppHost host = new AppHost();
        // Budi goes live before Citra, so the list shows Citra's room at the top and Budi's
        // further down.
        new RoomMember("Budi").goLive("Morning chat", Room.LiveType.LIVE);
        RoomMember citra = new RoomMember("Citra").goLive("Cooking at home", Room.LiveType.LIVE);
        long me = host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        host.click("Live");
        host.waitIdle();
        assertTrue(host.texts().containsAll(Arrays.asList("Citra", "Cooking at home")));
        RecyclerView list = ((SwipeRecyclerView) host.find("IIContent")).getRecyclerView();
        // Budi's row is off screen until the list scrolls to it.
        list.scrollToPosition(2);
        host.idle(200);
        assertTrue(host.texts().containsAll(Arrays.asList("Budi", "Morning chat")));
        // Scrolling back to the top puts Citra's cover first, so the ivPic click below opens her
        // room.
        list.scrollToPosition(0);
        host.idle(200);

        host.click("ivPic");
        host.waitIdle();
        assertEquals(LiveActivity.class, host.top().getClass());
        assertEquals("Citra", text(host, "txt_name"));
        // The user_count includes the host: Ayu and Dewi make 3, just as one viewer makes 2 in the
        // host's own test.
        RoomMember dewi = new RoomMember("Dewi").watch(citra.uid, citra.lid);
        dewi.say("hello everyone");
        // the room's chat carries these to the screen as they come
        assertTrue(host.until(() -> "3".equals(text(host, "user_count"))
                && host.texts().toString().contains("hello everyone"), 15000));

        host.click("btn_chat");
        host.keyboard(true);
        host.type("edit_chat", "Hi Citra");
        host.click("btn_send");
        host.keyboard(false);
        // Each tap on the room's content counts as one like, so these two taps make the likeAmount
        // of 2 checked below.
        host.click("layout_content");
        host.click("layout_content");
        // Gives the chat line and the likes 3.5 s to reach Citra's client and the server before
        // the checks run.
        host.idle(3500);
        assertTrue(host.until(() -> citra.chat().size() >= 2, 15000));
        // Citra receives Dewi's line before Ayu's, in the order they were sent.
        assertEquals(Arrays.asList("hello everyone", "Hi Citra"), citra.chat());
        assertEquals(Arrays.asList("Ayu", "Ayu"), citra.from(6));
        Lives.Live room = Lives.of(StandIns.api().store).room(citra.uid);
        assertEquals(2, room.likeAmount);
        assertTrue(room.viewers.contains(me));

        // Going back leaves the room, so Ayu must no longer be among its viewers.
        host.back();
        host.waitIdle();
        assertEquals(MainScreenActivity.class, host.top().getClass());
        assertFalse(room.viewers.contains(me));
    }

    /** A room's chat that can't be joined (the account's chat signed in on another phone) is tried again seconds apart. */
    @Test
    public void failedChatJoinIsTriedAgainLater() throws Exception {
        AppHost host = new AppHost();
        new RoomMember("Citra").goLive("Cooking at home", Room.LiveType.LIVE);
        host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        host.click("Live");
        host.waitIdle();
        host.click("ivPic");
        host.waitIdle();
        host.back();
        host.waitIdle();
        Application app = RuntimeEnvironment.getApplication();
        // A second RTM client logs in with the same account id, which, as the test's doc says,
        // stands for the account's chat being signed in on another phone.
        RtmClient.createInstance(app, app.getString(R.string.agora_app_id), null)
                .login(null, UtilsFactory.accountUtils().getKuPlayId(), null);

        // Clearing the log first means only lines from the next visit are counted.
        ShadowLog.clear();
        host.click("ivPic");
        host.idle(2500);
        long failures = ShadowLog.getLogsForTag("LiveTag").stream()
                .filter(log -> log.msg.startsWith("joinChannel 失败")).count();
        // Retries seconds apart leave room for one to three failed joins within 2.5 s; more than
        // three would mean retrying without the pause.
        assertTrue("joins failed: " + failures, failures >= 1 && failures <= 3);
    }

    /**
     * Package-private and static, so that other tests in this package can read a TextView's text
     * by its view id.
     */
    static String text(AppHost host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }
}
