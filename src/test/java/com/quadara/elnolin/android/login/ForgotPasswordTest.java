/*
 * Resets a password through the forgot-password screens, reading the SMS code from StandIns and
 * the stored password hash from Accounts. sendCode holds the shared start, from AcceptActivity up
 * to submitting a number.
 */
package com.quadara.elnolin.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

/**
 * Reset password from the password login's "Forgot password?" (ForgotPasswordNewActivity):
 * number, the code from the SMS, a new password, then the login with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * JUnit applies the rule around each test, and the field is created anew for each one, so
     * every test starts with a fresh host.
     */
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void newPasswordLogsIn() {
        // The account's number carries the country code and a space, while sendCode types only the
        // national part, 812345678.
        long uid = host.account("Ayu", "+62 812345678", "secret1");
        sendCode("812345678");
        String code = StandIns.smsCode("+62 812345678");
        // The code goes in one digit per field, edit_verification_1 to edit_verification_4, so it
        // must be exactly four characters long.
        for (int i = 0; i < 4; i++) {
            host.type("edit_verification_" + (i + 1), code.substring(i, i + 1));
        }
        host.click("btn_next");
        host.waitIdle();
        host.type("edit_new_pwd", "secret9");
        host.type("edit_confirm_pwd", "secret9");
        host.click("btn_submit");
        host.waitIdle();
        assertEquals(MainScreenActivity.class, host.top().getClass());
        assertEquals(String.valueOf(uid), UtilsFactory.accountUtils().getUid());
        // The store keeps only a hash, so the new password is compared through Accounts.hash.
        assertEquals(Accounts.hash("secret9"), Accounts.of(StandIns.api().store).user(uid).passwordHash);
    }

    /** A number with no account gets the server's "user not found"; no code page follows. */
    @Test
    public void unknownNumberIsRefused() {
        // No account is made in this test, so the server does not know the number.
        sendCode("812345678");
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());
        // CONTINUE still showing means the page stayed put instead of moving on to code entry.
        assertTrue(host.texts().contains("CONTINUE"));
    }

    private void sendCode(String number) {
        // Starts straight at AcceptActivity with an empty intent, skipping the launcher and the
        // number check.
        host.launch(AcceptActivity.class.getName(), new Intent());
        host.waitIdle();
        host.click("Forgot password?");
        host.waitIdle();
        assertEquals(ForgotPasswordNewActivity.class, host.top().getClass());
        host.type("edit_accept", number);
        host.click("btn_next");
        host.waitIdle();
    }
}
