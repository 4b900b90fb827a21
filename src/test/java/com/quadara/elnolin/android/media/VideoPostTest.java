/*
 * Covers video posts on a Robolectric device against the server's store: posting a gallery video,
 * playing a posted video from a profile, a failed recording, following from the video list, and
 * resuming playback after another screen. Clips are random bytes registered on the device with
 * addVideo, which gives each one a duration and a thumbnail frame. Posts by another user are
 * written straight into the store, with video_url pointing at the server's files path. Checks read
 * the store, the downloaded bytes, toasts and the MediaPlayer objects created during the test.
 */
package com.quadara.elnolin.android.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

import co.elnolin.commons.enums.PostType;
import co.elnolin.commons.enums.PostVisible;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.camera.TakeVideoActivity;
import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.profileoptions.SettingActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.video.PostVideoParcelable;
import com.quadara.elnolin.android.video.VideoListPlayActivity;
import com.quadara.elnolin.android.video.VideoJieCao.VideoNewListPlayActivity;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.api.Accounts;
import standin.api.Posts;
import standin.api.Store;

/** Video posts: a video from the device posted through the upload service, and the video list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPostTest {

    @Rule
    public final AppHost host = new AppHost();

    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards. newFile fails if
     * the name already exists, so clip() may be called only once per test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A video file of about 5.5 MB (two upload parts) and its first frame. */
    File clip() throws Exception {
        byte[] data = new byte[5_500_000];
        // A fixed seed gives the same bytes on every run. Random content lets the byte comparison
        // after upload notice parts that were swapped or dropped, which uniform bytes could hide.
        new Random(7).nextBytes(data);
        File clip = folder.newFile("clip.mp4");
        Files.write(clip.toPath(), data);
        return clip;
    }

    static Bitmap frame() {
        // Decodes the sky photo for use as a video's thumbnail frame; PostRulesTest uses it too.
        return BitmapFactory.decodeFile(PostComposeTest.media("sky.jpg").getPath());
    }

    @Test
    public void pickedVideoIsUploadedAndPosted() throws Exception {
        long uid = host.signIn("Ayu");
        // level 2: video posts unlocked
        Accounts.of(StandIns.api().store).user(uid).profile.setExp(100);
        host.locate(-8.41, 115.19);
        File clip = clip();
        // 12000 ms lies inside the 3 to 60 second range that PostRulesTest checks.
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
        // Done sends the post, and the test then waits on the store for it rather than on any
        // screen.
        host.click("btn_done");
        PostComposeTest.waitUntil(host, () -> !PostComposeTest.postsBy(uid).isEmpty());

        Post post = PostComposeTest.postsBy(uid).get(0);
        assertEquals(PostType.VIDEO, post.getType());
        assertEquals("Waves", post.getContent());
        // The share map must carry a thumbnail entry alongside the uploaded file's URL.
        assertNotNull(post.getShareMap().get("video_thumb"));
        try (InputStream video = new URL(post.getShareMap().get("video_url")).openStream()) {
            // The file fetched from video_url must equal the original byte for byte, so the 5.5 MB
            // clip arrived whole and in order.
            assertArrayEquals(Files.readAllBytes(clip.toPath()), video.readAllBytes());
        }
    }

    @Test
    public void videoListPlaysTheTappedVideo() throws Exception {
        host.signIn("Ayu");
        host.locate(-8.41, 115.19);
        File clip = clip();
        // the same clip is on this device too, so its decoder knows the stream
        host.addVideo(clip, 12000, frame());
        // Budi posted the clip
        Store store = StandIns.api().store;
        Accounts.User budi = Accounts.of(store).create();
        budi.profile.setName("Budi");
        Post.CreateReq post = new Post.CreateReq();
        post.setType(PostType.VIDEO);
        post.setContent("Sunset ride");
        post.setVisible(PostVisible.PUBLIC);
        HashMap<String, String> video = new HashMap<>();
        // putFile stores the clip's bytes and returns the name that follows /files/, so the post
        // points at the same content the device holds.
        video.put("video_url", StandIns.apiUrl() + "/files/" + store.putFile(Files.readAllBytes(clip.toPath()), "clip.mp4"));
        // The post gives 12 seconds as a string, matching the 12000 ms the clip was registered
        // with.
        video.put("video_duration", "12");
        video.put("video_size", "640x480");
        post.setShareMap(video);
        Posts.of(store).add(budi.uid, post, null);

        host.launch(ProfileMainActivity.class.getName(), new Intent().putExtra("bundle_uid", String.valueOf(budi.uid)));
        host.waitIdle();
        PostComposeTest.waitUntil(host, () -> host.texts().contains("Sunset ride"));
        host.click("videoview");
        host.waitIdle();
        // Tapping the video in the profile row opens the list player screen.
        assertEquals(VideoNewListPlayActivity.class, host.top().getClass());
        // the device is on mobile data: the list asks first
        PostComposeTest.waitUntil(host, () -> host.texts().contains("CONTINUE"));
        host.click("CONTINUE");
        // Waits until the shared media manager holds a player that is playing. Its reported 12000
        // ms must match the duration given to addVideo.
        PostComposeTest.waitUntil(host, () -> JCMediaManager.instance().mediaPlayer != null
                && JCMediaManager.instance().mediaPlayer.isPlaying());
        assertEquals(12000, JCMediaManager.instance().mediaPlayer.getDuration());
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, ((JCVideoPlayer) host.find("videoplayer")).currentState);
    }

    @Test
    public void aFailedRecordingIsToldAndTheButtonRecordsAgain() {
        host.signIn("Ayu");
        host.launch(TakeVideoActivity.class.getName(), new Intent());
        host.waitIdle();
        // this device's recorder captures no frames, so a long enough clip ends in an error
        host.hold("image_play", 3500);
        host.waitIdle();
        // 3500 ms is past the 3 s minimum, so the recording is not refused as short and ends in
        // the recorder's error toast instead.
        assertEquals("Recording error: -1", ShadowToast.getTextOfLatestToast());
        // a second press records again (too short this time)
        host.hold("image_play", 1000);
        host.waitIdle();
        assertEquals("Videos must be at least 3 seconds long", ShadowToast.getTextOfLatestToast());
    }

    /** Ticking the follow box on another user's video in the video list follows its author. */
    @Test
    public void followBoxInTheVideoListFollowsTheAuthor() throws Exception {
        long me = host.signIn("Ayu");
        Store store = StandIns.api().store;
        Posts posts = Posts.of(store);
        // Stores a post by another user at the device's own coordinates and returns the stored
        // record, whose pid identifies the list item.
        Posts.Stored stored = posts.post("Budi", "Sunset ride", AppHost.LATITUDE, AppHost.LONGITUDE);
        // Builds the list item by hand: the id and uid are decimal strings of the stored post and
        // its author, and the URL serves the clip from the server's file store.
        PostVideoParcelable video = new PostVideoParcelable();
        video.setId(String.valueOf(stored.post.getPid()));
        video.setUid(String.valueOf(posts.user("Budi").uid));
        video.setType(5);
        video.setTitle("Budi");
        video.setVideoUrl(StandIns.apiUrl() + "/files/" + store.putFile(Files.readAllBytes(clip().toPath()), "clip.mp4"));
        host.launch(VideoListPlayActivity.class.getName(), new Intent().putExtra("video", video));
        host.waitIdle();
        host.click("btn_follow");
        host.waitIdle();

        // Following must be recorded in the store, and the box is disabled afterwards.
        assertTrue(posts.follows(me, posts.user("Budi").uid));
        assertFalse(host.find("btn_follow").isEnabled());
    }

    /**
     * Budi posted the same clip twice: playing the second post stops the first, which lets go the
     * player they share; back on the list after another screen, the second post plays again.
     */
    @Test
    public void aClipPostedTwicePlaysAgainWhenTheScreenComesBack() throws Exception {
        host.signIn("Ayu");
        File clip = clip();
        host.addVideo(clip, 12000, frame());
        List<MediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer created from here on, in creation order, so the last element is
        // the newest player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Store store = StandIns.api().store;
        Posts posts = Posts.of(store);
        String url = StandIns.apiUrl() + "/files/" + store.putFile(Files.readAllBytes(clip.toPath()), "clip.mp4");
        for (String text : new String[] {"Sunset ride", "Sunset ride again"}) {
            Post.CreateReq post = new Post.CreateReq();
            post.setType(PostType.VIDEO);
            post.setContent(text);
            post.setVisible(PostVisible.PUBLIC);
            // Both posts are placed 0.01 degrees of latitude from the device's location and share
            // one file URL.
            post.setLat(AppHost.LATITUDE + 0.01);
            post.setLon(AppHost.LONGITUDE);
            HashMap<String, String> video = new HashMap<>();
            video.put("video_url", url);
            video.put("video_size", "640x480");
            post.setShareMap(video);
            posts.add(posts.user("Budi").uid, post, null);
        }
        // launch() with no arguments opens the app's start screen, which the later check expects
        // to be the main screen.
        host.launch();
        host.waitIdle();
        host.click("image_play");
        // Exactly one player must exist and be playing before the second tap, so the second post
        // starts while the first still holds it.
        PostComposeTest.waitUntil(host, () -> players.size() == 1 && players.get(0).isPlaying());
        // the first row's play button is gone while it plays: this is the next post's
        host.click("image_play");
        host.waitIdle();

        // Going to Settings and back pauses and resumes the main screen.
        host.click("Me");
        host.click("Settings");
        host.waitIdle();
        assertEquals(SettingActivity.class, host.top().getClass());
        host.back();
        host.waitIdle();
        assertEquals(MainScreenActivity.class, host.top().getClass());
        // The newest player is checked, since playing the second post or coming back may create
        // another. waitUntil does not fail on timeout, so the assertTrue below is what fails the
        // test.
        PostComposeTest.waitUntil(host, () -> players.get(players.size() - 1).isPlaying());
        assertTrue(players.get(players.size() - 1).isPlaying());
    }
}
