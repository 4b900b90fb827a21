package com.quadara.elnolin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.login.LoginActivity;
import com.quadara.elnolin.android.mainscreen.GuideActivity;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.utils.SysSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The start: the application, then the manifest's launcher, which sends a user with no id to login (the intro over it). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherWithNoUserShowsLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ElnolinApplication);
        AppHost host = new AppHost();
        assertEquals(MainScreenActivity.class, host.launch().getClass());
        host.waitIdle();
        // the intro shows over login the first time
        assertEquals(GuideActivity.class, host.top().getClass());
        host.click("go_login");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Log in with phone number"));
        assertTrue(host.texts().contains("Continue with Facebook"));
    }

    @Test
    public void storedUserLandsOnMainScreen() {
        AppHost host = new AppHost();
        host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        assertEquals(MainScreenActivity.class, host.top().getClass());
    }

    /** The update prompt that the server's settings bring (a later version) stays, with its text, when rotated. */
    @Test
    public void updatePromptStaysWhenRotated() {
        AppHost host = new AppHost();
        host.signIn("Ayu");
        host.launch();
        host.waitIdle();
        HashMap<String, String> settings = new HashMap<>();
        settings.put("curVersion", "5.1.0");
        settings.put("updates", "Faster chats");
        // as GetSysSettingsRequest stores the server's reply
        SysSetting.setLastSysSetting(RuntimeEnvironment.getApplication(), settings);
        host.waitIdle();
        assertTrue(host.texts().contains("Faster chats"));

        host.top().recreate();
        host.waitIdle();

        assertEquals(MainScreenActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Faster chats"));
    }
}
