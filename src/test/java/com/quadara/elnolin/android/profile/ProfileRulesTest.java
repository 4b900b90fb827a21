/*
 * Drives the profile screens of the app under Robolectric through an AppHost that is created fresh
 * in startHost for each test and ended in endHost. Each test signs in or creates users and opens a
 * screen with an Intent that carries a uid as a string. It then taps views or dialog buttons by
 * name and waits for idle. Finally it checks two sides: the records held by StandIns.api() and
 * ProfileApi, and what the app shows (views, toasts, outgoing intents). The helpers keep that
 * order, so changeNid always types, confirms and waits before any assert reads the result.
 */
package com.quadara.elnolin.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.receiver.MessageReceiver;
import com.quadara.elnolin.android.server.ServerSyncData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.api.Accounts;
import standin.api.ProfileApi;

/** The rules the profile jobs rest on: the Elnolin id changes once, follow toggles, a block hides. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    /**
     * Replaced before every test; every helper below acts on whatever app this host is running.
     */
    private AppHost host;

    @Before
    public void startHost() {
        host = new AppHost();
    }

    @After
    public void endHost() {
        host.end();
    }

    private void openProfile(String activity, String key, long uid) {
        // The tests pass bundle_uid as the key for ProfileMainActivity and uid as the key for
        // ProfileScreenActivity, with the uid always as text.
        host.launch(activity, new Intent().putExtra(key, String.valueOf(uid)));
        host.waitIdle();
    }

    private void changeNid(String nid) {
        // Types the new id into the view named input, taps nid_done, then answers Yes on the
        // confirmation; the wait lets the request and its reply land before callers assert.
        host.type("input", nid);
        host.click("nid_done");
        host.click("Yes");
        host.waitIdle();
    }

    private int visibility(int id) {
        // Looks only in the topmost activity, so it is valid only while the screen under test is
        // still on top.
        return host.top().findViewById(id).getVisibility();
    }

    private static Accounts.User account(long uid) {
        // Reads the account from the store, not from the app, so asserts see what the request
        // changed rather than what the screen displays.
        return Accounts.of(StandIns.api().store).user(uid);
    }

    @Test
    public void nidChangeRefusesATakenIdThenTakesAFreeOneOnce() {
        long me = host.signIn("Ayu");
        long budi = host.user("Budi");
        openProfile(ProfileMainActivity.class.getName(), "bundle_uid", me);
        host.click("img_edit_nid");

        // A new account's nid starts as its uid in text, as the next assert relies on for Ayu, so
        // Budi's uid is a nid already in use.
        changeNid(String.valueOf(budi));
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.elnolin_nid_already_used)));
        assertEquals(String.valueOf(me), account(me).profile.getNid());

        changeNid("ayu2026");
        assertEquals("ayu2026", account(me).profile.getNid());
        assertEquals(ProfileMainActivity.class, host.top().getClass());
        assertEquals("ayu2026", ((TextView) host.find("txtNid")).getText().toString());
        // After one successful change the edit icon is gone, because the id may change only once.
        assertEquals(View.GONE, visibility(R.id.img_edit_nid));
    }

    @Test
    public void nidChangedOnAnotherDeviceEndsTheScreenAtTheLimit() {
        long me = host.signIn("Ayu");
        // The store already counts one change while this device has not been told, so the request
        // below hits the limit.
        account(me).profile.setNidTimes(1);
        openProfile("com.quadara.elnolin.android.profile.ProfileScreenActivity", "uid", me);
        host.click("nid_item");

        changeNid("ayu2026");

        // The refused change leaves the nid as the uid and the screen on top, and the app records
        // in SharedPref that this uid has spent its change.
        assertEquals(String.valueOf(me), account(me).profile.getNid());
        assertEquals("com.quadara.elnolin.android.profile.ProfileScreenActivity", host.top().getClass().getName());
        assertTrue(SharedPref.isChangeNid(RuntimeEnvironment.getApplication(), String.valueOf(me)));
    }

    @Test
    public void followThenUnfollowTogglesTheFollowState() {
        long me = host.signIn("Ayu");
        long budi = host.user("Budi");
        openProfile(ProfileMainActivity.class.getName(), "bundle_uid", budi);

        // Following hides btn_follow; it comes back only after Unfollow is picked from the
        // img_more menu.
        host.click("btn_follow");
        host.waitIdle();
        assertTrue(ProfileApi.of().state().follows(me, budi));
        assertEquals(View.GONE, visibility(R.id.btn_follow));

        host.click("img_more");
        host.click("Unfollow");
        host.waitIdle();
        assertFalse(ProfileApi.of().state().follows(me, budi));
        assertEquals(View.VISIBLE, visibility(R.id.btn_follow));
        // Both Budi's follower count on screen and Ayu's cached following count must drop back to
        // 0, so the unfollow has to update the PeopleCache entry as well as the view.
        assertEquals("0", ((TextView) host.find("txtFollower")).getText().toString());
        assertEquals(0, com.quadara.elnolin.android.cache.PeopleCache.getInstance(host.top())
                .getFromDBCache(String.valueOf(me), false).getFollowingAmount());
    }

    @Test
    public void anUnreachablePrivacyPageFallsBackToItsBundledCopy() {
        host.signIn("Ayu");
        host.launch("com.quadara.elnolin.android.options.PrivacyWebActivity", new Intent());
        host.waitIdle();
        assertTrue(host.find("web_retry").isShown());

        // The page is unreachable, so the retry shows the bundled copy, whose text holds Privacy
        // policy.
        host.click("web_retry");
        host.waitIdle();

        assertTrue(host.texts().contains("Privacy policy"));
    }

    @Test
    public void aBlockEitherWayHidesTheProfile() {
        long me = host.signIn("Ayu");
        long budi = host.user("Budi");
        long citra = host.user("Citra");
        String profile = "com.quadara.elnolin.android.profile.ProfileScreenActivity";
        openProfile(ProfileMainActivity.class.getName(), "bundle_uid", budi);
        host.click("img_more");
        host.click("Block");
        host.waitIdle();
        assertTrue(ProfileApi.of().state().blocks(me, budi));

        openProfile(profile, "uid", budi);
        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.block_profile_hint)));
        host.click("OK");
        // After OK the profile screen must be closed; host.top() can be null once no activity is
        // left, hence the null check.
        assertFalse(profile.equals(host.top() == null ? null : host.top().getClass().getName()));

        // Citra blocks Ayu on her phone; Ayu's app learns it from the block list sync
        ProfileApi.of().block(citra, me, true);
        ServerSyncData.getInstance(RuntimeEnvironment.getApplication()).refreshBlockList();
        // The extra idle gives the block list sync time to finish before Citra's profile is
        // opened.
        host.idle(1000);
        openProfile(profile, "uid", citra);
        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.block_profile_hint)));
    }

    @Test
    public void aRateRequestOnTheMainScreenShowsTheStarsAndFourStarsOpenTheStoreListing() {
        host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        // what MessageParse sends for a push of type 71
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("rateApp")
                .setClass(RuntimeEnvironment.getApplication(), MessageReceiver.class));
        host.waitIdle();
        host.click("btn_rate");
        // Tapping btn_rate with no star picked leaves the dialog up.
        assertTrue(host.find("btn_rate").isShown());

        host.click("rate_star4");
        host.click("btn_rate");

        assertFalse(host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.rate_title)));
        // host.outside is read from its end, so only the last outgoing intent has to be the store
        // listing for this package.
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                String.valueOf(host.outside.get(host.outside.size() - 1).getData()));
    }
}
