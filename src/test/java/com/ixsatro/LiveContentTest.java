package com.ixsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixsatro.db.DbManager;
import com.ixsatro.model.User;
import com.ixsatro.model.Video;
import com.ixsatro.ui.CloudAlbumActivity;
import com.ixsatro.ui.ForumActivity;
import com.ixsatro.ui.GoddessAlbumInfoActivity;
import com.ixsatro.ui.PublishVideoActivity;
import com.ixsatro.ui.RecordVideoListActivity;
import com.ixsatro.ui.SelectAuthTypeActivity;
import com.ixsatro.ui.VideoEditActivity;
import com.quadara.elnolin.android.host.AppHost;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** The live module's content: the agreement page, comments, the albums, a recorded video published. */
@RunWith(RobolectricTestRunner.class)
public class LiveContentTest {

    @Rule
    public final AppHost host = new AppHost();

    /**
     * The exchange agreement opens in the forum page with the user's credentials; an empty comment
     * is refused, a sent one joins another user's; that user's album photos lead to the photo
     * page, where a like counts and a follow sticks, and to the user's album.
     */
    @Test
    public void forumDiscussAndAlbums() throws Exception {
        host.signInLive(host.signIn("Ayu"));
        StandIns.content(new File("stubs/server/standin/content/live.json"));
        host.launch("com.ixsatro.ui.MoneyExchangeActivity", new Intent());
        host.waitIdle();
        host.click("tv_exchange");
        assertEquals(ForumActivity.class, host.top().getClass());
        WebView web = (WebView) host.find("webView");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/notices/other?n=mlzbyhdhxy"));
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("Authorization"));

        host.launch("com.ixsatro.ui.PlayDiscussActivity", new Intent().putExtra("type", "1").putExtra("topId", "7"));
        host.waitIdle();
        host.click("btn_send");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        host.type("edt_send", "Nice song");
        host.click("btn_send");
        host.waitIdle();
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("First!", "Nice song", "Budi", "Ayu")));

        host.launch("com.ixsatro.ui.GoddessAlbumActivity", new Intent());
        host.waitIdle();
        host.click("gv_goddess_album[0]");
        host.waitIdle();
        assertEquals(GoddessAlbumInfoActivity.class, host.top().getClass());
        assertTrue(host.texts().containsAll(List.of("+关注", "赞0")));
        host.click("tv_up");
        host.click("tv_fous");
        host.waitIdle();
        assertTrue(host.texts().containsAll(List.of("已关注", "赞1")));
        host.click("tv_photo");
        host.waitIdle();
        assertEquals(CloudAlbumActivity.class, host.top().getClass());
        assertEquals(2, ((RecyclerView) host.find("recyclerview")).getAdapter().getItemCount());
    }

    /** A page of another site opens in the forum page without the user's credentials. */
    @Test
    public void forumPageOfAnotherSiteGetsNoCredentials() throws Exception {
        host.signInLive(host.signIn("Ayu"));
        host.launch("com.ixsatro.ui.ForumActivity", new Intent().putExtra("url", "https://www.example.org/help"));
        host.waitIdle();
        WebView web = (WebView) host.find("webView");
        assertEquals("https://www.example.org/help", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders());
    }

    /** Another user's album lists its photos: each cell shows its photo. */
    @Test
    public void albumCellsShowTheirPhotos() throws Exception {
        host.signInLive(host.signIn("Ayu"));
        StandIns.content(new File("stubs/server/standin/content/live.json"));
        host.launch("com.ixsatro.ui.GoddessAlbumActivity", new Intent());
        host.waitIdle();
        host.click("gv_goddess_album[0]");
        host.waitIdle();
        host.click("tv_photo");
        host.waitIdle();
        RecyclerView grid = (RecyclerView) host.find("recyclerview");
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView cell = (ImageView) grid.getChildAt(i);
            assertTrue("cell " + i + " shows its photo",
                    host.until(() -> cell.getDrawable() instanceof BitmapDrawable, 5000));
        }
    }

    /**
     * A recorded video (the recorder is not in the tree: the test stores it as the recorder would)
     * lists for editing; the editor shows it; published with a title and a category, it lists
     * with that title. A missing title is refused.
     */
    @Test
    public void recordedVideoPublished() throws Exception {
        User user = host.signInLive(host.signIn("Ayu"));
        File file = new File(Environment.getExternalStorageDirectory(), "ixsatro/rec1.mp4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24});
        DbManager.getInstance().initVideoDB(RuntimeEnvironment.getApplication(), user);
        Video video = new Video();
        video.setVideoId("1001");
        video.setVideoName("rec1.mp4");
        video.setVideoUrl(file.getPath());
        video.setVideoCreateTime(System.currentTimeMillis());
        video.setShareType(-1);
        DbManager.getInstance().addVideoFormSDCard(video);

        host.launch("com.ixsatro.ui.RecordVideoListActivity", new Intent());
        host.waitIdle();
        host.click("编辑");
        host.waitIdle();
        assertEquals(VideoEditActivity.class, host.top().getClass());
        host.back();
        host.waitIdle();
        // as the editor's Finish hands on its cut (the cut itself is not in the tree)
        PublishVideoActivity.actives(host.top(), "1001", file.getPath(), null);
        host.waitIdle();
        host.click("tv_right_title");
        assertEquals("请输入视频标题", ShadowToast.getTextOfLatestToast());
        host.type("et_video_title", "My first song");
        host.click("choose_type");
        host.waitIdle();
        assertEquals(SelectAuthTypeActivity.class, host.top().getClass());
        host.click("Dance");
        host.waitIdle();
        host.click("tv_right_title");
        host.waitIdle();
        assertEquals(RecordVideoListActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("My first song"));
        // each screen unregisters CommonBR when it closes: a device keeps one registration per
        // context, Robolectric drops them all at the first close; so the first list, closing
        // last, gets one back
        host.back();
        com.ixsatro.broadcast.CommonBR.getInstance().registerAction(RuntimeEnvironment.getApplication());
    }

    /** The first comment on a topic with none yet shows once sent. */
    @Test
    public void firstCommentOnATopicShows() {
        host.signInLive(host.signIn("Ayu"));
        host.launch("com.ixsatro.ui.PlayDiscussActivity", new Intent().putExtra("type", "1").putExtra("topId", "8"));
        host.waitIdle();
        host.type("edt_send", "Nice song");
        host.click("btn_send");
        host.waitIdle();
        assertTrue(host.texts().toString(), host.texts().contains("Nice song"));
    }
}
