package com.quadara.elnolin.android.chat;

import android.content.Intent;

import com.quadara.elnolin.android.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void explore() throws Exception {
        AppHost host = new AppHost();
        host.signIn("Ayu");
        host.addContact("Dewi", "+62 812-3456-7890");
        host.addContact("Eko", "+62 813 9999 1234");
        host.addContact("Old landline", "021 555 1234");
        android.database.Cursor cc = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (cc.moveToNext()) System.out.println("SCRATCH row " + android.database.DatabaseUtils.dumpCurrentRowToString(cc));
        System.out.println("SCRATCH own " + com.quadara.elnolin.android.utils.UtilsFactory.accountUtils().getContactPhoneNumber());
        System.out.println("SCRATCH list " + com.quadara.elnolin.android.contracts.ContractsUsActivity.getPhoneContacts(org.robolectric.RuntimeEnvironment.getApplication()).size());
        host.launch();
        host.waitIdle();
        ShadowLog.stream = System.out;
        host.launch("com.quadara.elnolin.android.matches.FriendsListActivity", new Intent());
        host.waitIdle();
        host.click("btn_find_contacts_people");
        host.waitIdle();
        host.click("Yes");
        host.waitIdle();
        host.idle(3000);
        System.out.println("SCRATCH texts " + host.texts());
    }
}
