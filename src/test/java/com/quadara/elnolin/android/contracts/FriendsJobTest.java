package com.quadara.elnolin.android.contracts;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quadara.elnolin.android.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Friends and contacts: from the friends list the user agrees to look through the address book,
 * and the contacts screen lists the people saved there.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void addressBookPeopleAreListed() {
        host.signIn("Ayu");
        host.addContact("Dewi", "+62 812-3456-7890");
        host.addContact("Eko", "+62 813 9999 1234");
        host.launch();
        host.waitIdle();
        host.launch("com.quadara.elnolin.android.matches.FriendsListActivity", new Intent());
        host.waitIdle();
        host.click("btn_find_contacts_people");
        host.waitIdle();
        host.click("Yes");
        host.idle(2000);
        host.waitIdle();
        assertTrue(host.texts().contains("Dewi"));
        assertTrue(host.texts().contains("Eko"));
    }
}
