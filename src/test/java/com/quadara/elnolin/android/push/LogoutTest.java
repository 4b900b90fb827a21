package com.quadara.elnolin.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.login.LoginActivity;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/**
 * A session ended on the server: the app shows PushDialogActivity, whose OK opens LoginActivity
 * with "clear", which signs the user out here.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Rule
    public final AppHost host = new AppHost();

    /** An expired session: the next request is answered UNAUTHORIZED. */
    @Test
    public void unauthorizedReplyLeadsToLogin() {
        host.signIn("Ayu");
        // the session expires on the server
        StandIns.api().store.tokens.clear();
        host.launch();
        host.waitIdle();
        assertEquals(PushDialogActivity.class, host.top().getClass());
        confirmAndCheckSignedOut();
    }

    /** Push op 2 from the server: the app checks its session, finds it gone, and logs out. */
    @Test
    public void pushLogoutLeadsToLogin() {
        long uid = host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        for (int i = 0; i < 30 && !StandIns.push().isOnline(String.valueOf(uid)); i++) {
            host.idle(500);
        }
        assertEquals(MainScreenActivity.class, host.top().getClass());
        StandIns.logout(uid);
        host.waitIdle();
        assertEquals(PushDialogActivity.class, host.top().getClass());
        boolean sent = false;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= "logout".equals(intent.getAction());
        }
        assertTrue("LogoutReceiver's broadcast", sent);
        confirmAndCheckSignedOut();
    }

    private void confirmAndCheckSignedOut() {
        assertTrue(host.texts().contains("Unauthorized request"));
        host.click("OK");
        host.waitIdle();
        assertEquals(LoginActivity.class, host.top().getClass());
        assertEquals("", UtilsFactory.accountUtils().getUid());
    }
}
