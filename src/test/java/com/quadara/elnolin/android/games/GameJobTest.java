package com.quadara.elnolin.android.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.quadara.elnolin.android.ElnolinApplication;
import com.quadara.elnolin.android.SplashActivity;
import com.quadara.elnolin.android.bean.GameCenterBean;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.game.GameListActivity;
import com.quadara.elnolin.android.game.HtmlGameActivity;
import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.login.LoginActivity;
import com.quadara.elnolin.android.mainscreen.GuideActivity;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.post.PostDetailActivity;
import com.quadara.elnolin.android.post.PostSendActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandIns;
import standin.api.Accounts;
import standin.api.GameApi;

/** HTML5 games and events with their JavaScript bridge, the post link, the splash and the intro. */
@RunWith(RobolectricTestRunner.class)
public class GameJobTest {

    /**
     * Ayu opens a game from the list, goes from its player list to Budi's profile, then shares the
     * game to the timeline.
     */
    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void gamePageOpensAnotherPlayersProfileAndSharesToTimeline() throws Exception {
        AppHost host = new AppHost();
        GameApi.Author author = GameApi.of(StandIns.api().store);
        GameCenterBean game = game("Fruit Slice");
        author.addGame(game);
        // A second game is added, and the list must show it next to the one that is opened.
        author.addGame(game("Word Hunt"));
        long budi = other("Budi");
        // Budi played first: his page visit made him a player
        new URL(StandIns.apiUrl() + "/game/play/" + (long) game.getGid() + "?uid=" + budi).openStream().close();
        host.signIn("Ayu");
        host.launch(GameListActivity.class.getName(), new Intent());
        host.waitIdle();
        assertTrue(host.texts().toString(), host.texts().contains("Word Hunt"));

        host.click("Fruit Slice");
        host.waitIdle();
        assertEquals(HtmlGameActivity.class, host.top().getClass());
        // Budi is listed among the game's players because of that earlier page visit.
        assertTrue(host.texts().toString(), host.texts().contains("Budi"));
        host.click("Budi");
        host.waitIdle();
        assertEquals(ProfileMainActivity.class, host.top().getClass());
        // The profile receives Budi's uid as a string under "bundle_uid".
        assertEquals(String.valueOf(budi), host.top().getIntent().getStringExtra("bundle_uid"));

        // Back returns from the profile to the game page, which holds the share control.
        host.back();
        host.click("Share to timeline");
        host.waitIdle();
        assertEquals(PostSendActivity.class, host.top().getClass());
        // The post composer carries the game's name.
        assertTrue(host.texts().toString(), host.texts().contains("Fruit Slice"));
    }

    /** The games hub (Discover's Games tile) opens a game as the signed-in player. */
    @Test
    public void hubOpensTheGameAsThePlayer() {
        AppHost host = new AppHost();
        GameApi.of(StandIns.api().store).addGame(game("Fruit Slice"));
        host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        host.click("Discover");
        host.click("Games");
        host.click("Fruit Slice");
        host.click("Share to timeline");
        host.waitIdle();
        // Ayu is the only player of the newly added game, so the count reads 1 of 1; the check
        // searches the joined texts for a substring.
        assertTrue(host.texts().toString(), host.texts().toString().contains("Player 1 of 1"));
    }

    @Test
    public void postLinkOpensThePost() {
        AppHost host = new AppHost();
        host.signIn("Ayu");
        // A numeric id after /p/ opens the native post screen.
        host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("elnolin://elnolin.co/p/4321")));
        host.waitIdle();
        assertEquals(PostDetailActivity.class, host.top().getClass());
        // The path segment arrives as the long extra 4321.
        assertEquals(4321L, host.top().getIntent().getLongExtra("post_id", 0));
    }

    @Test
    public void otherLinksOpenAsPagesWithTheUsersDetails() {
        AppHost host = new AppHost();
        long uid = host.signIn("Ayu");
        // a post link of the staging app (p/s...) is a page in this one
        host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("elnolin://elnolin.co/p/s4321")));
        host.waitIdle();
        // A non-numeric id such as s4321 is not a post id, so the link loads as a web page in
        // HtmlGameActivity.
        assertEquals(HtmlGameActivity.class, host.top().getClass());
        String url = shadowOf(host.webViews().get(0)).getLastLoadedUrl();
        // The loaded URL uses https with the same host and path and appends the user's uid, gender
        // and age, with a token later in the query.
        assertTrue(url, url.startsWith("https://elnolin.co/p/s4321?uid=" + uid + "&gender=FEMALE&age="));
        assertTrue(url, url.contains("&token="));
    }

    @Test
    public void splashShowsTheEventAndClosesItself() {
        AppHost host = new AppHost();
        GameApi.Author author = GameApi.of(StandIns.api().store);
        author.setSplash(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, "splash.png", StandIns.apiUrl() + "/game/event");
        GameApi.Event event = new GameApi.Event();
        event.title = "Weekend photo contest";
        event.organizer = other("Dewi");
        author.addEvent(event);
        host.signIn("Ayu");
        // Waiting after sign-in lets the splash download finish before the app is relaunched.
        host.waitIdle();
        // a new start of the app: the splash downloaded at sign-in shows once
        ElnolinApplication.mHaveShowSplash = false;
        host.launch();
        host.waitIdle();
        assertEquals(SplashActivity.class, host.top().getClass());
        host.click("img_splash");
        host.waitIdle();
        assertEquals(HtmlGameActivity.class, host.top().getClass());
        // The event page shows its title and a link to its organiser.
        assertTrue(host.texts().toString(), host.texts().contains("Weekend photo contest"));
        host.click("Organiser: Dewi");
        host.waitIdle();
        assertEquals(ProfileMainActivity.class, host.top().getClass());

        // On the second relaunch nothing is clicked: the splash must close by itself, and the main
        // screen must be on top within the six seconds idled.
        ElnolinApplication.mHaveShowSplash = false;
        host.launch();
        host.idle(6000);
        assertEquals(MainScreenActivity.class, host.top().getClass());
    }

    @Test
    public void introShowsOverLoginUntilSeen() {
        AppHost host = new AppHost();
        // With nothing stored yet, the first launch shows the intro.
        host.launch();
        host.waitIdle();
        assertEquals(GuideActivity.class, host.top().getClass());
        host.click("go_login");
        host.waitIdle();
        assertEquals(LoginActivity.class, host.top().getClass());
        // Leaving the intro stores "hasShow" under show_guide_page, so the next launch skips
        // straight to login.
        assertEquals("hasShow", SharedPref.read("show_guide_page", RuntimeEnvironment.getApplication()));
        host.launch();
        host.waitIdle();
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    private static long other(String name) {
        Accounts.User user = Accounts.of(StandIns.api().store).create();
        user.profile.setName(name);
        return user.uid;
    }

    /**
     * Builds a game whose description is derived from its name, with fixed type, category and free
     * flag.
     */
    private static GameCenterBean game(String name) {
        GameCenterBean game = new GameCenterBean();
        game.setName(name);
        game.setDescription(name + " for everyone");
        game.setType(1);
        game.setCategory("Action");
        game.setFreeFlag("1");
        return game;
    }
}
