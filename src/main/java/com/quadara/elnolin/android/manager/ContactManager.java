/*
 * Static helpers for contact sync that keep per-user state in SharedPref, under keys made of a
 * prefix plus the user id. One key holds the user's sync switch, written as "0" on the first
 * check. Another is set to "1" by setAutoSync, after which checkAutoSync returns false. A third
 * holds the time of the last successful upload. syncContact uploads phones at most once per 24
 * hours in production builds, and a marker tied to this process blocks a second upload while one
 * is running.
 */
package com.quadara.elnolin.android.manager;

import android.content.Context;
import android.text.TextUtils;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.InviteUser;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.request.ContactStatusRequest;
import com.quadara.elnolin.android.request.ContactsSyncRequest;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.List;
import java.util.UUID;

public class ContactManager {
    public static String contract_sync = "contact_sync_switch";
    public static String contract_sync_on = "last_contact_sync_on";
    public static String contract_sync_time = "last_contact_sync_time";
    public static String contract_sync_open = "open_sync_contacts_";
    /**
     * A new random value for each process, so a marker left by a process that died mid-upload
     * never matches and does not block later syncs.
     */
    private static final String SYNC_SESSION = UUID.randomUUID().toString();

    /**
     * Runs only when the user has no stored switch value: it sends a request turning sync off with
     * the init flag set and no callback. It does not write the local switch value itself.
     */
    public static void checkManager(Context context, String uid){
       if (TextUtils.isEmpty(SharedPref.read(contract_sync + uid, context))){
           setContactSyncEnable(false, true, null);
       }
    }

    public static ContactStatusRequest setContactSyncEnable(boolean sync, boolean init, BaseRequest.Callback mCallback){
        Logger.error("ContactOpen", "setContactSyncEnable:" + sync + " init:" + init);
        ContactStatusRequest request = new ContactStatusRequest();
        request.setSyncEnable(sync, init);
        request.register(mCallback);
        request.run();
        return request;
    }

    public static void syncContact(Context c, List<String> phones, List<InviteUser> inviteUsers){
        Logger.error("Contact", "syncContact");

        if (phones != null && phones.size() > 0){
            Context mApplication = c.getApplicationContext();
            long lastSyncTime = NumberUtils.getLong(SharedPref.read(contract_sync_time + UtilsFactory.accountUtils().getUid(), mApplication));
            Logger.error("Contact", "syncContact ready");
            // Needs both more than 24 × 60 × 60 × 1000 = 86400000 ms since the last success
            // (waived outside production) and no upload already in flight from this process.
            if ((UtilsFactory.timestampUtils().getTime() - lastSyncTime > 24 * 60 * 60 * 1000 || UtilsFactory.build().isNotProduction())
                    && !SYNC_SESSION.equals(SharedPref.read(contract_sync_on, mApplication))){

                // In-progress marker set before the request starts, tied to this process. It is
                // cleared on both success and failure.
                SharedPref.write(contract_sync_on, SYNC_SESSION, mApplication);
                ContactsSyncRequest request = new ContactsSyncRequest();
                request.setRequestNumbers(phones, inviteUsers);
                request.register(new BaseRequest.Callback() {
                    @Override
                    public void onSuccess() {
                        SharedPref.write(contract_sync_on, "", mApplication);
                        // The uid is read again here, so the time is stored under whichever user
                        // is current when the request completes.
                        SharedPref.write(contract_sync_time + UtilsFactory.accountUtils().getUid(), "" + (UtilsFactory.timestampUtils().getTime()), mApplication);
                    }

                    @Override
                    public void onFail() {
                        // The time is not updated on failure, so the next call can retry at once.
                        SharedPref.write(contract_sync_on, "", mApplication);
                    }
                });
                request.run();
            }
        }
    }

    /**
     * An empty value is stored as "0" and reads as off; only a value that NumberUtils.getInt
     * parses to 1 reads as on.
     */
    public static boolean checkOpenSync(Context c){
        Logger.error("Contact", "checkOpenSync");
        String result = SharedPref.read(contract_sync + UtilsFactory.accountUtils().getUid(), c);
        if (TextUtils.isEmpty(result)){
            SharedPref.write(contract_sync + UtilsFactory.accountUtils().getUid(), "0", c);
            return false;
        }else {
            return NumberUtils.getInt(result) == 1;
        }
    }

    public static void setOpenSync(Context c, int open){
        SharedPref.write(contract_sync + UtilsFactory.accountUtils().getUid(), open + "", c);
    }

    /**
     * True until setAutoSync writes "1" for the current user.
     */
    public static boolean checkAutoSync(Context c){
        return TextUtils.isEmpty(SharedPref.read(contract_sync_open + UtilsFactory.accountUtils().getUid(), c));
    }
    public static void setAutoSync(Context c){
        SharedPref.write(contract_sync_open + UtilsFactory.accountUtils().getUid(), "1", c);
    }
}
