package com.quadara.elnolin.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quadara.elnolin.android.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.api.ChatApi;
import standin.push.PushPeer;

/**
 * Notifications: another user follows the user; the push shows a system notification and the
 * follow stands in NotificationActivity's list.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void followIsNotifiedAndListed() {
        long me = host.signIn("Ayu");
        PushPeer peer = host.peer("Budi");
        host.launch();
        host.waitIdle();
        for (int t = 0; t < 30 && !StandIns.push().isOnline(String.valueOf(me)); t++) {
            host.idle(500);
        }
        ChatApi.of().follow(Long.parseLong(peer.uid()), me);
        host.idle(1000);
        host.waitIdle();
        assertEquals("[New followers: Budi followed you]", host.notifications().toString());
        host.launch("com.quadara.elnolin.android.notification.NotificationActivity", new Intent());
        host.waitIdle();
        assertEquals(NotificationActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Budi followed you"));
    }
}
