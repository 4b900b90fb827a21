package com.ixsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.ixsatro.ui.ContactActivity;
import com.ixsatro.ui.FeedbackActivity;
import com.ixsatro.ui.SelectAuthTypeActivity;
import com.ixsatro.ui.VerifiedAnchorActivity;
import com.quadara.elnolin.android.host.AppHost;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** The live module's anchor verification and its other pages: about, feedback, level, report, reminders. */
@RunWith(RobolectricTestRunner.class)
public class LiveAnchorTest {

    @Rule
    public final AppHost host = new AppHost();

    /**
     * A user who never applied goes on to the form, whose ID number is checked before the photos
     * are asked for, and with the photos the filing is sent; about leads to contact; empty feedback is refused; the level page shows the
     * way to the next level; a followed user's photo is reported, and the reminders switch turned
     * off stays off.
     */
    @Test
    public void verificationFormAndTheOtherPages() throws Exception {
        host.signInLive(host.signIn("Ayu"));
        StandIns.content(new File("stubs/server/standin/content/live.json"));
        host.launch("com.ixsatro.ui.VerifiedAnchorFirstActivity", new Intent());
        host.waitIdle();
        host.click("tv_submit");
        host.waitIdle();
        assertEquals(VerifiedAnchorActivity.class, host.top().getClass());
        host.click("cb_protocol");
        host.type("et_name", "Ayu Lestari");
        host.type("et_card", "11010519491231002Y");
        host.click("btn_verified_submit");
        assertEquals("身份证号格式不正确!", ShadowToast.getTextOfLatestToast());
        host.type("et_card", "11010519491231002X");
        host.type("et_phone", "13800138000");
        host.click("btn_verified_submit");
        assertEquals("请上传身份证正反面和手持照片!", ShadowToast.getTextOfLatestToast());
        // the photos come from the gallery (two slots) and the camera (one), uploaded to the cloud store
        host.addImage(new File("src/test/resources/media/sky.jpg"));
        host.click("iv_front");
        host.click("tv_select_photo");
        host.click("iv_verso");
        host.click("tv_select_photo");
        host.click("iv_verso_hand");
        host.click("tv_take_photos");
        host.click("btn_verified_submit");
        // the uploads and the filing answer on the upload library's threads
        host.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        host.waitIdle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(host.top() instanceof VerifiedAnchorActivity);

        host.launch("com.ixsatro.ui.AboutActivity", new Intent());
        host.waitIdle();
        host.click("Contact us");
        assertEquals(ContactActivity.class, host.top().getClass());
        host.launch("com.ixsatro.ui.FeedbackActivity", new Intent());
        host.click("btn_feedbackt_submit");
        assertEquals("问题反馈不能为空！", ShadowToast.getTextOfLatestToast());
        host.type("et_feedback", "The gift list stays empty");
        host.click("btn_feedbackt_submit");
        assertFalse(host.top() instanceof FeedbackActivity);
        host.launch("com.ixsatro.ui.GradeActivity", new Intent());
        host.waitIdle();
        assertTrue(host.texts().containsAll(List.of("LV.1", "还差70就能升级到LV2")));

        host.launch("com.ixsatro.ui.GoddessAlbumActivity", new Intent());
        host.waitIdle();
        host.click("gv_goddess_album[0]");
        host.waitIdle();
        host.click("tv_fous");
        host.launch("com.ixsatro.ui.ReportActivity", new Intent().putExtra("report_id", "7"));
        host.click("rb_false_info");
        host.click("tv_right_title");
        host.waitIdle();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        host.launch("com.ixsatro.ui.MessageMindActivity", new Intent());
        host.waitIdle();
        assertTrue(host.texts().contains("Budi"));
        host.click("cb_msg");
        host.waitIdle();
        host.launch("com.ixsatro.ui.MessageMindActivity", new Intent());
        host.waitIdle();
        assertFalse(((CheckBox) host.find("cb_msg")).isChecked());
    }

    /**
     * The type list opened through its launcher hands the picked type back: on the verification
     * form (whose request code for it is 1) the picked type shows in its field.
     */
    @Test
    public void typePickedThroughTheLauncherReachesTheForm() {
        host.signInLive(host.signIn("Ayu"));
        host.launch("com.ixsatro.ui.VerifiedAnchorActivity", new Intent());
        host.waitIdle();
        SelectAuthTypeActivity.actives(host.top(), 1);
        host.waitIdle();
        assertEquals(SelectAuthTypeActivity.class, host.top().getClass());
        host.click("Dancer");
        host.waitIdle();
        assertEquals(VerifiedAnchorActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("Dancer"));
    }
}
