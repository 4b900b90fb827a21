package com.quadara.elnolin.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import co.elnolin.commons.http.live.Room;

import com.quadara.elnolin.android.live.bean.LiveUser;
import com.quadara.elnolin.android.live.presenter.LiveSeatPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Seat rules of a live room (LiveSeatPresenter): an audio room seats 8 guests and a multi-guest
 * room 5 beside the host's tile; a guest sits once, takes the first free seat, and a seat freed by
 * leaving is taken again. The seats go to the room's other members as JSON with the room's kind.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSeatsTest {

    private Activity activity;
    private RelativeLayout parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new RelativeLayout(activity);
    }

    private static LiveUser user(int n) {
        LiveUser user = new LiveUser();
        user.setUid("10" + n);
        user.setLid(n);
        user.setName("Guest " + n);
        return user;
    }

    @Test
    public void audioRoomSeatsEightOnceEach() {
        LiveSeatPresenter seats = new LiveSeatPresenter(activity);
        seats.initSeatView(Room.LiveType.AUDIO_LIVE, parent, null);
        for (int n = 1; n <= 8; n++) {
            assertNotNull(seats.joinSeat(user(n)));
        }
        assertNull("a ninth guest finds no seat", seats.joinSeat(user(9)));
        assertNull("a guest sits once", seats.joinSeat(user(3)));
        assertTrue(seats.leaveSeat("103"));
        assertEquals(2, seats.joinSeat(user(9)).getUser().getSeatNum());
        String json = seats.getSeatsJson();
        assertTrue(json.contains("\"type\":\"AUDIO_LIVE\""));
        assertTrue(json.contains("Guest 9"));
    }

    @Test
    public void multiGuestRoomSeatsFiveBesideTheHost() {
        LiveSeatPresenter seats = new LiveSeatPresenter(activity);
        seats.initSeatView(Room.LiveType.MULTI_GUEST_LIVE, parent, null);
        assertNotNull(seats.getHostSeat());
        for (int n = 1; n <= 5; n++) {
            assertNotNull(seats.joinSeat(user(n)));
        }
        assertNull(seats.joinSeat(user(6)));
    }
}
