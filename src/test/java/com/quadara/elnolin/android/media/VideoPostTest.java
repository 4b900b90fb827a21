package com.quadara.elnolin.android.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import co.elnolin.commons.enums.PostType;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIns;
import standin.api.Accounts;
import standin.api.Posts;

/** Video posts: a video from the device posted through the upload service, and the video list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPostTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A video file of about 5.5 MB (two upload parts) and its first frame. */
    File clip() throws Exception {
        byte[] data = new byte[5_500_000];
        new Random(7).nextBytes(data);
        File clip = folder.newFile("clip.mp4");
        Files.write(clip.toPath(), data);
        return clip;
    }

    static Bitmap frame() {
        return BitmapFactory.decodeFile(PostComposeTest.media("sky.jpg").getPath());
    }

    @Test
    public void pickedVideoIsUploadedAndPosted() throws Exception {
        AppHost host = new AppHost();
        long uid = host.signIn("Ayu");
        // level 2: video posts unlocked
        Accounts.of(StandIns.api().store).user(uid).profile.setExp(100);
        host.setLocation(-8.41, 115.19);
        File clip = clip();
        host.addVideo(clip, 12000, frame());
        host.launch(ProfileMainActivity.class.getName(), new Intent().putExtra("bundle_uid", String.valueOf(uid)));
        host.waitIdle();
        host.click("create_post");
        host.click("I understand");
        host.type("edit_input", "Waves");
        host.click("img_choose_video");
        host.waitIdle();
        host.click("video_image#1");
        host.waitIdle();
        host.click("btn_done");
        Posts server = Posts.of(StandIns.api().store);
        PostComposeTest.waitUntil(host, () -> !server.byAuthor(uid).isEmpty());

        Post post = server.byAuthor(uid).get(0);
        assertEquals(PostType.VIDEO, post.getType());
        assertEquals("Waves", post.getContent());
        assertNotNull(post.getShareMap().get("video_thumb"));
        try (InputStream video = new URL(post.getShareMap().get("video_url")).openStream()) {
            assertArrayEquals(Files.readAllBytes(clip.toPath()), video.readAllBytes());
        }
    }
}
