package com.ixsatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixsatro.model.User;
import com.ixsatro.tools.DateUtil;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.ui.MyInterestActivity;
import com.ixsatro.ui.PerfectSecondStepActivity;
import com.ixsatro.ui.UserDataActivity;
import com.ixsatro.view.UserHeaderView;
import com.quadara.elnolin.android.host.AppHost;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The live module's profile set-up: nick and sex, region and birthday, two interests, the profile page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSetUpTest {

    @Rule
    public final AppHost host = new AppHost();

    /**
     * The nick starts as the user's; left empty it is refused; the region and birthday come from the wheels, two of the server's
     * tags are picked, the profile page shows what was sent; a new nick saved there reaches the
     * server, and the module's user is reloaded from it.
     */
    @Test
    public void setUpChainStoresTheProfile() {
        host.signInLive(host.signIn("Ayu"));
        host.launch("com.ixsatro.ui.PerfectFirstStepActivity", new Intent());
        host.waitIdle();
        host.type("et_nick", "");
        host.click("tv_next");
        assertEquals("给自己起一个拉轰的昵称吧~", ShadowToast.getTextOfLatestToast());
        host.type("et_nick", "Ayu_live");
        host.click("tv_next");
        host.waitIdle();
        assertEquals(PerfectSecondStepActivity.class, host.top().getClass());
        host.click("tv_address");
        host.swipe("wheelview1", -200);
        host.click("tv_birthday");
        host.swipe("wheelview1", -200);
        host.click("tv_next");
        host.waitIdle();
        assertEquals(MyInterestActivity.class, host.top().getClass());
        host.click("Music");
        host.click("Games");
        host.click("tv_next");
        host.waitIdle();
        assertEquals(UserDataActivity.class, host.top().getClass());
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Ayu_live", "女", "Province BCity B1", "Music")));

        host.click("tv_nick");
        host.type("et_nick", "Ayu_star");
        host.click("btn_save");
        host.waitIdle();
        assertTrue(host.texts().contains("Ayu_star"));
        host.click("tv_right_title");
        host.waitIdle();
        User user = Controller.getInstance(RuntimeEnvironment.getApplication()).getUser();
        assertEquals("Ayu_star", user.getNick());
        assertEquals("[1,3]", user.getTag());
        assertEquals(2, user.getTag_list().size());
    }

    /** A profile with no signature, saved, keeps no signature: the placeholder shown is not sent. */
    @Test
    public void emptySignatureIsSavedEmpty() {
        User user = host.signInLive(host.signIn("Ayu"));
        host.launch("com.ixsatro.ui.UserDataActivity", new Intent().putExtra("user", user));
        host.waitIdle();
        assertTrue(host.texts().contains("Empty signature"));
        host.click("tv_right_title");
        host.waitIdle();
        User saved = Controller.getInstance(RuntimeEnvironment.getApplication()).getUser();
        assertTrue(saved.getSignature(), saved.getSignature() == null || saved.getSignature().isEmpty());
    }

    /** The profile page's birthday picker opens with one set of wheels and buttons. */
    @Test
    public void birthdayPickerShowsOneSetOfWheels() {
        User user = host.signInLive(host.signIn("Ayu"));
        host.launch(UserDataActivity.class.getName(), new Intent().putExtra("user", user));
        host.waitIdle();
        host.click("tv_birth");
        host.waitIdle();
        assertEquals(1, host.texts().stream().filter("OK"::equals).count());
    }

    /** A region and birthday picked on the edit page and saved are the profile's after a reload. */
    @Test
    public void editPageSavesRegionAndBirthday() {
        User user = host.signInLive(host.signIn("Ayu"));
        host.launch("com.ixsatro.ui.EditUserInfoActivity", new Intent());
        host.waitIdle();
        host.type("et_user_name", "Ayu_live");
        host.click("ibtn_area");
        host.swipe("wheelview1", -200);
        host.click("tv_confirm");
        host.click("ibtn_birthday");
        host.swipe("wheelview1", -200);
        host.click("tv_confirm");
        String area = ((TextView) host.find("et_user_area")).getText().toString();
        String birthday = ((TextView) host.find("tv_birthday")).getText().toString();
        host.click("tv_save");
        host.waitIdle();
        host.launch(UserDataActivity.class.getName(), new Intent().putExtra("user", user));
        host.waitIdle();
        host.click("tv_right_title");
        host.waitIdle();
        User saved = Controller.getInstance(RuntimeEnvironment.getApplication()).getUser();
        assertEquals(area, Controller.getInstance(RuntimeEnvironment.getApplication()).getUserArea(saved));
        assertEquals(birthday, DateUtil.formatDate(StringUtils.toLong(saved.getBirthday()), "yyyy-MM-dd"));
    }

    /** The profile header shows a user's name and like count. */
    @Test
    public void headerShowsTheLikeCount() {
        User user = new User();
        user.setNick("Ayu");
        user.setUp_count("12");
        UserHeaderView header = new UserHeaderView(RuntimeEnvironment.getApplication());
        header.setData(user);
        assertEquals("Ayu", ((TextView) header.findViewById(R.id.tv_anchor_name)).getText().toString());
        assertEquals("12", ((TextView) header.findViewById(R.id.tv_up_num)).getText().toString());
    }
}
