package com.quadara.elnolin.android.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quadara.elnolin.android.host.AppHost;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.api.Accounts;
import standin.api.VisitorApi;

/**
 * Friends and contacts: from the friends list the user agrees to look through the address book,
 * and the contacts screen lists the people saved there, those whose number is a user's on
 * Elnolin first. The visitors of the user's profile are listed, last first. Texts from people who are no friends
 * stand as greetings (VisitorsMessageListActivity), each opening its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void addressBookPeopleAreListed() {
        host.signIn("Ayu");
        Accounts accounts = Accounts.of(StandIns.api().store);
        accounts.setMobile(accounts.user(host.user("Dewi")), "62 81234567890");
        host.addContact("Dewi", "+62 812-3456-7890");
        host.addContact("Eko", "+62 813 9999 1234");
        List<String> texts = addressBookPeople();
        // Dewi's number is a user's: she stands above the people to invite
        assertTrue(texts.toString(), texts.indexOf("Dewi") > texts.indexOf("Contacts on Elnolin"));
        assertTrue(texts.toString(), texts.indexOf("Dewi") < texts.indexOf("Invite to Elnolin"));
        assertTrue(texts.indexOf("Eko") > texts.indexOf("Invite to Elnolin"));
    }

    /** The user's own number, saved in the address book, is not listed among the people. */
    @Test
    public void ownNumberIsNotListed() {
        host.signIn("Ayu");
        // as the phone sign-up stores it (VerificationActivity)
        com.quadara.elnolin.android.utils.UtilsFactory.accountUtils().setPhoneNumber("81234567890", "+62");
        host.addContact("My mobile", "+62 812-3456-7890");
        host.addContact("Eko", "+62 813 9999 1234");
        List<String> texts = addressBookPeople();
        assertTrue(texts.toString(), texts.contains("Eko"));
        assertFalse(texts.toString(), texts.contains("My mobile"));
    }

    @Test
    public void profileVisitorsAreListed() {
        long me = host.signIn("Ayu");
        host.locate(-8.41, 115.19);
        VisitorApi.of().visit(host.user("Budi"), me);
        VisitorApi.of().visit(host.user("Citra"), me);
        host.launch("com.quadara.elnolin.android.profile.visitor.VisitorDialogActivity", new Intent());
        host.idle(1000);
        host.waitIdle();
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.indexOf("Citra") >= 0 && texts.indexOf("Citra") < texts.indexOf("Budi"));
        assertFalse(texts.contains("No visitors yet."));
    }

    @Test
    public void greetingsFromStrangersAreListedAndOpenTheChat() {
        long me = host.signIn("Ayu");
        standin.push.PushPeer budi = host.peer("Budi");
        standin.push.PushPeer citra = host.peer("Citra");
        host.launch();
        host.waitIdle();
        for (int t = 0; t < 30 && !standin.StandIns.push().isOnline(String.valueOf(me)); t++) {
            host.idle(500);
        }
        budi.sayTo(String.valueOf(me), "Hello from Budi");
        citra.sayTo(String.valueOf(me), "Hi from Citra");
        for (int t = 0; t < 20 && com.quadara.elnolin.android.cache.MessageListCache.getInstance(host.top(),
                String.valueOf(me)).getVistorList().size() < 2; t++) {
            host.idle(500);
        }
        host.launch("com.quadara.elnolin.android.matches.VisitorsMessageListActivity", new Intent());
        host.waitIdle();
        assertTrue(host.texts().toString(), host.texts().contains("2 GREETINGS"));
        assertTrue(host.texts().contains("Hi from Citra"));
        host.click("Hello from Budi");
        host.waitIdle();
        assertEquals(com.quadara.elnolin.android.chat.ChatActivity.class, host.top().getClass());
        assertEquals(budi.uid(), host.top().getIntent().getStringExtra("uid"));
    }

    /** Opens the friends list, finds the address book's people (allowed) and gives the texts shown. */
    private List<String> addressBookPeople() {
        host.launch();
        host.waitIdle();
        host.launch("com.quadara.elnolin.android.matches.FriendsListActivity", new Intent());
        host.waitIdle();
        host.click("btn_find_contacts_people");
        host.waitIdle();
        host.click("Yes");
        host.idle(2000);
        host.waitIdle();
        return host.texts();
    }
}
