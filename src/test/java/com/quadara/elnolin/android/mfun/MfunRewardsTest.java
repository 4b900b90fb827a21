package com.quadara.elnolin.android.mfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mirotor.mfun.sdk.eth.UserPresenter;
import com.mirotor.mfun.sdk.ui.activity.InviteFriendListActivity;
import com.mirotor.mfun.sdk.ui.activity.MainActivity;
import com.mirotor.mfun.sdk.ui.activity.NotifyActivity;
import com.mirotor.mfun.sdk.ui.activity.TaskListActivity;
import com.quadara.elnolin.android.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** Ways to earn MFun tokens from the Me tab: CD keys and daily tasks; and the notices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MfunRewardsTest {

    @Rule
    public final AppHost host = new AppHost();

    /**
     * The daily tasks list their rewards; an unknown CD key is refused and a real one redeemed; friends who signed
     * up with the user's code are listed; the notices an author put in are listed newest first.
     */
    @Test
    public void redeemCdKeyTasksAndNotices() throws Exception {
        StandIns.mfun().cdkey("WELCOME2026", 3, 0);
        StandIns.mfun().notice("Welcome to MFun", "Collect a coin each minute.", null);
        StandIns.mfun().notice("Weekend bonus", "Video ads pay double.", null);
        host.signInMfun("Ayu");
        host.launch(MainActivity.class.getName(), new Intent());
        host.waitIdle();
        host.click("Me");
        host.click("Daily tasks");
        host.waitIdle();
        assertEquals(TaskListActivity.class, host.top().getClass());
        assertTrue(host.texts().containsAll(java.util.List.of("+ 5 Token", "+ 2 Token")));
        host.back();
        host.click("Redeem a CD key");
        host.type("edit", "NOSUCHKEY");
        host.click("submit");
        host.waitIdle();
        assertEquals("No such CD key", ShadowToast.getTextOfLatestToast());
        host.type("edit", "WELCOME2026");
        host.click("submit");
        host.waitIdle();
        assertEquals("Cdkey was successfully exchanged", ShadowToast.getTextOfLatestToast());
        host.back();
        // two friends sign up on their phones with the user's invitation code
        String code = UserPresenter.getInstance().getServerParam().getInvitationCode();
        StandIns.mfun().account("Bo", "+62", "812900001", "password1", code);
        StandIns.mfun().account("Cy", "+62", "812900002", "password1", code);
        host.launch(InviteFriendListActivity.class.getName(), new Intent());
        host.waitIdle();
        assertTrue(host.texts().containsAll(java.util.List.of("Bo", "Cy", "+5.00")));

        host.launch(NotifyActivity.class.getName(), new Intent());
        host.waitIdle();
        assertTrue(host.texts().indexOf("Weekend bonus") < host.texts().indexOf("Welcome to MFun"));
    }
}
