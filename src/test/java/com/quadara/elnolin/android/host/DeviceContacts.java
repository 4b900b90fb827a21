/*
 * Keeps an in-memory list of phone rows and serves them as the system contacts provider would.
 * get() makes one provider per application, add() appends rows, and query() projects those rows
 * onto the asked columns for the Phone content uri. Any other uri gets an empty cursor with the
 * default columns. Inserting throws, while update and delete change nothing and report zero rows.
 */
package com.quadara.elnolin.android.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's address book (authority "com.android.contacts"), as the system's contacts
 * provider keeps it: one row per phone number with the contact's name and ids, listed through
 * ContactsContract.CommonDataKinds.Phone.CONTENT_URI. The host puts people there as the user
 * would have saved them (AppHost.addContact).
 */
public class DeviceContacts extends ContentProvider {

    /**
     * The order here is the order of each row's values in add, and query finds a column's value by
     * its index in this array.
     */
    private static final String[] COLUMNS = {
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
    };

    private final List<Object[]> phones = new ArrayList<>();

    private static DeviceContacts current;
    private static android.app.Application owner;

    /** The provider for this run (this application), created when first needed. */
    static DeviceContacts get() {
        // A different application means a new test run, so a fresh provider is registered and the
        // previous run's contacts are dropped.
        if (current == null || owner != org.robolectric.RuntimeEnvironment.getApplication()) {
            current = Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
            owner = org.robolectric.RuntimeEnvironment.getApplication();
        }
        return current;
    }

    /** A contact with one number as typed ("+62 812-3456-7890"); the normalized form is E.164. */
    synchronized void add(String name, String number) {
        // Ids start at 1 and follow the order of adding; the row id and contact id are equal, so
        // each contact has exactly one number.
        long id = phones.size() + 1;
        String normalized = PhoneNumberUtils.normalizeNumber(number);
        // Only a normalized number that starts with "+" is kept: "+62 812-3456-7890" gives
        // "+6281234567890", while a local "0812 3456" has no plus and gets null.
        phones.add(new Object[]{id, id, name, number, normalized.startsWith("+") ? normalized : null, 0L});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        // A prefix match, so the Phone uri with anything appended also lists every row; selection,
        // its arguments and sortOrder are never applied.
        if (!uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
            return new MatrixCursor(COLUMNS);
        }
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] phone : phones) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // A projected column not in COLUMNS gets null in every row.
                int at = java.util.Arrays.asList(COLUMNS).indexOf(columns[i]);
                row[i] = at < 0 ? null : phone[at];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the address book is read-only here");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
