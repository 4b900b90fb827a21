package com.quadara.elnolin.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.post.PostDetailActivity;
import com.quadara.elnolin.android.post.PostFollowActivity;
import com.quadara.elnolin.android.push.NotificationTools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.api.Posts;

/** Reading a post from the followed feed: comments, replies, likes and reports. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @Rule
    public final AppHost host = new AppHost();
    private final Posts posts = Posts.of(StandIns.api().store);
    private long me;
    private Posts.Stored post;

    /** Budi's post with Citra's comment, opened from the followed feed. */
    private void openPost() {
        me = host.signIn("Ayu");
        post = posts.post("Budi", "Morning run done", AppHost.LATITUDE, AppHost.LONGITUDE);
        posts.comment("Citra", "Where did you run?");
        posts.follow(me, posts.user("Budi").uid);
        host.launch();
        host.waitIdle();
        host.click("Discover");
        host.click("Following");
        host.waitIdle();
        host.click("Morning run done");
        host.waitIdle();
        assertEquals(PostDetailActivity.class, host.top().getClass());
    }

    @Test
    public void commentReplyAndLike() {
        openPost();
        assertTrue(host.texts().contains("Where did you run?"));
        host.click("btn_like");
        host.click("btn_like");
        host.type("input", "Nice pace");
        host.click("send");
        host.click("Where did you run?");
        assertEquals("@Citra:", ((TextView) host.find("input")).getText().toString());
        host.type("input", "@Citra: Around the park");
        host.click("send");
        host.waitIdle();

        // on the server: the comment, then the reply to Citra, one like
        assertEquals(3, post.comments.size());
        Posts.StoredComment comment = post.comments.get(1);
        Posts.StoredComment reply = post.comments.get(2);
        assertEquals(me, comment.uid);
        assertEquals(0, comment.atUid);
        assertEquals("Nice pace", json(comment).get("content").getAsString());
        assertEquals(posts.user("Citra").uid, reply.atUid);
        assertEquals("Citra", json(reply).get("atName").getAsString());
        assertEquals(" Around the park", json(reply).get("content").getAsString());
        assertEquals(1, post.likes.size());
        assertNotNull(post.likes.get(me));
        // on the screen: both comments, the reply under its target's name, one like, three comments
        assertTrue(host.texts().contains("Nice pace"));
        assertTrue(host.texts().contains("@Citra: Around the park"));
        ((RecyclerView) host.find("recycler_data")).scrollToPosition(0);
        host.idle(200);
        assertEquals("1", host.texts().get(host.texts().indexOf("Morning run done") + 1));
        assertEquals("3", host.texts().get(host.texts().indexOf("Morning run done") + 2));
    }

    /**
     * A reply whose "@name:" is edited away goes as a plain comment; the user's own comment is no
     * reply target; a blank comment is not sent.
     */
    @Test
    public void replyTargetFollowsTheInput() {
        openPost();
        host.click("Where did you run?");
        host.type("input", "Around the park");
        host.click("send");
        host.type("input", "   ");
        host.click("send");
        host.click("Around the park");
        host.waitIdle();

        assertEquals(2, post.comments.size());
        assertEquals(0, post.comments.get(1).atUid);
        assertFalse(((TextView) host.find("input")).getText().toString().contains("@Ayu:"));
    }

    /** A comment deleted by its writer meanwhile is gone when the post is opened again. */
    @Test
    public void commentDeletedMeanwhileIsGoneOnReopen() {
        openPost();
        assertTrue(host.texts().contains("Where did you run?"));
        host.back();
        host.waitIdle();
        post.comments.clear();
        host.click("Morning run done");
        host.waitIdle();

        assertEquals(PostDetailActivity.class, host.top().getClass());
        assertFalse(host.texts().contains("Where did you run?"));
    }

    /** A post opened from a notification stays in front when rotated. */
    @Test
    public void postOpenedFromANotificationStaysWhenRotated() {
        host.signIn("Ayu");
        post = posts.post("Budi", "Morning run done", AppHost.LATITUDE, AppHost.LONGITUDE);
        host.launch(PostDetailActivity.class.getName(), new Intent().putExtra(PostDetailActivity.EXTRA_POST_ID,
                post.post.getPid()).putExtra("notif_id", NotificationTools.MSG_NOTIFYTION_POST));
        host.waitIdle();
        host.top().recreate();
        host.waitIdle();

        assertEquals(PostDetailActivity.class, host.top().getClass());
    }

    /** Reporting hides the post in the user's lists and sends the reason; the post itself stays on the server. */
    @Test
    public void reportHidesThePost() {
        openPost();
        host.click("btn_more");
        host.click("Report post");
        host.click("It's spam");
        host.waitIdle();

        assertEquals(PostFollowActivity.class, host.top().getClass());
        assertFalse(host.texts().contains("Morning run done"));
        assertNotNull(posts.get(post.post.getPid()));
        // the reason reached the server, and the post is hidden from the user's timelines there
        assertEquals(java.util.List.of("It's spam"), post.reports);
        assertTrue(post.hiddenBy.contains(me));
    }

    private static JsonObject json(Posts.StoredComment comment) {
        return JsonParser.parseString(comment.content).getAsJsonObject();
    }

    /** Text as long as the reply prefix that replaces it is sent as a plain comment. */
    @Test
    public void textReplacingTheReplyPrefixIsSent() {
        openPost();
        host.click("Where did you run?");
        host.type("input", "Awesome");
        host.click("send");
        host.waitIdle();

        assertEquals(2, post.comments.size());
        assertEquals(0, post.comments.get(1).atUid);
        assertEquals("Awesome", json(post.comments.get(1)).get("content").getAsString());
    }
}
