/*
 * Stores a per-group notification switch, keyed by group id in id and user in my_uid, with the
 * flag saved as the text "true" or "false". checkIfTheGroupNotify reads it and writes a default
 * row when none exists, while setGroupNotify writes through the shared check-then-update-or-insert
 * path.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.database.helper.base.BaseMyDbHelper;
import com.quadara.elnolin.android.database.table.TableGroupSetting;

public class GroupSettingDbHelper extends BaseMyDbHelper {

	private final String TAG = getClass().getSimpleName();
	private static Uri URI = TableGroupSetting.CONTENT_URI;
	/**
	 * getInstance lazily creates and reuses this one, though the public constructor also lets
	 * callers build others.
	 */
	private static GroupSettingDbHelper mInstance = null;

	public GroupSettingDbHelper(Context context) {
		super(context);
	}

	public static GroupSettingDbHelper getInstance(Context context) {
		if (mInstance == null)
			mInstance = new GroupSettingDbHelper(context);
		return mInstance;
	}

	@Override
	public String getMyUidColumn() {
		return "my_uid";
	}

	@Override
	public String getKeyColumn() {
		return "id";
	}

	@Override
	protected void insertOrUpdateItem(ContentValues cv, String key, String value, boolean isNotify) {
		boolean upOk;
		if (isExistId(key, value)) {
			int row = resolver.update(URI, cv, getSelectColumn(),
					getSelect(key, value));
			upOk = row > 0 ? true : false;
		} else {
			Uri i = resolver.insert(URI, cv);
			upOk = i == null ? false : true;
		}

		if (upOk && isNotify) {
			resolver.notifyChange(URI, null);
		}
	}

	@Override
	protected boolean isExistId(String key, String value) {
		boolean isExist = false;
		// A null projection returns all columns; only the count is read.
		final Cursor c = resolver.query(URI, null,
				getSelectColumn(), getSelect(key, value), null);
		if (c != null) {
			if (c.getCount() > 0) {
				isExist = true;
			}
			c.close();
		}
		return isExist;
	}

	@Override
	protected boolean isNotExistId(String key, String value) {
		boolean isNotExist = false;
		final Cursor c = resolver.query(URI, null,
				getSelectColumn(),
				getSelect(key, value), null);
		if (c != null) {
			if (c.getCount() <= 0) {
				isNotExist = true;
			}
			c.close();
		}
		return isNotExist;
	}

	public boolean checkIfTheGroupNotify(String key, String value) {
		// Starts true so a missing row reads as notifications on.
		boolean isNotify = true;
		boolean isExist = false;

		final Cursor c = resolver.query(URI, null,
				getSelectColumn(), getSelect(key, value), null);
		if (c != null) {
			if (c.moveToFirst()) {
				final String which = c.getString(c
						.getColumnIndex("notify"));
				// parseBoolean gives true only for "true" in any letter case; null or other text
				// reads as false, e.g. "false" gives false.
				isNotify = Boolean.parseBoolean(which);
				isExist = true;
			}
			c.close();
		}

		// No setting stored yet: store the default (notify on)
		if (!isExist) {
			// The default row is inserted without notifyChange and its insert result is ignored.
			ContentValues cv = new ContentValues();
			cv.put("id", key);
			cv.put("my_uid", value);
			cv.put("notify", Boolean.toString(true));
			resolver.insert(URI, cv);
		}

		return isNotify;
	}

	public void setGroupNotify(String id, String uid, boolean b) {
		ContentValues cv = new ContentValues();
		cv.put("notify", Boolean.toString(b));
		cv.put("id", id);
		cv.put("my_uid", uid);
		// id is passed as the key and uid as the value, matching getKeyColumn and getMyUidColumn.
		insertOrUpdateItem(cv, id, uid);
	}

}
