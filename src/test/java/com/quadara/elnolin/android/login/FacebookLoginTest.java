package com.quadara.elnolin.android.login;

import static org.junit.Assert.assertEquals;

import co.elnolin.commons.enums.Gender;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.host.FacebookSignIn;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.api.Accounts;

/**
 * Facebook login, the app's part after the SDK's callback: the social login, MissingInfoActivity
 * for an unknown Facebook user, then RegisterUserRequest with AccountType FACEBOOK.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    @Rule
    public final AppHost host = new AppHost();

    /** A new Facebook user gives the birthday and gender Facebook did not, and is registered. */
    @Test
    public void newFacebookUserSignsUpThroughMissingInfo() {
        String facebookId = FacebookSignIn.signIn("Budi Santoso");
        host.launch();
        host.waitIdle();
        host.click("go_login");
        host.click("Continue with Facebook");
        host.waitIdle();
        assertEquals(MissingInfoActivity.class, host.top().getClass());
        host.click("layout_birthdate");
        host.click("OK");
        host.click("layout_male");
        host.click("btn_next");
        host.waitIdle();
        assertEquals(MainScreenActivity.class, host.top().getClass());
        Accounts.User user = Accounts.of(StandIns.api().store).bySocial(facebookId);
        assertEquals("Budi Santoso", user.profile.getName());
        assertEquals(Gender.MALE, user.profile.getGender());
        assertEquals(String.valueOf(user.uid), UtilsFactory.accountUtils().getUid());
    }

    /** A Facebook user the server knows is logged in at once, without the missing-info page. */
    @Test
    public void knownFacebookUserLogsIn() {
        String facebookId = FacebookSignIn.signIn("Budi Santoso");
        Accounts accounts = Accounts.of(StandIns.api().store);
        Accounts.User user = accounts.create();
        accounts.setSocial(user, facebookId);
        host.launch();
        host.waitIdle();
        host.click("go_login");
        host.click("Continue with Facebook");
        host.waitIdle();
        assertEquals(MainScreenActivity.class, host.top().getClass());
        assertEquals(String.valueOf(user.uid), UtilsFactory.accountUtils().getUid());
    }
}
