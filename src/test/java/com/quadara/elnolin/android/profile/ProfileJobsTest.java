/*
 * Each test drives one profile job through its screens and checks the outcome both on screen and
 * in the server's state. The host is signed in first, then a screen is launched by class or name,
 * often with a "uid" or "bundle_uid" string extra. Views are found by id name or visible text.
 * Server-side results are read back through ProfileApi and Accounts. Intents that leave the app
 * are read from `host.outside`. sendGift funds a giver and posts a gift request as that giver.
 * contents reads a file as UTF-8 text.
 */
package com.quadara.elnolin.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.charm.CharmCommentActivity;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.developer.DeveloperAcitivity;
import com.quadara.elnolin.android.developer.DeveloperCheckDialog;
import com.quadara.elnolin.android.emoticon.store.StickerMyActivity;
import com.quadara.elnolin.android.feedback.FeedBackActivity;
import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.profileoptions.LevelInfoActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.push.NotificationTools;
import com.quadara.elnolin.android.reporting.CrashReportActivity;
import com.quadara.elnolin.android.settings.BlockListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import standin.StandIns;
import standin.api.Accounts;
import standin.api.ProfileApi;

/** The jobs of the profile part, each as a user does it from its screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Replaced before each test by startHost and closed by closeScreens, so no test inherits
     * another's screens.
     */
    private AppHost host;

    @Before
    public void startHost() {
        host = new AppHost();
    }

    @After
    public void closeScreens() {
        // Closes whatever screens the test left open; this runs even when the test fails.
        host.end();
    }

    private void openProfile(long uid) {
        // ProfileMainActivity reads the user id from the "bundle_uid" extra, as a string.
        host.launch(ProfileMainActivity.class.getName(), new Intent().putExtra("bundle_uid", String.valueOf(uid)));
        host.waitIdle();
    }

    @Test
    public void viewAnotherUsersProfileAndFollow() {
        long me = host.signIn("Ayu");
        long budi = host.user("Budi");
        openProfile(budi);
        assertTrue(host.texts().contains("Budi"));
        // A freshly made user starts with no followers, so the follow below must raise the count
        // from "0" to "1".
        assertEquals("0", ((TextView) host.find("txtFollower")).getText().toString());

        host.click("btn_follow");
        host.waitIdle();

        // The follow is checked on the server too, not only in the counter.
        assertTrue(ProfileApi.of().state().follows(me, budi));
        assertEquals("1", ((TextView) host.find("txtFollower")).getText().toString());
    }

    @Test
    public void ownProfileEditSavesAndShowsTheNewName() {
        long me = host.signIn("Ayu");
        openProfile(me);
        host.click("imgEdit");
        host.type("edit_profile_name", "Ayu Lestari");
        host.click("title_editdone_linear");
        // Gives 2.5 s for work still running after the save before the screen is checked.
        host.idle(2500);
        host.waitIdle();

        assertEquals(ProfileMainActivity.class, host.top().getClass());
        assertEquals("Ayu Lestari", ((TextView) host.find("txtName")).getText().toString());
        assertEquals("Ayu Lestari", Accounts.of(StandIns.api().store).user(me).profile.getName());
    }

    @Test
    public void editProfileGenderAndNameReachTheServerAndMyProfile() {
        long me = host.signIn("Ayu");
        // ProfileScreenActivity is launched by name and takes the user id in a "uid" string extra.
        host.launch("com.quadara.elnolin.android.profile.ProfileScreenActivity", new Intent().putExtra("uid", String.valueOf(me)));
        host.waitIdle();
        host.click("img_edit");
        host.click("gender_male");
        host.type("edit_profile_name", "Ayu Lestari");
        host.click("title_editdone_linear");
        host.idle(2500);
        host.waitIdle();

        // The gender picked on the edit screen has to reach the server's profile, not just the
        // screen.
        assertEquals(co.elnolin.commons.enums.Gender.MALE, Accounts.of(StandIns.api().store).user(me).profile.getGender());
        assertEquals("com.quadara.elnolin.android.profile.ProfileScreenActivity", host.top().getClass().getName());
        assertTrue(host.texts().contains("Ayu Lestari"));
    }

    @Test
    public void phoneAddedFromMyProfileIsBoundToTheAccount() {
        long me = host.signIn("Ayu");
        host.launch("com.quadara.elnolin.android.profile.ProfileScreenActivity", new Intent().putExtra("uid", String.valueOf(me)));
        host.waitIdle();
        host.click("img_phone");
        // The number is typed without a country code; the screen adds +62, as the code lookup on
        // the next step shows.
        host.type("edit_phone", "812345679");
        host.click("btn_next");
        host.waitIdle();
        // The SMS code sent to "+62 812345679" is read back and typed in as the PIN.
        host.type("edit_pin", StandIns.smsCode("+62 812345679"));
        host.click("btn_next");
        host.waitIdle();

        assertEquals("com.quadara.elnolin.android.profile.ProfileScreenActivity", host.top().getClass().getName());
        assertTrue(host.texts().contains("+62 812345679"));
        // On the server the mobile is stored as "62 812345679", with no plus, and it must map to
        // the signed-in uid.
        assertEquals(me, Accounts.of(StandIns.api().store).byMobile("62 812345679").uid);
    }

    @Test
    public void giftsReceivedAreListedWithTheirCount() throws Exception {
        long me = host.signIn("Ayu");
        long budi = host.user("Budi");
        // Budi sends gift id 3 to the signed-in user once.
        sendGift(budi, 3, me);

        host.launch("com.quadara.elnolin.android.charm.GiftReceivedListActivity", new Intent());
        host.waitIdle();

        // The count line is the app's my_gift_count string formatted with 1, for the one gift
        // received.
        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.my_gift_count, 1)));
        assertTrue(host.texts().contains("Budi"));
    }

    @Test
    public void topFansScrolledDownShowNoMedalBelowTheThirdRank() throws Exception {
        long me = host.signIn("Ayu");
        // Seven givers each send gift 1 once, so the fans list ranks seven people.
        for (String name : new String[]{"Budi", "Citra", "Dewi", "Eko", "Fajar", "Gita", "Hadi"}) {
            sendGift(host.user(name), 1, me);
        }
        host.launch("com.quadara.elnolin.android.charm.FansActivity", new Intent());
        host.waitIdle();

        // Scrolls to the end so that rows ranked below the top three are bound as children of the
        // list.
        host.scrollToEnd();

        android.view.ViewGroup list = ((com.quadara.elnolin.android.widget.swiperecycleview.SwipeRecyclerView)
                host.find("swipe_refresh_widget")).getRecyclerView();
        int checked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rank = list.getChildAt(i).findViewById(R.id.fan_index);
            // Rows without a fan_index view are skipped, and only ranks above 3 are checked for an
            // empty medal image.
            if (rank != null && Integer.parseInt(rank.getText().toString()) > 3) {
                assertEquals(null, ((android.widget.ImageView) list.getChildAt(i).findViewById(R.id.edge_image)).getDrawable());
                checked++;
            }
        }
        // At least one row ranked above 3 must have been seen, so the check cannot pass on an
        // empty list.
        assertTrue(checked > 0);
    }

    /** The giver, given 100 coins, sends the gift to the target from the target's profile. */
    private void sendGift(long giver, int giftId, long target) throws Exception {
        // The 100 coins are added first so the giver can pay for the gift; the request sets only
        // the id and the target.
        standin.api.Wallets.of(StandIns.api().store).addCoin(giver, 100);
        co.elnolin.commons.http.Gift.SendReq gift = new co.elnolin.commons.http.Gift.SendReq();
        gift.setId(giftId);
        gift.setTarget(target);
        host.call(giver, "/account/gifts/send", gift);
    }

    @Test
    public void themePageListsTheServersBackgrounds() {
        host.signIn("Ayu");
        host.launch("com.quadara.elnolin.android.theme.ChooseProfileThemeActivity", new Intent());
        host.waitIdle();

        // the default background and the server's three of the profile type
        assertEquals(4, ((androidx.recyclerview.widget.RecyclerView) host.find("container_profile_theme")).getAdapter().getItemCount());
    }

    @Test
    public void charmCommentAddedThenDeleted() {
        host.signIn("Ayu");
        long budi = host.user("Budi");
        // CharmCommentActivity is opened on Budi's board, so the comment is stored against Budi's
        // uid.
        host.launch(CharmCommentActivity.class.getName(), new Intent().putExtra("uid", String.valueOf(budi)));
        host.waitIdle();
        host.type("input", "Nice charm");
        host.click("send");
        host.waitIdle();
        assertTrue(host.texts().contains("Nice charm"));
        // Exactly one comment on Budi's board on the server after one send.
        assertEquals(1, ProfileApi.of().state().comments(budi).size());

        host.click("btn_delete");
        // Deleting asks for confirmation; "Yes" confirms it.
        host.click("Yes");
        host.waitIdle();

        assertTrue(ProfileApi.of().state().comments(budi).isEmpty());
        // Once the last comment is gone, the empty-board view has to show again.
        assertTrue(host.find("empty_comment_detail").isShown());
        assertFalse(host.texts().contains("Nice charm"));
    }

    /** The first comment on an empty charm board of one's own is shown in place of the empty board. */
    @Test
    public void firstCommentOnMyEmptyCharmBoardIsShown() {
        host.signIn("Ayu");
        host.launch("com.quadara.elnolin.android.charm.MyCharmActivity", new Intent());
        host.waitIdle();
        // The board starts empty, so the send below is the first comment.
        assertTrue(host.find("empty_comment_detail").isShown());
        host.type("input", "Hello board");
        host.click("send");
        host.waitIdle();

        assertTrue(host.texts().contains("Hello board"));
        // The charm_board_empty text must be gone once the comment is shown.
        assertFalse(host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.charm_board_empty)));
    }

    /** Charm and profile screens opened from a notification stay in front when rotated. */
    @Test
    public void screensOpenedFromANotificationStayWhenRotated() {
        host.signIn("Ayu");
        long budi = host.user("Budi");
        // All four screens are launched with Budi's uid, a name and the MSG_NOTIFYTION_CHARM
        // notification id, as a tap on a notification would start them.
        for (String screen : new String[] {"charm.MyCharmActivity", "charm.PeopleCharmActivity",
                "charm.CharmCommentActivity", "profile.ProfileScreenActivity"}) {
            host.launch("com.quadara.elnolin.android." + screen, new Intent().putExtra("uid", String.valueOf(budi))
                    .putExtra("name", "Budi").putExtra("notif_id", NotificationTools.MSG_NOTIFYTION_CHARM));
            host.waitIdle();
            // recreate destroys and rebuilds the activity, as a rotation does; the screen must
            // still be on top afterwards.
            host.top().recreate();
            host.waitIdle();
            assertEquals("com.quadara.elnolin.android." + screen, host.top().getClass().getName());
        }
    }

    @Test
    public void stickerDownloadedAndListedInMyStickers() {
        host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        host.click("Me");
        host.click("Sticker store");
        host.waitIdle();
        host.click("Cats");
        host.waitIdle();
        host.click("btn_download");
        // StickerDownloader fetches the pack's files one by one
        for (int i = 0; i < 40 && !host.find("sticker_action").isShown(); i++) {
            host.idle(500);
        }
        host.idle(4000);
        // Back to the store's list, where my_sticker opens StickerMyActivity.
        host.back();
        host.click("my_sticker");
        host.waitIdle();

        assertEquals(StickerMyActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Cats"));
    }

    @Test
    public void blockListShowsABlockedUserAndUnblockingRemovesThem() {
        long me = host.signIn("Ayu");
        long budi = host.user("Budi");
        openProfile(budi);
        host.click("img_more");
        // Budi is blocked from his profile's more menu before the block list is opened.
        host.click("Block");
        host.waitIdle();
        host.launch("com.quadara.elnolin.android.profileoptions.SettingActivity", new Intent());
        host.waitIdle();
        host.click("setting_block_list");
        host.waitIdle();
        assertTrue(host.texts().contains("Budi"));

        host.click("Unblock");
        host.waitIdle();
        // Unblocking must clear the block on the server as well.
        assertFalse(ProfileApi.of().state().blocks(me, budi));
        // Leaves and reopens the block list, so the list shown is loaded again rather than left
        // over.
        host.back();
        host.click("setting_block_list");
        host.waitIdle();

        assertEquals(BlockListActivity.class, host.top().getClass());
        assertFalse(host.texts().contains("Budi"));
    }

    @Test
    public void changePasswordWithAWrongOldPasswordShowsTheServersError() {
        host.signIn("Ayu");
        host.launch("com.quadara.elnolin.android.profileoptions.SettingActivity", new Intent());
        host.waitIdle();
        host.click("setting_change_password");
        host.type("changepswd_oldpswd", "wrong123");
        host.type("changepswd_newpswd", "newpass1");
        host.type("changepswd_confirmpswd", "newpass1");
        host.click("save_changepswd");
        host.waitIdle();

        // The toast text is the app's password_current_invalid string, shown after the server
        // refuses the old password.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_current_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpTopicFeedbackAndShareFromTheMeTab() {
        long me = host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        host.click("Me");
        host.click("Help");
        host.click("How do I report a user?");
        host.waitIdle();
        assertTrue(host.texts().contains("Report or block a user"));
        host.back();
        // Two backs leave the topic and the Help page and return to the Me tab.
        host.back();
        host.click("Contact us");
        // From Contact us this first feedback_next opens FeedBackActivity; the second one, after
        // typing, sends the feedback.
        host.click("feedback_next");
        assertEquals(FeedBackActivity.class, host.top().getClass());
        host.type("feedback_content", "The sticker store is great");
        host.click("feedback_next");
        host.waitIdle();
        // The server must hold exactly one feedback text for this user.
        assertEquals(List.of("The sticker store is great"), ProfileApi.of().state().feedback(me));

        host.click("Share the app");

        // The last intent sent outside the app is a chooser, and its EXTRA_INTENT carries the
        // share intent being checked.
        Intent share = host.outside.get(host.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                RuntimeEnvironment.getApplication().getString(R.string.share_elnolin_url)));
    }

    @Test
    public void levelPageStepsThroughTheLevels() {
        host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        host.click("Me");
        host.waitIdle();
        host.click("My level");
        host.waitIdle();
        assertEquals(LevelInfoActivity.class, host.top().getClass());
        // The level pager starts at item 0, where the left arrow is hidden.
        assertEquals(0, ((ViewPager) host.find("levelinfo_level_icon")).getCurrentItem());
        assertFalse(host.top().findViewById(R.id.go_left).isShown());

        host.click("go_right");
        // Two clicks on the right arrow move the pager from item 0 to item 2.
        host.click("go_right");

        assertEquals(2, ((ViewPager) host.find("levelinfo_level_icon")).getCurrentItem());
        // Item 2 shows the level_coins string formatted with 2.
        assertTrue(host.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.level_coins, 2)));
    }

    @Test
    public void developerScreenOpensOnlyWithTheKeyTheCodeHolds() {
        host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        DeveloperCheckDialog dialog = new DeveloperCheckDialog();
        dialog.show(((FragmentActivity) host.top()).getSupportFragmentManager(), "developer");
        host.waitIdle();
        // A first check with no key typed, then one with the wrong key "developer"; each leaves
        // its own toast.
        host.click("btn_check");
        host.type("edit_key", "developer");
        host.click("btn_check");
        assertTrue(ShadowToast.showedToast("please write key"));
        assertTrue(ShadowToast.showedToast("key is wrong please check"));
        // After both refusals the developer permission is still not set.
        assertFalse(SharedPref.getDeveloperPermission(host.top()));

        // The dialog's private "key" field is read by reflection and typed in, so the test follows
        // whatever key the dialog holds.
        host.type("edit_key", ReflectionHelpers.getField(dialog, "key"));
        host.click("btn_check");
        host.waitIdle();

        assertEquals(DeveloperAcitivity.class, host.top().getClass());
        assertTrue(SharedPref.getDeveloperPermission(host.top()));
    }

    @Test
    public void developerJoinLiveWithARoomIdNotANumberAsksForTheRoomIdAgain() {
        host.signIn("Ayu");
        host.launch(DeveloperAcitivity.class.getName(), new Intent());
        host.waitIdle();
        // "room7" is not a number, so joining must be refused and the user asked for the room id
        // again.
        host.type("edit_live_push", "room7");
        host.click("txt_join_live");
        host.waitIdle();

        assertEquals(DeveloperAcitivity.class, host.top().getClass());
        assertEquals("please write roomId", ShadowToast.getTextOfLatestToast());
    }

    private static String contents(File file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // A read failure becomes an AssertionError, so the test fails instead of declaring the
            // IOException.
            throw new AssertionError(e);
        }
    }

    @Test
    public void crashReportGoesToTheMailChooserWithTheCrashFile() {
        host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        // a worker of the app crashes; the handler the app set up writes the report
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker crashed");
        });
        worker.start();
        try {
            // The handler runs on the dying thread before the thread ends, so after join the
            // report has been written.
            worker.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The first file in elnolin/log under external storage is taken as the report.
        File log = new File(Environment.getExternalStorageDirectory(), "elnolin/log/").listFiles()[0];
        assertTrue(contents(log).contains("worker crashed"));
        host.waitIdle();

        Intent mail = host.outside.get(host.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail chooser's inner intent goes to CrashReportActivity.EMAIL as its first recipient
        // and attaches the report as a file URI.
        assertEquals(CrashReportActivity.EMAIL, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(Uri.fromFile(log), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A background chosen on the own profile after a rotation is shown on its about page. */
    @Test
    public void backgroundChosenAfterARotationShowsOnMyProfile() {
        long me = host.signIn("Ayu");
        // Exp is set to 100 before opening; the other test's note says this stays within level 2.
        Accounts.of(StandIns.api().store).user(me).profile.setExp(100);
        host.launch("com.quadara.elnolin.android.profile.ProfileScreenActivity", new Intent().putExtra("uid", String.valueOf(me)));
        host.waitIdle();
        // The screen is recreated, as a rotation would do, before the theme picker is used.
        host.top().recreate();
        host.waitIdle();
        host.click("theme_button");
        host.waitIdle();
        // Picks the theme item that the host matches as img_theme#2, then saves the choice.
        host.click("img_theme#2");
        host.click("theme_save_btn");
        host.waitIdle();

        assertEquals("com.quadara.elnolin.android.profile.ProfileScreenActivity", host.top().getClass().getName());
        // After the save, bg_theme's background is a ColorDrawable of color 0.
        assertEquals(0, ((android.graphics.drawable.ColorDrawable) host.find("bg_theme").getBackground()).getColor());
    }

    /** A profile that has no birthday, saved with a new name and no date picked, still has none. */
    @Test
    public void profileWithNoBirthdaySavedWithANewNameGetsNoBirthday() {
        long me = host.signIn("Ayu");
        // The profile starts with no birthday on the server.
        Accounts.of(StandIns.api().store).user(me).profile.setBirthday(null);
        openProfile(me);
        host.click("imgEdit");
        host.type("edit_profile_name", "Ayu Lestari");
        host.click("title_editdone_linear");
        host.waitIdle();

        assertEquals("Ayu Lestari", Accounts.of(StandIns.api().store).user(me).profile.getName());
        // Saving the new name must not give the profile a birthday, because no date was picked.
        assertEquals(null, Accounts.of(StandIns.api().store).user(me).profile.getBirthday());
    }

    /** Points earned within one's level show on the level page opened from one's own profile. */
    @Test
    public void levelPageFromMyProfileShowsPointsEarnedWithinTheLevel() {
        long me = host.signIn("Ayu");
        Accounts.User account = Accounts.of(StandIns.api().store).user(me);
        account.profile.setExp(100);
        openProfile(me);
        // Closes the profile, so the next open loads the exp of 250 rather than showing the old
        // 100.
        host.back();
        // more points, still level 2
        account.profile.setExp(250);
        openProfile(me);
        host.click("txtLevel");
        host.waitIdle();

        assertEquals(LevelInfoActivity.class, host.top().getClass());
        // The level bar's progress equals the 250 exp set on the server.
        assertEquals(250, ((ProgressBar) host.find("seekbar_level_info")).getProgress());
    }

    /** The own profile, handed another user's profile as a new intent, offers to report or block them. */
    @Test
    public void ownProfileTurnedToAnotherUserOffersReportAndBlock() {
        long me = host.signIn("Ayu");
        long budi = host.user("Budi");
        host.launch("com.quadara.elnolin.android.profile.ProfileScreenActivity", new Intent().putExtra("uid", String.valueOf(me)));
        host.waitIdle();
        // as the system delivers a start for another user to the profile already open
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(host.top(), new Intent()
                .putExtra("uid", String.valueOf(budi)));
        host.waitIdle();
        // The more menu must now offer "Block user" for Budi, not the own profile's options.
        host.click("image_more");

        assertTrue(host.texts().contains("Block user"));
    }
}
