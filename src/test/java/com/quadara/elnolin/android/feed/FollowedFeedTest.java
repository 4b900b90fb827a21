/*
 * Checks the followed feed and the top posts screen. Each test signs in, writes posts into the
 * server's store through Posts, drives the app with the AppHost rule, and then reads host.texts().
 * The tests compare positions in that list with indexOf to check the order shown on screen.
 */
package com.quadara.elnolin.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.post.PostFollowActivity;
import com.quadara.elnolin.android.post.TopPostActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.api.Posts;

/** The followed feed (from the Discover and Me tabs) and the top posts. */
@RunWith(RobolectricTestRunner.class)
public class FollowedFeedTest {

    @Rule
    public final AppHost host = new AppHost();
    /**
     * Uses the store that StandIns.api() serves, so posts written here are already in place when
     * the app is launched.
     */
    private final Posts posts = Posts.of(StandIns.api().store);

    @Test
    public void followedFeedShowsOnlyFollowedUsersPostsNewestFirst() {
        host.signIn("Ayu");
        // Budi posts before and after Citra, so his "Morning run done" is the newest post and must
        // come before his older "Nasi goreng tonight".
        posts.post("Budi", "Nasi goreng tonight", AppHost.LATITUDE, AppHost.LONGITUDE);
        posts.post("Citra", "Rainy morning", AppHost.LATITUDE, AppHost.LONGITUDE);
        posts.post("Budi", "Morning run done", AppHost.LATITUDE, AppHost.LONGITUDE);
        // followed as the app does it, from Budi's profile
        host.launch();
        host.waitIdle();
        host.launch(ProfileMainActivity.class.getName(),
                new Intent().putExtra("bundle_uid", String.valueOf(posts.user("Budi").uid)));
        host.waitIdle();
        host.click("btn_follow");
        host.waitIdle();
        host.back();
        host.click("Discover");
        host.click("Following");
        host.waitIdle();

        assertEquals(PostFollowActivity.class, host.top().getClass());
        List<String> texts = host.texts();
        assertTrue(texts.indexOf("Morning run done") < texts.indexOf("Nasi goreng tonight"));
        // Citra is not followed, so her post must not appear, even though it was written between
        // Budi's two.
        assertFalse(texts.contains("Rainy morning"));
    }

    @Test
    public void followingNoOneShowsTheNotice() {
        // No follow is made, so Budi's post stays out of the feed and the empty notice shows
        // instead.
        host.signIn("Ayu");
        posts.post("Budi", "Nasi goreng tonight", AppHost.LATITUDE, AppHost.LONGITUDE);
        host.launch();
        host.waitIdle();
        host.click("Me");
        host.click("Followed posts");
        host.waitIdle();

        assertEquals(PostFollowActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("No posts from people you follow yet"));
    }

    @Test
    public void topPostsRankByLikes() {
        host.signIn("Ayu");
        posts.post("Budi", "One like", AppHost.LATITUDE, AppHost.LONGITUDE);
        // like gives the named user's like to the post written just before it, so the three posts
        // end with 1, 2 and 0 likes.
        posts.like("Citra");
        posts.post("Citra", "Two likes", AppHost.LATITUDE, AppHost.LONGITUDE);
        posts.like("Budi");
        posts.like("Dewi");
        posts.post("Dewi", "No likes", AppHost.LATITUDE, AppHost.LONGITUDE);
        host.launch(TopPostActivity.class.getName(), new Intent());
        host.waitIdle();

        List<String> texts = host.texts();
        assertTrue(texts.indexOf("Two likes") < texts.indexOf("One like"));
        assertTrue(texts.indexOf("One like") < texts.indexOf("No likes"));
        // The text right after a post's content is its like count: "Two likes" has Budi's and
        // Dewi's likes, giving "2".
        assertEquals("2", texts.get(texts.indexOf("Two likes") + 1));
    }
}
