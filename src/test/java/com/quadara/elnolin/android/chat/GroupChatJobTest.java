/*
 * Runs one group scenario across both sides. The owner's group is made directly through GroupApi,
 * and Ayu's join request goes through the info page's action button. The owner's acceptance is
 * answered through GroupApi again, not through the screens. After img_chat opens the chat, the
 * owner's group message and Ayu's reply are checked on screen and on the owner's push connection.
 */
package com.quadara.elnolin.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import co.elnolin.commons.http.group.GroupOperationBean;

import com.elnolin.push.common.protobuffer.PushMessageProtos;
import com.quadara.elnolin.android.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.api.GroupApi;
import standin.push.PushPeer;

/**
 * Group chat: the user asks to join another user's group from its info page, the owner accepts,
 * and in GroupChatActivity the owner's message shows and the user's reaches the owner.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void memberChatsWithTheGroupOwner() {
        long me = host.signIn("Ayu");
        PushPeer peer = host.peer("Budi");
        // The owner's uid is the peer's uid string parsed to a long; the created group's id is
        // kept for the intent extra and the later checks.
        String group = GroupApi.of().create(Long.parseLong(peer.uid()), "Hikers", "Weekend walks", "Friends").id;
        host.launch();
        host.waitIdle();
        host.launch("com.quadara.elnolin.android.groupcreate.GroupInfoActivity", new Intent().putExtra("groupid", group));
        host.waitIdle();
        host.click("btn_action");
        host.waitIdle();
        // Waits at most 15 s for Ayu to be online on the push server before the acceptance and the
        // group message.
        for (int t = 0; t < 30 && !StandIns.push().isOnline(String.valueOf(me)); t++) {
            host.idle(500);
        }
        GroupOperationBean accept = new GroupOperationBean();
        accept.setGroup_id(group);
        // The request to accept is picked out by group id and requesting uid; true accepts it.
        accept.setRequest_uid(me);
        GroupApi.of().answer(Long.parseLong(peer.uid()), accept, true);
        host.idle(1000);

        host.click("img_chat");
        host.waitIdle();
        peer.sayToGroup(group, "Welcome Ayu");
        // idle lets the pushed message arrive before waitIdle settles the screen.
        host.idle(1000);
        host.waitIdle();
        host.type("chat_input", "Thanks Budi");
        host.click("sign");
        host.waitIdle();

        assertEquals(GroupChatActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Welcome Ayu"));
        assertTrue(host.texts().contains("Thanks Budi"));
        PushMessageProtos.PushMessage sent = peer.await(m -> m.getContent().equals("Thanks Budi"), 10000);
        // The group id on Budi's copy shows the reply went to the group, not as a 1:1 message.
        assertEquals(group, sent.getGroupID());
    }
}
