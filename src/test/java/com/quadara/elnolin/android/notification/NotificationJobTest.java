/*
 * Each test uses one AppHost to sign in, add one or two peers, start the app, and then wait until
 * the push service reports the user online. Only after that does it trigger something from another
 * account, such as a follow, a chat, a like, a comment or a gift. The result is checked in two
 * places: `host.notifications()`, the system notifications as a list of "title: text" strings, and
 * the screen a tap on one of them opens. `awaitNotification` handles the timing for chat
 * notifications, which appear only after a delay.
 */
package com.quadara.elnolin.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;
import java.util.Map;

import com.quadara.elnolin.android.chat.ChatActivity;
import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.api.ChatApi;
import standin.api.Posts;
import standin.api.Wallets;
import standin.push.PushPeer;

/**
 * Notifications: another user follows the user; the push shows a system notification and the
 * follow stands in NotificationActivity's list. Chats from two people make one notification that
 * opens the Chats page (PushScreen); after it the next chat's notification opens that chat.
 * One follower's notification, tapped with the app in the background, opens their profile.
 * Another user's like and comment on the user's post and gift to the profile come as pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {

    /**
     * As a JUnit rule, the host is run around each test method, and JUnit builds a new instance of
     * the class for every test, so no test sees another's screens or notifications.
     */
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void followIsNotifiedAndListed() {
        long me = host.signIn("Ayu");
        PushPeer peer = host.peer("Budi");
        host.launch();
        host.waitIdle();
        // This polls at most 30 times, 500 ms apart (about 15 s), and stops as soon as the push
        // service sees the user's id online. A timeout does not fail here; the later assertions
        // do.
        for (int t = 0; t < 30 && !StandIns.push().isOnline(String.valueOf(me)); t++) {
            host.idle(500);
        }
        // The peer's uid comes as a string and is parsed to the long the follow call takes. The
        // follower is the peer and the one followed is the signed-in user.
        ChatApi.of().follow(Long.parseLong(peer.uid()), me);
        // Lets a second pass so the push can reach the app, then settles any work that is still
        // queued before the notifications are read.
        host.idle(1000);
        host.waitIdle();
        // The whole list is compared, so exactly one notification must be up: title "New
        // followers", text "Budi followed you".
        assertEquals("[New followers: Budi followed you]", host.notifications().toString());
        host.launch("com.quadara.elnolin.android.notification.NotificationActivity", new Intent());
        host.waitIdle();
        assertEquals(NotificationActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Budi followed you"));
    }

    @Test
    public void oneFollowerTappedInTheBackgroundOpensTheirProfile() {
        long me = host.signIn("Ayu");
        PushPeer peer = host.peer("Budi");
        host.launch();
        host.waitIdle();
        for (int t = 0; t < 30 && !StandIns.push().isOnline(String.valueOf(me)); t++) {
            host.idle(500);
        }
        // Back on the main screen leaves no activity (checked on the next line), so the follow
        // below arrives with the app in the background.
        host.back();
        host.waitIdle();
        assertEquals(null, host.top());
        ChatApi.of().follow(Long.parseLong(peer.uid()), me);
        host.idle(1000);
        host.waitIdle();
        // The notification is matched by its text; the tap has to start the app from nothing and
        // land on the follower's profile.
        host.tapNotification("Budi followed you");
        host.waitIdle();
        assertEquals(ProfileMainActivity.class, host.top().getClass());
        assertTrue(host.texts().contains(peer.uid()));
    }

    @Test
    public void likeCommentAndGiftOfAnotherUserAreNotified() throws Exception {
        long me = host.signIn("Ayu");
        PushPeer peer = host.peer("Budi");
        long budi = Long.parseLong(peer.uid());
        // The post is created directly in the store as Ayu's, and its pid is the target of Budi's
        // like and comment below.
        long pid = Posts.of(StandIns.api().store).post("Ayu", "Sunset", AppHost.LATITUDE, AppHost.LONGITUDE).post.getPid();
        Wallets.of(StandIns.api().store).addCoin(budi, 100);
        host.launch("com.quadara.elnolin.android.notification.NotificationActivity", new Intent());
        host.waitIdle();
        for (int t = 0; t < 30 && !StandIns.push().isOnline(String.valueOf(me)); t++) {
            host.idle(500);
        }
        host.call(budi, "/posts/like", Map.of("pid", pid));
        host.call(budi, "/posts/comments", Map.of("pid", pid, "content", "{\"content\":\"Lovely\"}"));
        // The gift is sent from Budi's account with gift id 1 and quantity 1, and targets the
        // signed-in user.
        host.call(budi, "/account/gifts/send", Map.of("id", 1, "quantity", 1, "target", me));
        awaitNotification();
        // Two notifications are expected: the comment under "Likes and comments" and the gift
        // under "Chat". The like has no entry of its own here, although NotificationActivity lists
        // it.
        assertEquals("[Likes and comments: Budi commented: Lovely, Chat: Budi: gift]", host.notifications().toString());
        assertTrue(host.texts().containsAll(List.of("Budi likes your post", "Budi commented:")));
    }

    @Test
    public void chatNotificationOpensChatsThenTheChat() {
        long me = host.signIn("Ayu");
        PushPeer budi = host.peer("Budi");
        PushPeer citra = host.peer("Citra");
        host.launch();
        host.waitIdle();
        // The settings_greeting switch is flipped on the notification settings screen before any
        // chat arrives; the chat checks below run with it changed.
        host.launch("com.quadara.elnolin.android.options.NotificationSettingActivity", new Intent());
        host.waitIdle();
        host.click("settings_greeting");
        host.back();
        host.waitIdle();
        for (int t = 0; t < 30 && !StandIns.push().isOnline(String.valueOf(me)); t++) {
            host.idle(500);
        }
        // Two senders write before the debounce has fired, which gives one chat notification for
        // both.
        budi.sayTo(String.valueOf(me), "Hello Ayu");
        citra.sayTo(String.valueOf(me), "Hi Ayu");
        awaitNotification();
        host.tapNotification("Chat");
        host.waitIdle();
        assertEquals(MainScreenActivity.class, host.top().getClass());
        // Page 1 of the main view pager is the Chats page that the tap on a notification with two
        // senders opens.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) host.find("main_viewpager")).getCurrentItem());

        // the tap cleared the notification's senders (PushScreen), so one sender's chat opens at once
        budi.sayTo(String.valueOf(me), "Are you there?");
        // Only Budi writes now, so the notification has one sender and its tap opens ChatActivity
        // directly.
        awaitNotification();
        host.tapNotification("Chat");
        host.waitIdle();
        assertEquals(ChatActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Are you there?"));
    }

    /** Chat notifications go up 2 s after the last message (NotificationTools' debounce). */
    private void awaitNotification() {
        // This waits up to about 15 s for a first notification. The extra 2.5 s after it lets the
        // 2 s debounce pass, so the notification for the last message has been posted.
        for (int t = 0; t < 30 && host.notifications().isEmpty(); t++) {
            host.idle(500);
        }
        host.idle(2500);
    }
}
