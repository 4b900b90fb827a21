package com.quadara.elnolin.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.elnolin.commons.http.live.Room;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.host.RoomMember;
import com.quadara.elnolin.android.live.ui.RankingActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rankings: from the live tab's top fans, RankingActivity lists the hosts by candies received and,
 * on its sent tab, the senders by coins spent; the period dialog (RankingTitleDialog) asks again
 * for the week.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Test
    public void rankingListsByAmount() {
        AppHost host = new AppHost();
        RoomMember budi = new RoomMember("Budi").goLive("Morning chat", Room.LiveType.LIVE);
        RoomMember citra = new RoomMember("Citra").goLive("Cooking at home", Room.LiveType.LIVE);
        // viewers' gifts: Dewi a Crown (200) to Citra, Eko two Kisses (50) to Budi, Fajar a Heart (10) to Citra
        new RoomMember("Dewi").coins(300).watch(citra.uid, citra.lid).sendGift(citra.uid, 4);
        RoomMember eko = new RoomMember("Eko").coins(100).watch(budi.uid, budi.lid);
        eko.sendGift(budi.uid, 3);
        eko.sendGift(budi.uid, 3);
        new RoomMember("Fajar").coins(10).watch(citra.uid, citra.lid).sendGift(citra.uid, 2);
        host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        host.click("Live");
        host.waitIdle();
        host.click("header_fans_container");
        host.waitIdle();
        assertEquals(RankingActivity.class, host.top().getClass());
        assertTrue(host.texts().toString().contains("1, Citra, 210, Candies, 2, Budi, 100, Candies"));
        host.click("tvRight");
        host.waitIdle();
        String senders = "1, Dewi, 200, Coins spent, 2, Eko, 100, Coins spent, 3, Fajar, 10, Coins spent";
        assertTrue(host.texts().toString().contains(senders));
        host.click("rlTitlePopup");
        assertTrue(host.texts().containsAll(Arrays.asList("Daily", "Weekly", "Monthly")));
        host.click("tvWeek");
        host.waitIdle();
        assertEquals("Weekly", host.texts().get(0));
        assertTrue(host.texts().toString().contains(senders));
    }
}
