/*
 * Robolectric tests of the checks the app makes before a user may go live. Each test first calls
 * openLiveTab, which keeps a fresh host and signed-in account in shared fields. It sets the server
 * profile's score and anchor flag, launches the app and taps the go-live icon on the Live tab.
 * Each test then checks which screen is on top and which message or toast shows.
 */
package com.quadara.elnolin.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.live.ui.GoLiveActivity;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.api.Accounts;
import standin.api.Lives;

/**
 * The gates before going live (LiveListFragment.onClick, GoLiveActivity.check): level 7, the live
 * permission, and a title of 1 to 80 characters. The account's level score and anchor flag are
 * what the server's profile holds. (The API-level gate, below Lollipop, can't be run here.)
 */
@RunWith(RobolectricTestRunner.class)
public class GoLiveGatesTest {

    private AppHost host;
    private long me;

    private void openLiveTab(int exp, boolean anchor) {
        host = new AppHost();
        me = host.signIn("Ayu");
        Accounts.User account = Accounts.of(StandIns.api().store).user(me);
        account.profile.setExp(exp);
        account.profile.setAnchor(anchor);
        host.launch();
        host.waitIdle();
        host.click("Live");
        host.waitIdle();
        host.click("ivGoLive");
        host.waitIdle();
    }

    @Test
    public void belowLevelSevenIsTurnedAway() {
        // 10239 is the last score of level 6
        openLiveTab(10239, true);
        // Turned away means the main screen stays on top and the go-live screen never opens.
        assertEquals(MainScreenActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Going live opens at level 7. Level up to host your own live."));
    }

    @Test
    public void withoutLivePermissionIsTurnedAway() {
        // 10240 is one past the last level-6 score, so only the missing live permission can turn
        // this account away.
        openLiveTab(10240, false);
        assertEquals(MainScreenActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Going live is not open for your account yet."));
    }

    @Test
    public void titleMustBeGivenAndAtMostEightyCharacters() {
        openLiveTab(10240, true);
        assertEquals(GoLiveActivity.class, host.top().getClass());
        // Spaces alone count as no title.
        host.type("etLiveRoomName", "   ");
        host.click("tvGoLive");
        assertEquals("The title can not be blank", ShadowToast.getTextOfLatestToast());
        // Builds 81 'a' characters, one over the limit, by replacing each NUL of a new char array.
        host.type("etLiveRoomName", new String(new char[81]).replace('\0', 'a'));
        host.click("tvGoLive");
        host.waitIdle();
        assertEquals("The length of a live topic can not exceed 80 characters", ShadowToast.getTextOfLatestToast());
        assertEquals(GoLiveActivity.class, host.top().getClass());
        // Neither refused title left a live room for this account on the server.
        assertNull(Lives.of(StandIns.api().store).room(me));
    }
}

