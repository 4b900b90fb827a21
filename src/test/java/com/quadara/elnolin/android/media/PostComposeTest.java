package com.quadara.elnolin.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.filter.FilterMultiplyActivity;
import com.quadara.elnolin.android.gallery.PostPickerActivity;
import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.post.PostSendActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIns;
import standin.api.Posts;

/** Creating posts: the composer with photos from the device, a hashtag, and the upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostComposeTest {

    @Rule
    public final AppHost host = new AppHost();

    static File media(String name) {
        return new File("src/test/resources/media/" + name);
    }

    /** Waits (at most 20 s) until the condition holds: an answer from the network, an upload. */
    static void waitUntil(AppHost host, BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            host.idle(200);
        }
    }

    /** The user's posts on the stand-in, newest first. */
    static List<Post> postsBy(long uid) {
        List<Post> posts = new java.util.ArrayList<>();
        for (Posts.Stored stored : Posts.of(StandIns.api().store).newestFirst()) {
            if (stored.post.getUid() == uid) {
                posts.add(stored.post);
            }
        }
        return posts;
    }

    @Test
    public void photoPostUploadsAndShowsInAuthorsList() throws Exception {
        long uid = host.signIn("Ayu");
        host.locate(-8.41, 115.19);
        host.addImage(media("sky.jpg"));
        host.addImage(media("field.jpg"));
        host.launch(ProfileMainActivity.class.getName(), new Intent().putExtra("bundle_uid", String.valueOf(uid)));
        host.waitIdle();
        host.click("create_post");
        host.click("I understand");
        host.type("edit_input", "Sunny day at the beach ");
        host.click("img_choose_picture");
        host.waitIdle();
        host.click("gallery_image#1");
        host.click("gallery_image#2");
        host.click("select_done");
        host.waitIdle();
        host.click("title_done_linear");
        host.waitIdle();
        host.click("img_choose_hashtag");
        host.type("main_search_text", "beach");
        waitUntil(host, () -> host.texts().contains("#beach"));
        host.click("#beach");
        host.click("btn_done");
        waitUntil(host, () -> !postsBy(uid).isEmpty());

        List<Post> posts = postsBy(uid);
        assertEquals(1, posts.size());
        assertEquals("Sunny day at the beach #beach ", posts.get(0).getContent());
        assertEquals(2, posts.get(0).getImageList().size());
        assertEquals(ProfileMainActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Sunny day at the beach #beach"));
    }

    @Test
    public void photoSharedFromAnotherAppOpensComposerWithIt() throws Exception {
        host.signIn("Ayu");
        Uri shared = host.addImage(media("sky.jpg"));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared);
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(send, 0);
        assertEquals(PostPickerActivity.class.getName(), handlers.get(0).activityInfo.name);

        host.launch(handlers.get(0).activityInfo.name, send);
        host.waitIdle();
        assertEquals(FilterMultiplyActivity.class, host.top().getClass());
        host.click("title_done_linear");
        host.waitIdle();

        assertEquals(PostSendActivity.class, host.top().getClass());
        // no text yet: the post can be sent because it holds the shared photo
        assertTrue(host.find("btn_done").isEnabled());
        assertEquals(2, ((RecyclerView) host.find("recycler_photo")).getAdapter().getItemCount());
    }

    /** Another app shares two photos, the first cut off in its download (its first 100 bytes); the editor opens. */
    private void shareDamagedPhotoAndAnother() throws Exception {
        host.signIn("Ayu");
        File damaged = File.createTempFile("damaged", ".jpg");
        java.nio.file.Files.write(damaged.toPath(), java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(media("sky.jpg").toPath()), 100));
        java.util.ArrayList<Uri> shared = new java.util.ArrayList<>(List.of(host.addImage(damaged), host.addImage(media("field.jpg"))));
        host.launch(PostPickerActivity.class.getName(), new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared));
        host.waitIdle();
    }

    /** A sticker tapped on a shared photo that cannot be shown keeps the editor open. */
    @Test
    public void stickerOnASharedPhotoThatCannotBeShownKeepsTheEditor() throws Exception {
        shareDamagedPhotoAndAnother();
        host.click("tab_bubble");
        host.click("item_bubble_click#1");

        assertEquals(FilterMultiplyActivity.class, host.top().getClass());
    }

    /** Done on shared photos, one of which cannot be saved, shows the done button again. */
    @Test
    public void doneWithASharedPhotoThatCannotBeSavedShowsDoneAgain() throws Exception {
        shareDamagedPhotoAndAnother();
        host.click("title_done_linear");
        host.waitIdle();

        assertEquals(FilterMultiplyActivity.class, host.top().getClass());
        assertTrue(host.find("title_done").isShown());
    }

    /** A quiz shared to the timeline starts followers-only and stays so when the screen is rebuilt. */
    @Test
    public void sharedQuizStaysFollowersOnlyAfterRotation() {
        host.signIn("Ayu");
        host.launch(PostSendActivity.class.getName(), new Intent().putExtra("post_type", 3)
                .putExtra("post_title", "Quiz A").putExtra("post_subtitle", "Who are you?").putExtra("post_quiz_id", "1"));
        host.waitIdle();
        host.top().recreate();
        host.waitIdle();
        assertEquals("Follow", ((TextView) host.find("txt_action")).getText().toString());
    }

    /** Done, tapped right after going back to the photo with a sticker (its preview still loading), saves both photos. */
    @Test
    public void doneRightAfterSwitchingBackToAStickeredPhotoSavesBoth() throws Exception {
        long uid = host.signIn("Ayu");
        host.addImage(media("sky.jpg"));
        host.addImage(media("field.jpg"));
        host.launch(ProfileMainActivity.class.getName(), new Intent().putExtra("bundle_uid", String.valueOf(uid)));
        host.waitIdle();
        host.click("create_post");
        host.click("I understand");
        host.click("img_choose_picture");
        host.waitIdle();
        host.click("gallery_image#1");
        host.click("gallery_image#2");
        host.click("select_done");
        host.waitIdle();
        host.click("tab_bubble");
        host.click("item_bubble_click#1");
        host.click("img_photo#2");
        host.waitIdle();
        // two quick taps: the first photo, then Done before its preview is shown
        ((RecyclerView) host.find("recycler_photo")).getChildAt(0).findViewById(R.id.img_photo).performClick();
        host.find("title_done_linear").performClick();
        host.waitIdle();

        assertEquals(PostSendActivity.class, host.top().getClass());
        assertEquals(3, ((RecyclerView) host.find("recycler_photo")).getAdapter().getItemCount());
    }
}
