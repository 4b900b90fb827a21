/*
 * Exercises the topic centre and a topic's post list against posts written into the server's
 * store. The tests cover following and unfollowing a topic, tag order and case, rotation, in-topic
 * search and paging. Most tests start from openTopicCentre(); the paging tests seed their own
 * posts. The last test makes one server call fail with a throwing route, then removes that route
 * through the private routes list so that the retry gets a normal answer.
 */
package com.quadara.elnolin.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.topic.TopicCenterActivity;
import com.quadara.elnolin.android.topic.TopicPostListActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.api.ApiServer;
import standin.api.Posts;

/** Topics: the topic centre, following a topic and a topic's posts. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Rule
    public final AppHost host = new AppHost();
    private final Posts posts = Posts.of(StandIns.api().store);
    private long me;

    /** The home tab first (it keeps the device's place), then the topic centre over it. */
    private void openTopicCentre() {
        me = host.signIn("Ayu");
        posts.post("Budi", "Nasi goreng tonight #food", AppHost.LATITUDE + 0.01, AppHost.LONGITUDE);
        // Tagged #Food in upper case, yet listed under #food, as topicListsItsPosts checks.
        posts.post("Citra", "Rainy morning #jakarta #Food", AppHost.LATITUDE + 0.02, AppHost.LONGITUDE);
        posts.post("Dewi", "Sunset at the beach #jakarta", AppHost.LATITUDE + 0.03, AppHost.LONGITUDE);
        posts.post("Eko", "Soto for lunch #food", AppHost.LATITUDE + 0.04, AppHost.LONGITUDE);
        host.launch();
        host.waitIdle();
        host.launch(TopicCenterActivity.class.getName(), new Intent());
        host.waitIdle();
    }

    @Test
    public void followAndUnfollowATopic() {
        openTopicCentre();
        List<String> texts = host.texts();
        // #food is on three posts, counting #Food, and #jakarta on two; #food must come first.
        assertTrue(texts.indexOf("#food") < texts.indexOf("#jakarta"));
        // The text right after a topic's name is its follower count.
        assertEquals("0 following", texts.get(texts.indexOf("#food") + 1));

        host.click("topic_like");
        host.waitIdle();
        assertTrue(posts.topicFollowers("#food").contains(me));
        // Leaving the centre and opening it again reloads the count, which must now read 1.
        host.back();
        host.launch(TopicCenterActivity.class.getName(), new Intent());
        host.waitIdle();
        assertEquals("1 following", host.texts().get(host.texts().indexOf("#food") + 1));

        // A second tap on the same button unfollows and takes me out of the server's follower set.
        host.click("topic_like");
        host.waitIdle();
        assertFalse(posts.topicFollowers("#food").contains(me));
    }

    /** A topic's posts are those tagged with it in any case, newest first. */
    @Test
    public void topicListsItsPosts() {
        openTopicCentre();
        host.click("#food");
        host.waitIdle();

        assertEquals(TopicPostListActivity.class, host.top().getClass());
        List<String> texts = host.texts();
        // Newest first: Eko's post was written last, then Citra's, then Budi's; Dewi's post has no
        // food tag.
        assertTrue(texts.contains("Soto for lunch #food"));
        assertTrue(texts.indexOf("Soto for lunch #food") < texts.indexOf("Rainy morning #jakarta #Food"));
        assertTrue(texts.indexOf("Rainy morning #jakarta #Food") < texts.indexOf("Nasi goreng tonight #food"));
        assertFalse(texts.contains("Sunset at the beach #jakarta"));
    }

    /** A topic's list rebuilt after rotation shows each post once. */
    @Test
    public void topicListShowsOnceAfterRotation() {
        openTopicCentre();
        host.click("#food");
        host.waitIdle();
        // recreate() rebuilds the activity as a rotation does, and the list must not add its rows
        // a second time.
        host.top().recreate();
        host.waitIdle();

        List<String> texts = host.texts();
        assertEquals(texts.indexOf("Soto for lunch #food"), texts.lastIndexOf("Soto for lunch #food"));
    }

    /** A search inside a topic shows its results alone; a second search replaces the first's. */
    @Test
    public void searchInsideATopicReplacesTheList() {
        openTopicCentre();
        host.click("#food");
        host.waitIdle();
        // Two searches in a row; the list must show only the second one's match, "goreng".
        for (String key : new String[]{"soto", "goreng"}) {
            host.click("im_search");
            host.type("et_search", key);
            host.click("bt_search");
            host.waitIdle();
        }

        List<String> texts = host.texts();
        assertTrue(texts.contains("Nasi goreng tonight #food"));
        assertFalse(texts.contains("Soto for lunch #food"));
        assertFalse(texts.contains("Rainy morning #jakarta #Food"));
    }

    /** A topic's list shows 15 posts at first; scrolling to the end brings the older ones. */
    @Test
    public void topicListPagesOnScroll() {
        me = host.signIn("Ayu");
        // 20 posts at 15 per page, newest first: page one holds Post 20 down to Post 6, so Post 1
        // shows only after the next page loads.
        for (int i = 1; i <= 20; i++) {
            posts.post("Budi", "Post " + i + " #food", AppHost.LATITUDE + 0.001 * i, AppHost.LONGITUDE);
        }
        host.launch();
        host.waitIdle();
        host.launch(TopicCenterActivity.class.getName(), new Intent());
        host.waitIdle();
        host.click("#food");
        host.waitIdle();
        host.scrollToEnd();
        host.waitIdle();
        host.scrollToEnd();
        host.waitIdle();

        assertTrue(host.texts().contains("Post 1 #food"));
    }

    /**
     * The next page's refresh fails (its call answered with an error); dragging the list up at its
     * end again loads that page.
     */
    @Test
    public void aFailedPageLoadIsTakenAgainOnTheNextScroll() throws Exception {
        me = host.signIn("Ayu");
        for (int i = 1; i <= 21; i++) {
            // %02d pads the number, giving the tags #t01 to #t21. That makes 21 one-post topics,
            // and #t21 is only on the page whose load fails.
            posts.post("Budi", String.format("Day %02d #t%02d", i, i), AppHost.LATITUDE + 0.001 * i, AppHost.LONGITUDE);
        }
        host.launch();
        host.waitIdle();
        host.launch(TopicCenterActivity.class.getName(), new Intent());
        host.waitIdle();

        ApiServer api = StandIns.api();
        // Registered before the scroll, so the next-page call to /api/refreshTopicList is answered
        // with status 500.
        api.route("POST", "/api/refreshTopicList", call -> {
            throw new ApiServer.Reply(500, "connection dropped");
        });
        // The routes list is private, and reflection reaches it so that the failing route can be
        // taken off again.
        java.lang.reflect.Field routes = ApiServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        // finally removes the route even if the scroll throws. remove(0) takes the first entry,
        // where the failing route is expected to be, so later calls reach the usual handler.
        try {
            host.scrollToEnd();
            host.waitIdle();
        } finally {
            ((List<?>) routes.get(api)).remove(0);
        }
        // Dragging the list up by 300 at its end asks for the failed page again.
        host.swipe("recycle_hashtag", -300);
        host.waitIdle();

        // #t21 shows only if the retried load succeeded.
        assertTrue(host.texts().contains("#t21"));
    }
}
