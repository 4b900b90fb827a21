package com.quadara.elnolin.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.api.Accounts;

/** Phone sign-up: LoginActivity → VerificationActivity (SMS code) → RegisterActivity → main screen. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Rule
    public final AppHost host = new AppHost();

    /** From the launcher, as a new user: number, the code from the SMS, a profile, which My profile shows. */
    @Test
    public void phoneSignUpLandsOnMainScreen() {
        enterNumber("812345678");
        host.type("edit_pin", StandIns.smsCode("+62 812345678"));
        host.click("VERIFY");
        host.waitIdle();
        assertEquals(RegisterActivity.class, host.top().getClass());
        host.type("edit_name", "Ayu Lestari");
        host.type("edit_password", "secret1");
        host.click("SIGN UP");
        host.waitIdle();
        assertEquals(MainScreenActivity.class, host.top().getClass());
        Accounts.User user = Accounts.of(StandIns.api().store).byMobile("62 812345678");
        assertEquals("Ayu Lestari", user.profile.getName());
        assertEquals(String.valueOf(user.uid), UtilsFactory.accountUtils().getUid());
        // My profile shows the number the account was made with
        host.click("Me");
        host.click("My profile");
        host.waitIdle();
        assertTrue(host.texts().toString(), host.texts().contains("+62 81****678"));
    }

    /** A code other than the one sent is refused on the code page, which stays. */
    @Test
    public void wrongCodeIsRefused() {
        enterNumber("812345678");
        String code = StandIns.smsCode("+62 812345678");
        host.type("edit_pin", code.equals("1111") ? "2222" : "1111");
        host.click("VERIFY");
        host.waitIdle();
        assertEquals(VerificationActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Invalid verification code"));
    }

    /** The profile page keeps a name shorter than 3 characters from being sent. */
    @Test
    public void shortNameIsRefused() {
        enterNumber("812345678");
        host.type("edit_pin", StandIns.smsCode("+62 812345678"));
        host.click("VERIFY");
        host.waitIdle();
        host.type("edit_name", "Ay");
        host.type("edit_password", "secret1");
        host.click("SIGN UP");
        host.waitIdle();
        assertEquals(RegisterActivity.class, host.top().getClass());
        assertEquals("The name needs at least 3 characters", ShadowToast.getTextOfLatestToast());
    }

    /** A number the app does not take for the country gets the format hint, and no SMS goes out. */
    @Test
    public void numberOutsideTheCountryPatternIsRefused() {
        enterNumber("712345678");
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        assertNull(StandIns.smsCode("+62 712345678"));
        assertFalse(host.texts().contains("VERIFY"));
    }

    private void enterNumber(String number) {
        host.launch();
        host.waitIdle();
        host.click("go_login");
        host.click("Log in with phone number");
        host.type("edit_phone", number);
        host.click("CONTINUE");
        host.waitIdle();
    }
}
