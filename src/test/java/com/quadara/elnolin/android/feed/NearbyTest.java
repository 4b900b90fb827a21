package com.quadara.elnolin.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.enums.Gender;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.post.PostDetailActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.api.GroupApi;
import standin.api.Groups;
import standin.api.Posts;

/** The home tab: posts, people and groups near the device, paging, refresh and the people filter. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    @Rule
    public final AppHost host = new AppHost();
    private final Posts posts = Posts.of(StandIns.api().store);

    @Test
    public void homeListsPostsPeopleAndGroupsNearestFirst() {
        host.signIn("Ayu");
        posts.post("Citra", "Rainy morning", AppHost.LATITUDE + 0.05, AppHost.LONGITUDE);
        posts.post("Budi", "Nasi goreng tonight", AppHost.LATITUDE + 0.01, AppHost.LONGITUDE);
        Groups.Entry group = GroupApi.of().create(posts.user("Budi").uid, "Jakarta Runners", "We run", "Sports");
        group.latitude = String.valueOf(AppHost.LATITUDE + 0.02);
        group.longitude = String.valueOf(AppHost.LONGITUDE);

        host.launch();
        host.waitIdle();
        host.click("People");
        host.click("Groups");
        host.waitIdle();

        assertEquals(MainScreenActivity.class, host.top().getClass());
        List<String> texts = host.texts();
        // posts: the nearer one first, each with its distance
        assertTrue(texts.indexOf("Nasi goreng tonight") < texts.indexOf("Rainy morning"));
        assertEquals("1 km", texts.get(texts.indexOf("Nasi goreng tonight") - 2));
        // people: the two posters, nearest first; the signed-in user is not among them
        int budi = texts.lastIndexOf("Budi");
        assertTrue(budi > texts.indexOf("Rainy morning") && budi < texts.lastIndexOf("Citra"));
        assertFalse(texts.contains("Ayu"));
        // groups
        assertTrue(texts.contains("Jakarta Runners"));
        assertEquals("2 km", texts.get(texts.indexOf("Jakarta Runners") + 2));
    }

    /** Page 1 holds 20 posts; scrolling to the end adds page 2; a pull reloads page 1 only. */
    @Test
    public void postsPageOnScrollAndRefreshOnPull() {
        host.signIn("Ayu");
        for (int i = 1; i <= 25; i++) {
            posts.post("Budi", "Post " + i, AppHost.LATITUDE + 0.001 * i, AppHost.LONGITUDE);
        }
        host.launch();
        host.waitIdle();
        RecyclerView list = (RecyclerView) host.find("recyclerView");
        assertEquals(20, rows(list));

        host.scrollToEnd();
        host.waitIdle();
        assertEquals(25, rows(list));

        posts.post("Citra", "Fresh one", AppHost.LATITUDE, AppHost.LONGITUDE);
        host.pull();
        host.waitIdle();
        assertEquals(20, rows(list));
        list.scrollToPosition(0);
        host.idle(200);
        assertTrue(host.texts().contains("Fresh one"));
    }

    /** A row's like reaches the server; its comment button opens the post, with that like. */
    @Test
    public void likeAndOpenAPostFromTheList() {
        long me = host.signIn("Ayu");
        Posts.Stored post = posts.post("Budi", "Nasi goreng tonight", AppHost.LATITUDE + 0.01, AppHost.LONGITUDE);
        host.launch();
        host.waitIdle();
        host.click("btn_like");
        host.waitIdle();
        assertTrue(post.likes.containsKey(me));

        host.click("btn_comment");
        host.waitIdle();
        assertEquals(PostDetailActivity.class, host.top().getClass());
        assertEquals("1", host.texts().get(host.texts().indexOf("Nasi goreng tonight") + 1));
    }

    /** A report sends its reason and takes the post off the list. */
    @Test
    public void reportAPostFromTheList() {
        host.signIn("Ayu");
        Posts.Stored post = posts.post("Budi", "Nasi goreng tonight", AppHost.LATITUDE + 0.01, AppHost.LONGITUDE);
        host.launch();
        host.waitIdle();
        host.click("image_more");
        host.click("Report post");
        host.click("It's offensive");
        host.waitIdle();

        assertEquals(List.of("It's offensive"), post.reports);
        assertFalse(host.texts().contains("Nasi goreng tonight"));
    }

    /** Rows that are posts (the adapter adds a footer row while more may come). */
    private static int rows(RecyclerView list) {
        int posts = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            posts += list.getAdapter().getItemViewType(i) == list.getAdapter().getItemViewType(0) ? 1 : 0;
        }
        return posts;
    }

    /** The filter keeps its choice: women only, then no one left; reopened it shows women chosen. */
    @Test
    public void peopleFilterNarrowsTheListAndKeepsItsChoice() {
        host.signIn("Ayu");
        posts.post("Budi", "Hello", AppHost.LATITUDE + 0.01, AppHost.LONGITUDE);
        posts.user("Citra").profile.setGender(Gender.FEMALE);
        posts.post("Citra", "Hi", AppHost.LATITUDE + 0.02, AppHost.LONGITUDE);
        host.launch();
        host.waitIdle();
        host.click("People");
        host.waitIdle();
        host.click("Filter");
        host.click("Women");
        host.click("APPLY");
        host.waitIdle();

        // the people page comes after the last post ("Hi")
        List<String> texts = host.texts();
        assertEquals(1, texts.subList(texts.indexOf("Hi") + 1, texts.size()).stream().filter("Citra"::equals).count());
        assertEquals(0, texts.subList(texts.indexOf("Hi") + 1, texts.size()).stream().filter("Budi"::equals).count());

        host.click("Filter");
        assertTrue(host.find("findmorefilter_female").isSelected());
        assertFalse(host.find("findmorefilter_both").isSelected());
    }
}
