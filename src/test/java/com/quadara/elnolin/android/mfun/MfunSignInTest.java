package com.quadara.elnolin.android.mfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirotor.mfun.sdk.eth.UserPresenter;
import com.mirotor.mfun.sdk.ui.activity.LoginActivity;
import com.mirotor.mfun.sdk.ui.activity.MainActivity;
import com.quadara.elnolin.android.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import standin.StandIns;

/** The MFun SDK's sign-up, its main screen (mining coins, balance) and a session the server ended. */
@RunWith(RobolectricTestRunner.class)
public class MfunSignInTest {

    @Rule
    public final AppHost host = new AppHost();

    /**
     * A new user signs up with the SMS code from the main screen's login, collects the coin that
     * waits and sees it in the Me tab; once a login on another phone ends the session, the next
     * balance reply (code 5) logs out and asks to log in again.
     */
    @Test
    public void signUpCollectCoinAndSessionEndedLogsOut() {
        host.launch(MainActivity.class.getName(), new Intent());
        host.waitIdle();
        host.click("main_login_btn");
        host.click("btnCreate");
        host.type("editPhone", "812345678");
        host.click("btnVerification");
        host.waitIdle();
        host.type("editPwd", StandIns.mfun().smsCode("+62", "812345678"));
        host.click("select_private");
        host.click("btnNext");
        host.type("editPhone", "secret123");
        host.type("editPwd", "secret124");
        host.type("editName", "Ayu");
        host.click("btnNext");
        assertEquals("Inconsistent password", ShadowToast.getTextOfLatestToast());
        host.type("editPwd", "secret123");
        host.click("btnNext");
        // registration and login are two calls on the SDK's worker thread: a user waits for them
        for (int wait = 0; wait < 20 && !(host.top() instanceof MainActivity); wait++) {
            host.idle(500);
        }
        host.waitIdle();
        assertEquals(MainActivity.class, host.top().getClass());
        assertTrue(UserPresenter.getInstance().isLogin());

        host.click("1.00");
        host.waitIdle();
        host.click("Me");
        host.waitIdle();
        assertTrue(host.texts().containsAll(java.util.List.of("Ayu", "1.00")));

        StandIns.mfun().signOut(UserPresenter.getInstance().getServerParam().getUid());
        host.click("MFun");
        host.idle(5000);
        host.click("Me");
        host.waitIdle();
        assertFalse(UserPresenter.getInstance().isLogin());
        assertTrue(host.texts().contains("Login expired"));
    }

    /**
     * A user just signed in to MFun opens the main screen while a coin waits: the coin shows, and
     * the hint that there is nothing to collect does not.
     */
    @Test
    public void signedInMainScreenShowsCoinWithoutEmptyHint() throws Exception {
        host.signInMfun("Ayu");
        host.launch(MainActivity.class.getName(), new Intent());
        host.waitIdle();
        assertTrue(host.texts().contains("1.00"));
        assertFalse(host.texts().contains("No coins to collect right now"));
    }

    /**
     * A user whose phone is set to Indonesian opens the MFun main screen: the coin reads "1.00",
     * as the SDK writes its amounts, and the phone's language stays the app's default locale.
     */
    @Test
    @Config(qualifiers = "in-rID")
    public void mainScreenLeavesPhoneLocale() throws Exception {
        Locale phone = Locale.getDefault();
        host.signInMfun("Ayu");
        host.launch(MainActivity.class.getName(), new Intent());
        host.waitIdle();
        assertTrue(host.texts().contains("1.00"));
        assertEquals(phone, Locale.getDefault());
    }

    /**
     * The MFun screen opened a second time over the first: the coin is collected on the top one,
     * and the coin the next minute brings shows on the first screen too, beside the one it showed.
     */
    @Test
    public void nextMinuteCoinShowsOnScreenBelow() throws Exception {
        host.signInMfun("Ayu");
        host.launch(MainActivity.class.getName(), new Intent());
        host.waitIdle();
        host.launch(MainActivity.class.getName(), new Intent());
        host.waitIdle();
        host.click("1.00");
        host.waitIdle();
        // a minute signed in brings the next coin, which the next heartbeat lists
        host.idle(60000);
        host.pass(60);
        host.back();
        host.waitIdle();
        assertEquals(2, ((ViewGroup) host.find("water_view")).getChildCount());
    }

    /**
     * A user of another country signs in with a password: the number fits only once that country
     * is picked (its rule and minimum length), and a wrong password is refused by the server.
     */
    @Test
    public void passwordLoginFollowsPickedCountry() throws Exception {
        StandIns.mfun().account("Mei", "+65", "81234567", "password1");
        host.launch(LoginActivity.class.getName(), new Intent());
        host.waitIdle();
        host.click("select_private");
        host.type("editPhone", "81234567");
        host.type("editPwd", "password1");
        assertFalse(host.find("btnNext").isEnabled());
        host.click("containerSelectCountry");
        host.click("Singapore");
        assertEquals("+65", ((TextView) host.find("btnChooseCountry")).getText().toString());
        host.type("editPhone", "81234567");
        host.type("editPwd", "password2");
        host.click("btnNext");
        host.waitIdle();
        assertEquals("error : Wrong phone number or password", ShadowToast.getTextOfLatestToast());
        host.type("editPwd", "password1");
        host.click("btnNext");
        host.waitIdle();
        assertTrue(UserPresenter.getInstance().isLogin());
        assertEquals("Mei", UserPresenter.getInstance().getServerParam().getUsername().toStringUtf8());
    }
    /** On the sign-up step, Next stays off until a code has been requested and typed. */
    @Test
    public void signUpNextWaitsForCode() {
        host.launch(LoginActivity.class.getName(), new Intent());
        host.waitIdle();
        host.click("btnCreate");
        host.type("editPhone", "812345678");
        assertFalse(host.find("btnNext").isEnabled());
        host.click("btnVerification");
        host.waitIdle();
        host.type("editPwd", StandIns.mfun().smsCode("+62", "812345678"));
        assertTrue(host.find("btnNext").isEnabled());
    }
}
