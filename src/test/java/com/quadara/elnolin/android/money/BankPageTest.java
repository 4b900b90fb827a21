package com.quadara.elnolin.android.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanrevan.core.pay.BlueManager;
import com.lanrevan.data.PayEntry;
import com.lanrevan.ui.BankActivity;
import com.quadara.elnolin.android.host.AppHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The LanreVan (BluePay) bank payment page. */
@RunWith(RobolectricTestRunner.class)
public class BankPageTest {

    /**
     * The page opens the bank's site for the payment; with no LanreVan login the site never loads,
     * so after 30 s it says so and offers "complete". Cancel reports the payment as cancelled by
     * the user (603) and closes the page.
     */
    @Test
    public void bankPageTimesOutAndCancelReportsUserCancel() {
        AppHost host = new AppHost();
        host.signIn("Ayu");
        List<Integer> statuses = new ArrayList<>();
        BlueManager.ExecuteCallback sdk = BlueManager.mExecuteCallback;
        BlueManager.mExecuteCallback = (type, status, extra, billing) -> statuses.add(status);
        try {
            PayEntry entry = new PayEntry("E100", "IDR", "15000", "idbank", "60 Coins", "62812345", "100001");
            host.launch(BankActivity.class.getName(), new Intent().putExtra("entry", entry));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertTrue(host.texts().containsAll(List.of("Server time out", "Complete")));
            assertEquals("The bank server did not respond in time, please try again later.",
                    ShadowToast.getTextOfLatestToast());

            host.click("Cancel");
            assertEquals(List.of(603), statuses);
            assertNotEquals(BankActivity.class, host.top() == null ? null : host.top().getClass());
        } finally {
            BlueManager.mExecuteCallback = sdk;
        }
    }
}
