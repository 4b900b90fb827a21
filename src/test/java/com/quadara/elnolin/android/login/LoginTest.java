package com.quadara.elnolin.android.login;

import static org.junit.Assert.assertEquals;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.api.Accounts;

/** Log in with a password: by phone (through the number check) or by email, to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final AppHost host = new AppHost();

    /**
     * A registered number is sent from the number check to the password login, prefilled; a
     * wrong password gets the login's own message (acceptWrong) and the right one logs in, to
     * the live module too.
     */
    @Test
    public void phoneLoginAfterWrongPassword() {
        long uid = host.account("Ayu", "+62 812345678", "secret1");
        host.launch();
        host.waitIdle();
        host.click("go_login");
        host.click("Log in with phone number");
        host.type("edit_phone", "812345678");
        host.click("CONTINUE");
        host.waitIdle();
        assertEquals(AcceptActivity.class, host.top().getClass());
        assertEquals("812345678", ((android.widget.TextView) host.find("edit_accept")).getText().toString());
        host.type("edit_password", "secret2");
        host.click("btn_login");
        host.waitIdle();
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertEquals(AcceptActivity.class, host.top().getClass());
        host.type("edit_password", "secret1");
        host.click("btn_login");
        host.waitIdle();
        assertEquals(MainScreenActivity.class, host.top().getClass());
        assertEquals(String.valueOf(uid), UtilsFactory.accountUtils().getUid());
        // the account's live id signs the live module in
        host.waitIdle();
        assertEquals(String.valueOf(Accounts.of(StandIns.api().store).user(uid).profile.getLid()),
                com.ixsatro.Controller.getInstance(RuntimeEnvironment.getApplication()).getUser().getUid());
    }

    /** The email link opens the email login; an address without a domain is refused first. */
    @Test
    public void emailLogin() {
        long uid = host.account("Ayu", "+62 812345678", "secret1");
        Accounts.of(StandIns.api().store).user(uid).email = "ayu@example.com";
        host.launch();
        host.waitIdle();
        host.click("go_login");
        host.click("btn_regist");
        host.type("edit_accept", "ayu@example");
        host.type("edit_password", "secret1");
        host.click("btn_login");
        host.waitIdle();
        assertEquals("Invalid email format", ShadowToast.getTextOfLatestToast());
        host.type("edit_accept", "ayu@example.com");
        host.type("edit_password", "secret1");
        host.click("btn_login");
        host.waitIdle();
        assertEquals(MainScreenActivity.class, host.top().getClass());
        assertEquals(String.valueOf(uid), UtilsFactory.accountUtils().getUid());
    }

    /** From the email login, the phone tab logs in with a number under the default country code. */
    @Test
    public void phoneLoginFromEmailPage() {
        long uid = host.account("Ayu", "+62 812345678", "secret1");
        host.launch();
        host.waitIdle();
        host.click("go_login");
        host.click("btn_regist");
        host.click("btn_phone");
        host.type("edit_accept", "812345678");
        host.type("edit_password", "secret1");
        host.click("btn_login");
        host.waitIdle();
        assertEquals(MainScreenActivity.class, host.top().getClass());
        assertEquals(String.valueOf(uid), UtilsFactory.accountUtils().getUid());
    }
}
