/*
 * Checks the limits the post composer and the media picker enforce, by driving the real screens
 * and reading toasts, the started-service queue and the post store. Photo limits are set up by
 * launching the composer with image URIs as strings under create_select. The video-length test
 * raises the user's experience and goes through the own profile before opening the composer.
 */
package com.quadara.elnolin.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.quadara.elnolin.android.camera.TakeVideoActivity;
import com.quadara.elnolin.android.gallery.PostPickerActivity;
import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.post.PostSendActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.api.Accounts;

/** The rules the composer and the picker keep: what a post may hold and who may post a video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostRulesTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void emptyPostCannotBeSent() {
        long uid = host.signIn("Ayu");
        // An empty Intent opens the composer with no text and no media.
        host.launch(PostSendActivity.class.getName(), new Intent());
        host.waitIdle();
        // Done starts disabled, and text of spaces only leaves it disabled.
        assertFalse(host.find("btn_done").isEnabled());
        host.type("edit_input", "   ");
        assertFalse(host.find("btn_done").isEnabled());
        host.type("edit_input", "Hello");
        assertTrue(host.find("btn_done").isEnabled());
        host.type("edit_input", "");
        // performClick is called while the button shows disabled. The checks below confirm nothing
        // was sent: the composer is still on top, no service was started, and the store holds no
        // post for this user.
        host.find("btn_done").performClick();
        host.waitIdle();
        assertEquals(PostSendActivity.class, host.top().getClass());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        assertTrue(PostComposeTest.postsBy(uid).isEmpty());
    }

    @Test
    public void photosAreCappedAtFour() throws Exception {
        host.signIn("Ayu");
        ArrayList<String> picked = new ArrayList<>();
        // The three images alternate by index parity: sky, field, sky.
        for (int i = 0; i < 3; i++) {
            picked.add(host.addImage(PostComposeTest.media(i % 2 == 0 ? "sky.jpg" : "field.jpg")).toString());
        }
        host.launch(PostSendActivity.class.getName(), new Intent().putExtra("create_select", picked));
        host.waitIdle();
        // three photos leave one slot: the picker takes one more and refuses a second
        host.click("img_choose_picture");
        host.waitIdle();
        assertEquals(PostPickerActivity.class, host.top().getClass());
        host.click("gallery_image#1");
        host.click("gallery_image#2");
        // With 4 - 3 = 1 slot left, the first tile is accepted and the second is refused with a
        // toast naming the one remaining slot.
        assertEquals("You can select up to 1 photos", ShadowToast.getTextOfLatestToast());
        host.back();
        host.waitIdle();

        // Repeating the first URI makes four entries. Even with the duplicate, the composer counts
        // four and refuses to open the picker.
        picked.add(picked.get(0));
        host.launch(PostSendActivity.class.getName(), new Intent().putExtra("create_select", picked));
        host.waitIdle();
        host.click("img_choose_picture");
        assertEquals(PostSendActivity.class, host.top().getClass());
        assertEquals("You have reached the maximum number of photos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoRecordingNeedsLevelTwo() throws Exception {
        // No experience is set for this account, unlike the tests that call setExp(100), so the
        // record button is refused and the picker stays on top.
        host.signIn("Ayu");
        host.launch(PostPickerActivity.class.getName(), new Intent());
        host.waitIdle();
        host.click("Record video");
        assertEquals(PostPickerActivity.class, host.top().getClass());
        assertEquals("Video posts unlock at level 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videosUnderThreeSecondsAreRefused() throws Exception {
        long uid = host.signIn("Ayu");
        // setExp(100) puts the user at level 2, where video posts are allowed.
        Accounts.of(StandIns.api().store).user(uid).profile.setExp(100);
        java.nio.file.Path clip = java.nio.file.Files.createTempFile("short", ".mp4");
        // The clip is 100,000 zero bytes; the check depends only on the 2000 ms duration passed to
        // addVideo.
        java.nio.file.Files.write(clip, new byte[100_000]);
        clip.toFile().deleteOnExit();
        host.addVideo(clip.toFile(), 2000, VideoPostTest.frame());
        // the own profile tells the app the user's level
        host.launch(com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity.class.getName(),
                new Intent().putExtra("bundle_uid", String.valueOf(uid)));
        host.waitIdle();
        host.click("create_post");
        host.click("I understand");
        host.click("img_choose_video");
        host.waitIdle();
        // a 2 s video from the device
        host.click("video_image#1");
        assertEquals(PostPickerActivity.class, host.top().getClass());
        // 2000 ms is under the 3 s lower bound of the allowed 3 to 60 second range, so the picker
        // stays on top and the toast states the whole range.
        assertEquals("Videos must be between 3 and 60 seconds long", ShadowToast.getTextOfLatestToast());
        // a 1 s recording
        host.click("Record video");
        assertEquals(TakeVideoActivity.class, host.top().getClass());
        // Holding the record button for 1000 ms gives the short recording. The camera screen stays
        // open, and its message names only the minimum.
        host.hold("image_play", 1000);
        assertEquals("Videos must be at least 3 seconds long", ShadowToast.getTextOfLatestToast());
        assertEquals(TakeVideoActivity.class, host.top().getClass());
    }
}
