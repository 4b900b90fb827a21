package com.quadara.elnolin.android.mfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mirotor.mfun.sdk.eth.PrivatekeyPresenter;
import com.mirotor.mfun.sdk.eth.UserPresenter;
import com.mirotor.mfun.sdk.ui.activity.ExportActivity;
import com.mirotor.mfun.sdk.ui.activity.MainActivity;
import com.quadara.elnolin.android.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** The MFun wallet: Stellar keys made on the phone, bound on the server, exported. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MfunWalletTest {

    @Rule
    public final AppHost host = new AppHost();

    /** Opens the MFun main screen, collects the mined coin and binds a new wallet (password walletpw1). */
    static void bindWallet(AppHost host) {
        host.launch(MainActivity.class.getName(), new Intent());
        host.waitIdle();
        // a wallet needs the server's minimum of tokens: the mined coin
        host.click("1.00");
        // the balance is asked at most once in 5 s
        host.idle(5000);
        host.click("Me");
        host.click("Bind wallet");
        host.type("edit_password", "walletpw1");
        host.type("edit_confirm", "walletpw1");
        host.click("btn_submit");
        host.waitIdle();
        host.click("btn_done");
    }

    /**
     * A signed-in user collects a coin and binds a new wallet from the Me tab (24 words shown; the address the server
     * holds is the one on the phone), then exports its keystore from the settings, refused with a
     * wrong password.
     */
    @Test
    public void createWalletBindsAddressAndExportNeedsPassword() throws Exception {
        host.signInMfun("Ayu");
        host.launch(MainActivity.class.getName(), new Intent());
        host.waitIdle();
        // a wallet needs the server's minimum of tokens: the mined coin
        host.click("1.00");
        // the balance is asked at most once in 5 s
        host.idle(5000);
        host.click("Me");
        host.click("Bind wallet");
        host.type("edit_password", "walletpw1");
        host.type("edit_confirm", "walletpw1");
        host.click("btn_submit");
        host.waitIdle();
        assertEquals(24, host.texts().stream().filter(t -> t.split(" ").length == 24).findFirst()
                .orElse("").split(" ").length);
        host.click("btn_done");
        host.waitIdle();
        String address = PrivatekeyPresenter.getInstance(RuntimeEnvironment.getApplication()).getAddress();
        assertTrue(address.startsWith("G"));
        assertEquals(address, StandIns.mfun().address(UserPresenter.getInstance().getServerParam().getUid()));
        assertTrue(host.texts().contains(address));

        host.click("Settings");
        host.click("layout_export");
        host.type("edit_text", "wrongpass1");
        host.click("btn_confirm");
        host.waitIdle();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        host.type("edit_text", "walletpw1");
        host.click("btn_confirm");
        host.waitIdle();
        assertEquals(ExportActivity.class, host.top().getClass());
        assertTrue(host.texts().stream().anyMatch(t -> t.endsWith(address + ".keystore")));
    }

    /**
     * The export screen left once and opened again answers a wrong password with one toast: the
     * screen left no longer gets the presenter's answers.
     */
    @Test
    public void exportOpenedAgainShowsOneWrongPasswordToast() throws Exception {
        host.signInMfun("Ayu");
        bindWallet(host);
        host.waitIdle();

        host.click("Settings");
        host.click("layout_export");
        host.back();
        host.click("layout_export");
        host.type("edit_text", "wrongpass1");
        int toasts = ShadowToast.shownToastCount();
        host.click("btn_confirm");
        host.waitIdle();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
