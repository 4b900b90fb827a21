/*
 * Drives search through three entries: a hashtag tapped in the followed feed, MainSearchActivity
 * launched with a tag_key extra, and NotificationSearchActivity launched with a searchkey extra.
 * All of them search the posts that seed() writes. Every check reads the screen through texts(),
 * so results are compared with plain spaces.
 */
package com.quadara.elnolin.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.search.MainSearchActivity;
import com.quadara.elnolin.android.search.NotificationSearchActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.api.Posts;

/** Search: a hashtag tap, the kinds of search the text offers, people, and the search a notification opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final AppHost host = new AppHost();
    private final Posts posts = Posts.of(StandIns.api().store);

    /**
     * Must run first in each test: it signs Ayu in, and "Budiman" starts with "budi" just as
     * "Budi" does, so one people search finds both.
     */
    private void seed() {
        long me = host.signIn("Ayu");
        posts.post("Budi", "Nasi goreng tonight #food", AppHost.LATITUDE, AppHost.LONGITUDE);
        posts.post("Citra", "Rainy morning #jakarta", AppHost.LATITUDE, AppHost.LONGITUDE);
        posts.post("Budiman", "Soto for lunch #food", AppHost.LATITUDE, AppHost.LONGITUDE);
        // Ayu follows Budi only so that his #food post shows in the Following feed, where its
        // hashtag is tapped.
        posts.follow(me, posts.user("Budi").uid);
    }

    /** The texts on screen; search results show their spaces as no-break spaces (SpannableUtils.replaceAll). */
    private List<String> texts() {
        return host.texts().stream().map(text -> text.replace('\u00a0', ' ')).collect(Collectors.toList());
    }

    @Test
    public void hashtagTapSearchesPostsThenPeople() {
        seed();
        host.launch();
        host.waitIdle();
        host.click("Discover");
        host.click("Following");
        host.waitIdle();
        host.click("#food");
        host.waitIdle();

        assertEquals(MainSearchActivity.class, host.top().getClass());
        List<String> texts = texts();
        // Budiman is not followed, yet his #food post is found, so the tag search covers all posts
        // and not only the feed it was tapped from.
        assertTrue(texts.contains("Soto for lunch #food"));
        assertTrue(texts.contains("Nasi goreng tonight #food"));
        assertFalse(texts.contains("Rainy morning #jakarta"));

        host.click("main_search_clear");
        host.type("main_search_text", "budi");
        host.click("main_user_search");
        host.waitIdle();
        texts = texts();
        // The lower-case "budi" finds both capitalised names and leaves out Citra.
        assertTrue(texts.contains("Budi") && texts.contains("Budiman"));
        assertFalse(texts.contains("Citra"));
    }

    /** "#tag" offers posts only, other text people, posts and groups; nothing found shows the notice. */
    @Test
    public void theTextDecidesWhatCanBeSearched() {
        seed();
        host.launch(MainSearchActivity.class.getName(), new Intent().putExtra("tag_key", "#nothing"));
        host.waitIdle();
        // No post carries #nothing, so the empty notice shows.
        assertTrue(texts().contains("No results found"));

        host.click("main_search_clear");
        host.type("main_search_text", "#food");
        // These checks have no waitIdle, so the choices must change as soon as the text is typed;
        // text starting with # offers posts only.
        assertTrue(texts().contains("Posts for \"#food\""));
        assertFalse(texts().contains("People for \"#food\""));
        // type replaces the field's text, as the labels quoting "soto" alone show.
        host.type("main_search_text", "soto");
        assertTrue(texts().contains("Posts for \"soto\""));
        assertTrue(texts().contains("People for \"soto\""));
        assertTrue(texts().contains("Groups for \"soto\""));
        host.click("main_post_search");
        host.waitIdle();
        assertTrue(texts().contains("Soto for lunch #food"));
        // The post search for "soto" matches "Soto for lunch" whatever the case and leaves out the
        // other #food post.
        assertFalse(texts().contains("Nasi goreng tonight #food"));
    }

    @Test
    public void notificationOpensASearch() {
        seed();
        host.launch(NotificationSearchActivity.class.getName(), new Intent().putExtra("searchkey", "#jakarta"));
        host.waitIdle();

        // The searchkey extra runs the search at once, and only the #jakarta post is shown.
        assertTrue(texts().contains("Rainy morning #jakarta"));
        assertFalse(texts().contains("Nasi goreng tonight #food"));
    }
}
