/*
 * Keeps per-conversation side data in one row per uid and my_uid behind
 * TableChatDraft.CONTENT_URI: a draft text, a close_follow flag stored as "true" or "false", and a
 * firstime marker. Writes go through insertOrUpdateItem, which updates the existing row for the
 * pair or inserts one, so each setter changes only its own columns on an existing row.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.database.helper.base.BaseMyDbHelper;
import com.quadara.elnolin.android.database.table.TableChatDraft;

public class ChatDraftDBHelper extends BaseMyDbHelper{

	/**
	 * Lazily created shared instance; the public constructor still allows separate instances to be
	 * made.
	 */
	private static ChatDraftDBHelper mInstance = null;
	
	private static Uri URI = TableChatDraft.CONTENT_URI;

	public ChatDraftDBHelper(Context context) {
		super(context);
	}
	
	public static ChatDraftDBHelper getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new ChatDraftDBHelper(context);
		}
		return mInstance;
	}
	
	/**
	 * Updates when a row matches the base class's key selection, else inserts; notifies only if a
	 * row was written and the flag is set.
	 */
	@Override
	protected void insertOrUpdateItem(ContentValues values,
			String column_key_name, String key_name,
			boolean needNotifyChangeFlag) {
		int resultCount = 0;
		if (isExistId(column_key_name, key_name)) {
			resultCount = resolver.update(URI, values, getSelectColumn(),
					getSelect(column_key_name, key_name));
			resultCount = (resultCount <= 0) ? 0 : 1;
		} else {
			resultCount = (resolver.insert(URI, values) == null) ? 0 : 1;
		}
		if (resultCount != 0) {
			if (needNotifyChangeFlag) {
				resolver.notifyChange(URI, null);
			}
		}
	}

	@Override
	protected boolean isExistId(String column_key_name, String key_name) {
		Cursor cursor = resolver.query(URI, null, getSelectColumn(),
				getSelect(column_key_name, key_name), null);
		boolean result = false;
		if (null != cursor) {
			result = (cursor.getCount() > 0);
			cursor.close();
		}
		return result;
	}

	/**
	 * A null cursor yields false.
	 */
	@Override
	protected boolean isNotExistId(String column_key_name, String key_name) {
		Cursor cursor = resolver.query(URI, null, getSelectColumn(),
				getSelect(column_key_name, key_name), null);
		boolean result = false;
		if (null != cursor) {
			result = (cursor.getCount() <= 0);
			cursor.close();
		}
		return result;
	}
	
	/**
	 * Passes uid and myUid as the key pair to the base class's three-argument insertOrUpdateItem.
	 */
	public void insertOrUpdateItem(String uid, String myUid, String draft) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("my_uid", myUid);
		values.put("draft", draft);
		insertOrUpdateItem(values, uid, myUid);
	}

	/**
	 * Stores the flag as the text "true" or "false".
	 */
	public void insertOrUpdateItem(String uid, String myUid, boolean value) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("my_uid", myUid);
		values.put("close_follow", Boolean.toString(value));
		insertOrUpdateItem(values, uid, myUid);	
	}
	
	/**
	 * On an existing row this sets firstime to 1 and also resets close_follow to "false".
	 */
	public void insertFirstTime(String uid, String myUid) {
		ContentValues values = new ContentValues();
		values.put("firstime", 1);
		values.put("uid", uid);
		values.put("my_uid", myUid);
		values.put("close_follow", Boolean.toString(false));
		insertOrUpdateItem(values, uid, myUid);
	}

    /**
     * Returns 0 when no row exists or the query fails, and 1 once insertFirstTime has written the
     * pair.
     */
    public long getFirstTime(String uid, String myUid) {
        Cursor cursor = resolver.query(URI, new String[]{"firstime"}, getSelectColumn(),
                getSelect(uid, myUid), null);

        long time = 0;
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                time = cursor.getLong(0);
            }
            cursor.close();
        }
        return time;
    }

	/**
	 * Empties the draft but keeps the row and its other columns. No notification is sent, and
	 * nothing is written if no row exists.
	 */
	public void clearChatDraft(String uid, String myUid) {
		ContentValues values = new ContentValues();
		values.put("draft", "");
		resolver.update(URI, values, getSelectColumn(), getSelect(uid, myUid));
	}

	@Override
	public String getKeyColumn() {
		return "uid";
	}

	@Override
	public String getMyUidColumn() {
		return "my_uid";
	}

}
