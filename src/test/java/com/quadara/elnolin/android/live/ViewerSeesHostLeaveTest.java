package com.quadara.elnolin.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import co.elnolin.commons.http.live.Room;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.host.RoomMember;
import com.quadara.elnolin.android.live.ui.LiveActivity;
import com.quadara.elnolin.android.live.ui.ViewerFinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What a viewer sees when the host leaves: a video room waits for the host to come back; an audio
 * room ends for the viewer with the host's finish screen (LiveActivity, LiveEvent type 2).
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerSeesHostLeaveTest {

    @Test
    public void videoRoomWaitsForHost() {
        AppHost host = new AppHost();
        RoomMember citra = new RoomMember("Citra").goLive("Cooking at home", Room.LiveType.LIVE);
        watch(host, citra);
        assertEquals(View.GONE, host.top().findViewById(com.quadara.elnolin.android.R.id.layout_wait).getVisibility());
        citra.endLive();
        assertTrue(host.until(() -> host.top().findViewById(com.quadara.elnolin.android.R.id.layout_wait).getVisibility() == View.VISIBLE, 15000));
        assertEquals(LiveActivity.class, host.top().getClass());
    }

    @Test
    public void audioRoomEndsWithHostsFinishScreen() {
        AppHost host = new AppHost();
        RoomMember citra = new RoomMember("Citra").goLive("Singing", Room.LiveType.AUDIO_LIVE);
        watch(host, citra);
        // the room turned to audio from the host's seats: the seat button shows
        assertTrue(host.texts().contains("Join"));
        citra.endLive();
        assertTrue(host.until(() -> host.top() instanceof ViewerFinishActivity, 15000));
        assertTrue(host.texts().contains("Chat"));
    }

    private static void watch(AppHost host, RoomMember citra) {
        host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        host.click("Live");
        host.waitIdle();
        host.click("ivPic");
        host.waitIdle();
    }
}
