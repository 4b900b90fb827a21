package com.quadara.elnolin.android.groupcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.push.NotificationTools;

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
 * The rules of a group's member screen (GroupMemberAdapter and its requests): a denied join
 * request, one another manager answered first, one over the member cap; the roles' tags, taking an
 * admin role back, and removing a member, also one who had already gone.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRulesTest {

    /**
     * After each test, end() closes the activities and services, so one test's screens and push
     * connections do not reach the next test in this JVM.
     */
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void joinRequestsDeniedHandledElsewhereAndOverTheCap() {
        long me = host.signIn("Ayu");
        PushPeer budi = host.peer("Budi");
        String group = GroupApi.of().create(me, "Hikers", "Weekend walks", "Friends").id;
        Groups.Entry entry = Groups.of(StandIns.api().store).get(group);
        openMembers(group);
        GroupApi.of().apply(uid(budi), group);
        host.until(() -> host.texts().contains("Budi"), 10000);
        // The delete icon on Budi's pending row denies his request. The test waits up to 10 s for
        // a push message to Budi whose dict holds the quoted "34", then checks he is neither a
        // member nor listed.
        tapInRow("Budi", R.id.img_delete);
        budi.await(m -> m.getDict().contains("\"34\""), 10000);
        assertFalse(entry.members.contains(uid(budi)));
        assertFalse(host.texts().contains("Budi"));

        PushPeer citra = host.peer("Citra");
        GroupApi.of().apply(uid(citra), group);
        host.until(() -> host.texts().contains("Citra"), 10000);
        // The creator denies Citra through the API first, so the later add tap meets a request
        // that is already handled. The app answers with the "Other has handler" toast and drops
        // the row within 5 s.
        GroupApi.of().answer(me, request(group, citra), false);
        tapInRow("Citra", R.id.img_add);
        assertTrue(ShadowToast.showedToast("Other has handler"));
        assertFalse(entry.members.contains(uid(citra)));
        host.until(() -> !host.texts().contains("Citra"), 5000);
        assertFalse(host.texts().contains("Citra"));

        PushPeer dewi = host.peer("Dewi");
        GroupApi.of().apply(uid(dewi), group);
        host.until(() -> host.texts().contains("Dewi"), 10000);
        // Adds negative ids, counting down from -1, until members reaches Groups.MEMBER_LIMIT. For
        // example, a group holding only its creator gets LIMIT-1 fillers, so the add tap meets a
        // full group.
        for (long filler = 1; entry.members.size() < Groups.MEMBER_LIMIT; filler++) {
            entry.members.add(-filler);
        }
        tapInRow("Dewi", R.id.img_add);
        assertTrue(ShadowToast.showedToast("Group number limit: Dewi"));
        assertFalse(entry.members.contains(uid(dewi)));
        // After the refusal, Dewi's row still shows its add icon.
        assertEquals(View.VISIBLE, row("Dewi").findViewById(R.id.img_add).getVisibility());
    }

    @Test
    public void rolesAdminTakenBackAndMembersRemoved() {
        long me = host.signIn("Ayu");
        PushPeer budi = host.peer("Budi");
        PushPeer citra = host.peer("Citra");
        PushPeer dewi = host.peer("Dewi");
        String group = GroupApi.of().create(me, "Hikers", "Weekend walks", "Friends").id;
        Groups.Entry entry = Groups.of(StandIns.api().store).get(group);
        // Each peer applies and the creator accepts, so all three are members before the screen
        // opens.
        for (PushPeer peer : new PushPeer[]{budi, citra, dewi}) {
            GroupApi.of().apply(uid(peer), group);
            GroupApi.of().answer(me, request(group, peer), true);
        }
        // Budi is made admin through the API before the list loads, so his row's tag reads
        // "Admin".
        GroupApi.of().admin(me, request(group, budi), true);
        openMembers(group);
        // "Creator" matches the creator's row by its tag, because row() also compares txt_tag.
        host.until(() -> host.texts().containsAll(java.util.List.of("Creator", "Budi", "Citra", "Dewi")), 10000);
        assertEquals("Admin", ((TextView) row("Budi").findViewById(R.id.txt_tag)).getText().toString());
        assertEquals(View.GONE, row("Creator").findViewById(R.id.img_more).getVisibility());
        tapInRow("Budi", R.id.img_more);
        host.click("Deny admin role");
        host.until(() -> !entry.admins.contains(uid(budi)), 5000);
        assertFalse(entry.admins.contains(uid(budi)));

        // Counts the open windows before the removal, so the test can check later that the confirm
        // dialog closed and no extra window stayed.
        int windows = host.windows().size();
        // Dewi leaves the server's member list behind the screen's back. The removal then targets
        // a member who is already gone, and the latest toast starts with "Member not group".
        entry.members.remove(uid(dewi));
        tapInRow("Dewi", R.id.img_more);
        host.click("Remove from group");
        assertTrue(host.texts().contains("Remove this member from the group?"));
        host.click("btn_confirm");
        host.until(() -> host.windows().size() == windows, 5000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Member not group"));
        assertEquals(windows, host.windows().size());

        tapInRow("Citra", R.id.img_more);
        host.click("Remove from group");
        host.click("btn_confirm");
        host.until(() -> !host.texts().contains("Citra"), 5000);
        assertFalse(entry.members.contains(uid(citra)));
        assertFalse(host.texts().contains("Citra"));
    }

    /** The member screen opened from a notification stays in front when rotated. */
    @Test
    public void membersOpenedFromANotificationStayWhenRotated() {
        long me = host.signIn("Ayu");
        String group = GroupApi.of().create(me, "Hikers", "Weekend walks", "Friends").id;
        // Starts the member screen directly, with the group id and the group notification's
        // notif_id extra.
        host.launch("com.quadara.elnolin.android.groupcreate.GroupMemberActivity", new Intent().putExtra("groupid", group)
                .putExtra("notif_id", NotificationTools.MSG_NOTIFYTION_GROUP));
        host.waitIdle();
        // recreate() rebuilds the top activity as a rotation does. Afterwards the top must still
        // be GroupMemberActivity.
        host.top().recreate();
        host.waitIdle();

        assertEquals("com.quadara.elnolin.android.groupcreate.GroupMemberActivity", host.top().getClass().getName());
    }

    /**
     * waitIdle after the launch and after the click lets the info screen and the member list's
     * requests settle.
     */
    private void openMembers(String group) {
        host.launch("com.quadara.elnolin.android.groupcreate.GroupInfoActivity", new Intent().putExtra("groupid", group));
        host.waitIdle();
        host.click("layout_members");
        host.waitIdle();
    }

    /**
     * Clicks the icon directly, then runs a second of pending work and waits for idle, so the API
     * reply, toast or list refresh lands before the assertions.
     */
    private void tapInRow(String name, int id) {
        row(name).findViewById(id).performClick();
        host.idle(1000);
        host.waitIdle();
    }

    /** The list row showing this name (or role tag). */
    private View row(String name) {
        // Searches only the last window, which is a dialog or pop-up when one is open.
        java.util.List<View> windows = host.windows();
        View row = row(windows.get(windows.size() - 1), name);
        if (row == null) {
            throw new IllegalArgumentException("no row of " + name + " in " + host.texts());
        }
        return row;
    }

    /**
     * Depth-first walk in child order. A view whose parent is a RecyclerView counts as a row and
     * matches when its txt_name, or failing that its txt_tag, equals the name exactly. Returns
     * null when no row matches.
     */
    private static View row(View view, String name) {
        if (view.getParent() instanceof RecyclerView) {
            for (int id : new int[]{R.id.txt_name, R.id.txt_tag}) {
                if (view.findViewById(id) instanceof TextView
                        && name.equals(((TextView) view.findViewById(id)).getText().toString())) {
                    return view;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static long uid(PushPeer peer) {
        // PushPeer keeps its uid as a String, and parseLong throws on text that is not a number.
        return Long.parseLong(peer.uid());
    }

    /**
     * The bean carries only the group id and the requester's uid, which is all that apply, answer
     * and admin receive here.
     */
    private static GroupOperationBean request(String group, PushPeer peer) {
        GroupOperationBean bean = new GroupOperationBean();
        bean.setGroup_id(group);
        bean.setRequest_uid(uid(peer));
        return bean;
    }

    /** Brought forward for another group (REORDER_TO_FRONT), the member screen shows that group's members. */
    @Test
    public void membersBroughtForwardForAnotherGroupShowIt() {
        // The two groups each get a different member, so the listed names tell which group the
        // screen shows.
        long me = host.signIn("Ayu");
        PushPeer budi = host.peer("Budi");
        PushPeer citra = host.peer("Citra");
        String hikers = GroupApi.of().create(me, "Hikers", "Weekend walks", "Friends").id;
        String divers = GroupApi.of().create(me, "Divers", "Reef trips", "Friends").id;
        GroupApi.of().apply(uid(budi), hikers);
        GroupApi.of().answer(me, request(hikers, budi), true);
        GroupApi.of().apply(uid(citra), divers);
        GroupApi.of().answer(me, request(divers, citra), true);
        openMembers(hikers);
        host.until(() -> host.texts().contains("Budi"), 10000);

        // as the system delivers a start with REORDER_TO_FRONT to the instance in the back stack
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(host.top(), new Intent()
                .putExtra("groupid", divers));
        // Waiting for Citra and then checking that Budi is gone shows the screen reloaded for
        // divers instead of keeping the hikers list.
        host.until(() -> host.texts().contains("Citra"), 10000);

        assertTrue(host.texts().contains("Citra"));
        assertFalse(host.texts().contains("Budi"));
    }
}
