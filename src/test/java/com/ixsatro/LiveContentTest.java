package com.ixsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.ixsatro.db.DbManager;
import com.ixsatro.model.User;
import com.ixsatro.model.Video;
import com.quadara.elnolin.android.host.AppHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.api.Accounts;
import standin.live.LiveContentApi;
import standin.live.LiveUsers;

/** The live module's content: comments, the goddess album and a user's album, a recorded video published. */
@RunWith(RobolectricTestRunner.class)
public class LiveContentTest {

    @Test
    public void discussAndAlbums() {
        AppHost host = new AppHost();
        host.signInLive(host.signIn("Ayu"));
        Accounts.User budi = Accounts.of(StandIns.api().store).create();
        budi.profile.setName("Budi");
        String budiUid = LiveUsers.of(StandIns.api().store).account(budi.uid).getUid();
        LiveContentApi.addPhoto(StandIns.api().store, budiUid, StandIns.apiUrl() + "/files/none-1.png");
        LiveContentApi.addPhoto(StandIns.api().store, budiUid, StandIns.apiUrl() + "/files/none-2.png");

        host.launch("com.ixsatro.ui.PlayDiscussActivity", new Intent().putExtra("type", "1").putExtra("topId", "7"));
        host.waitIdle();
        System.out.println("C1 " + host.texts());
        host.click("btn_send");
        System.out.println("C2 " + ShadowToast.getTextOfLatestToast());
        host.type("edt_send", "Nice song");
        host.click("btn_send");
        host.waitIdle();
        host.type("edt_send", "Sing it again");
        host.click("btn_send");
        host.waitIdle();
        System.out.println("C3 " + host.texts());
        com.lee.pullrefresh.ui.PullToRefreshBase<?> ptr = (com.lee.pullrefresh.ui.PullToRefreshBase<?>) host.find("listview");
        android.widget.ListView lv = (android.widget.ListView) ptr.getRefreshableView();
        System.out.println("C3b count=" + lv.getAdapter().getCount() + " h=" + lv.getHeight() + " ptrh=" + ptr.getHeight() + " children=" + lv.getChildCount() + " scrollY=" + ptr.getScrollY());
        host.back();

        host.launch("com.ixsatro.ui.GoddessAlbumActivity", new Intent());
        host.waitIdle();
        System.out.println("C4 " + host.texts());
        host.click("gv_goddess_album");
        host.waitIdle();
        System.out.println("C5 " + host.top() + host.texts());
    }

    @Test
    public void recordedVideoPublished() throws Exception {
        AppHost host = new AppHost();
        User user = host.signInLive(host.signIn("Ayu"));
        File file = new File(Environment.getExternalStorageDirectory(), "ixsatro/rec1.mp4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24});
        DbManager.getInstance().initVideoDB(RuntimeEnvironment.getApplication(), user);
        Video video = new Video();
        video.setVideoId("1001");
        video.setVideoName("rec1.mp4");
        video.setVideoUrl(file.getPath());
        video.setVideoCreateTime(System.currentTimeMillis() / 1000);
        video.setShareType(-1);
        DbManager.getInstance().addVideoFormSDCard(video);

        host.launch("com.ixsatro.ui.RecordVideoListActivity", new Intent());
        host.waitIdle();
        System.out.println("V1 " + host.texts() + " sd=" + Environment.getExternalStorageState() + " db=" + DbManager.getInstance().getVideoFromDb());
        host.click("编辑");
        host.waitIdle();
        System.out.println("V2 " + host.top() + host.texts());
        host.click("tv_finish");
        host.waitIdle();
        System.out.println("V3 " + host.top() + host.texts());
        host.click("tv_right_title");
        System.out.println("V4 " + ShadowToast.getTextOfLatestToast());
        host.type("et_video_title", "My first song");
        host.click("choose_type");
        host.waitIdle();
        System.out.println("V5 " + host.top() + host.texts());
        host.click("Dance");
        host.waitIdle();
        System.out.println("V6 " + host.top() + host.texts());
        host.click("tv_right_title");
        host.waitIdle();
        System.out.println("V7 " + host.top() + host.texts());
    }
}
