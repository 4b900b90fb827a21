/*
 * Hosts the contacts screen fragment and offers two static helpers: one reads the device's phone
 * contacts into InviteUser entries, the other opens an SMS composer prefilled with the invite
 * text. getPhoneContacts walks each phone row from the contacts provider and matches its number
 * against PhoneNumberManager's country list. It drops rows with no matching country, duplicate
 * numbers and the account's own number. It then passes the kept numbers and users to
 * ContactManager.syncContact.
 */
package com.quadara.elnolin.android.contracts;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragmentActivity;
import com.quadara.elnolin.android.bean.InviteUser;
import com.quadara.elnolin.android.manager.ContactManager;
import com.quadara.elnolin.android.tools.PhoneNumberManager;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContractsUsActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new ContractsUsFragment();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.contact_title);
        Logger.error("Contact", "OnCreate");
    }
    public static List<InviteUser> getPhoneContacts(Context con) {
        Logger.error("Contact", "getPhoneContacts");
        List<InviteUser> result = new ArrayList<InviteUser>();
        List<PhoneNumberManager.Country> mCountrys = PhoneNumberManager.getCountryList();
        // When the query returns a null cursor, the loop and the sync are both skipped and an
        // empty list is returned.
        Cursor mCursor = con.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        List<String> mPhonearray = new ArrayList<String>();
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                String phoneString = mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));
                String contactName = mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNumberNormal = mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Prefers the provider's normalized number and falls back to the raw one; a row
                // with neither is skipped.
                if(TextUtils.isEmpty(phoneString) && TextUtils.isEmpty(phoneNumberNormal)) {
                    continue;
                }
                if(TextUtils.isEmpty(phoneString)) {
                    phoneString = phoneNumberNormal;
                }
                String phoneNumber = "";
                ContentValues contentValues = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(mCursor, contentValues);
                InviteUser contactsUser = new InviteUser();
                contactsUser.contactName = contactName;
                contactsUser.contactid = mCursor.getLong(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)) + "";
                Long photo_id = mCursor.getLong(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
                // Only a positive photo id yields a photo URI, built from the data table row with
                // that id.
                if (photo_id > 0) {
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photo_id);
                    Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.valueOf(contactsUser.contactid));
                    contactsUser.photoUri = uri.toString();
                }
                String countryCode = "";
                // only the first country whose code prefixes the number is checked
                for (PhoneNumberManager.Country country : mCountrys) {
                    // Example: with code "+1" and number "+12025550100" the remainder is
                    // "2025550100". If that matches the country's pattern, the stored number
                    // becomes "+1 2025550100". Otherwise countryCode stays empty and the row is
                    // dropped below, so the order of the country list decides which code is tried.
                    if (phoneString.startsWith(country.getCountryCode())) {
                        phoneNumber = phoneString.replace(country.getCountryCode(), "");
                        Pattern pattern = Pattern.compile(country.getCountryPhoneMatch());
                        if (pattern.matcher(phoneNumber).find()) {
                            countryCode = country.getCountryCode();
                        }
                        break;
                    }
                }
                if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phoneNumber)) {
                    contactsUser.phoneNumber = countryCode + " " + phoneNumber;
                    Logger.error("Contact", "phoneNumber:" + contactsUser.phoneNumber);
                    // mPhonearray dedupes by the formatted number, so when several contacts share
                    // a number only the first is kept; a number equal to the account's contact
                    // number is never added.
                    if (!mPhonearray.contains(contactsUser.phoneNumber)
                            && !contactsUser.phoneNumber.equals(UtilsFactory.accountUtils().getContactPhoneNumber())) {

                        result.add(contactsUser);
                        Logger.error("Contact", "add:" + contactsUser.phoneNumber);
                        mPhonearray.add(contactsUser.phoneNumber);
                    }
                }
            }
            mCursor.close();
            // Runs after the cursor is closed and receives only the de-duplicated numbers and
            // users kept above.
            ContactManager.syncContact(con, mPhonearray, result);
        }
        return result;
    }
	/**
	 * Starts whatever app handles the smsto: URI for the given number, with the invite_hint string
	 * placed in the sms_body extra.
	 */
	public static void sendMessage(Activity fragmentActivity, String Number) {
		Uri smsToUri = Uri.parse("smsto:" + Number);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,smsToUri);
		intent.putExtra("sms_body", fragmentActivity.getString(R.string.invite_hint));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragmentActivity.startActivity(intent);
	}
}
