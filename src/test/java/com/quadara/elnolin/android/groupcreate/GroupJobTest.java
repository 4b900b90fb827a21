package com.quadara.elnolin.android.groupcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quadara.elnolin.android.choose.ChooseUserActivity;
import com.quadara.elnolin.android.host.AppHost;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.api.GroupApi;
import standin.api.Groups;
import standin.push.PushPeer;

/**
 * Groups: from the landing page the user creates a group (a two-letter name is refused first)
 * at the nearest place the place picker lists,
 * accepts another user's join request in the member list and makes them admin, and finds the
 * group under My groups. The owner renames a group (GroupUpdateActivity; a two-letter name is
 * refused) and shares it to a chat (ChooseUserActivity), which reaches the other user.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void createAcceptMakeAdminAndList() throws Exception {
        long me = host.signIn("Ayu");
        PushPeer peer = host.peer("Budi");
        // The gallery needs one image for the avatar pick later on.
        host.addImage(new File("src/test/resources/media/sky.jpg"));
        host.launch("com.quadara.elnolin.android.groupcreate.GroupLandingActivity", new Intent());
        host.waitIdle();
        host.click("create_container");
        host.waitIdle();
        // A two-letter name is refused, so Done leaves the create screen on top.
        host.type("edit_group_name", "Hi");
        host.click("txt_done");
        assertEquals(GroupCreateActivity.class, host.top().getClass());
        host.type("edit_group_name", "Hikers");
        host.type("edit_about", "Weekend walks");
        StandIns.content(new File("stubs/server/standin/content/places.json"));
        host.locate(-8.41, 115.19);
        host.click("layout_location");
        host.idle(1000);
        host.waitIdle();
        // nearest first: the content lists Riverside Park first
        assertTrue(host.texts().indexOf("Corner Coffee") < host.texts().indexOf("Riverside Park"));
        host.click("Corner Coffee");
        host.waitIdle();
        host.click("avatar_layout");
        host.waitIdle();
        host.click("gallery_image");
        host.waitIdle();
        host.click("Done");
        host.waitIdle();
        host.click("title_done_linear");
        host.waitIdle();
        // The category is chosen before Done and CONTINUE finish the creation.
        host.click("Sports");
        host.click("txt_done");
        host.click("CONTINUE");
        host.waitIdle();
        assertEquals(GroupInfoActivity.class, host.top().getClass());
        // The new group's id arrives as the "groupid" extra of the info screen.
        String group = host.top().getIntent().getStringExtra("groupid");
        Groups.Entry entry = Groups.of(StandIns.api().store).get(group);
        assertEquals("Hikers", entry.name);
        assertEquals("Corner Coffee", entry.poi);

        // Budi asks to join through the API, so his request shows in the member list.
        GroupApi.of().apply(Long.parseLong(peer.uid()), group);
        host.click("layout_members");
        host.waitIdle();
        assertTrue(host.texts().contains("Budi"));
        host.click("img_add");
        // The second of waiting lets the accepted request reach the stored member set before it is
        // checked.
        host.idle(1000);
        host.waitIdle();
        assertTrue(entry.members.contains(Long.parseLong(peer.uid())));
        // Opens the menu behind img_more#1 and makes that member an admin.
        host.click("img_more#1");
        host.click("Assign as admin");
        host.idle(1000);
        host.waitIdle();
        assertTrue(entry.admins.contains(Long.parseLong(peer.uid())));

        // The group must be listed under My groups opened for Ayu's uid.
        host.launch("com.quadara.elnolin.android.profilev2.ui.MyGroupActivity",
                new Intent().putExtra("bundle_uid", String.valueOf(me)));
        host.waitIdle();
        assertTrue(host.texts().contains("Hikers"));
    }

    @Test
    public void ownerUpdatesTheGroupAndInvitesAChat() {
        long me = host.signIn("Ayu");
        PushPeer peer = host.peer("Budi");
        // The group is created through the API with Ayu as its owner.
        String group = GroupApi.of().create(me, "Hikers", "Weekend walks", "Friends").id;
        host.launch("com.quadara.elnolin.android.chat.ChatActivity", new Intent().putExtra("uid", peer.uid()));
        host.waitIdle();
        // This message puts Budi in Ayu's chats, where the share picker finds him later.
        host.type("chat_input", "Hi Budi");
        host.click("sign");
        host.waitIdle();
        host.launch("com.quadara.elnolin.android.groupcreate.GroupInfoActivity", new Intent().putExtra("groupid", group));
        host.waitIdle();
        host.click("menu_edit");
        host.waitIdle();
        // The update screen refuses "Hi" just as creation does.
        host.type("edit_group_name", "Hi");
        host.click("txt_save");
        assertEquals(GroupUpdateActivity.class, host.top().getClass());
        host.type("edit_group_name", "Hill walkers");
        host.click("txt_save");
        // The rename is checked both in the store and on the info screen.
        host.idle(1000);
        host.waitIdle();
        Groups.Entry entry = Groups.of(StandIns.api().store).get(group);
        assertEquals("Hill walkers", entry.name);
        assertTrue(host.texts().contains("Hill walkers"));

        host.click("img_share");
        host.click("btn_share_to_chat");
        host.click("I understand");
        host.click("CHAT");
        host.click("Budi");
        host.click("SEND");
        host.waitIdle();
        // Waits up to ten seconds for a push to Budi whose dictionary holds "70", then checks that
        // it carries this group's id.
        String dict = peer.await(m -> m.getDict().contains("\"70\""), 10000).getDict();
        assertTrue(dict, dict.contains("\"groupID\": \"" + group + "\""));
    }

    @Test
    public void sharingAGroupThatIsNotStoredHereIsNotShownAsSent() {
        host.signIn("Ayu");
        PushPeer peer = host.peer("Budi");
        host.launch("com.quadara.elnolin.android.chat.ChatActivity", new Intent().putExtra("uid", peer.uid()));
        host.waitIdle();
        host.type("chat_input", "Hi Budi");
        host.click("sign");
        host.waitIdle();
        // Group id "123" was never created in the store.
        host.launch("com.quadara.elnolin.android.choose.ChooseUserActivity", new Intent().putExtra("groupid", "123"));
        host.waitIdle();
        host.click("I understand");
        host.click("CHAT");
        host.click("Budi");
        host.click("SEND");
        host.waitIdle();
        // The share must show no success toast and leave the picker open.
        assertNotEquals("Share succeeded", ShadowToast.getTextOfLatestToast());
        assertEquals(ChooseUserActivity.class, host.top().getClass());
    }
}
