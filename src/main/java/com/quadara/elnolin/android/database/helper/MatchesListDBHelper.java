/*
 * Records which profiles a user has matched with, one row per profile_uid and my_uid pair with a
 * timestamp. isMatches answers whether a pair is matched, returning true at once for uids that
 * PeopleDBHelper flags as system. insertMatchItem and deleteByUid write rows, and existence checks
 * share the check-then-update-or-insert shape of the other helpers.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.database.helper.base.LeftBaseMyDbHelper;
import com.quadara.elnolin.android.database.table.TableMatchesList;

public class MatchesListDBHelper extends LeftBaseMyDbHelper {

	private static MatchesListDBHelper mInstance = null;
	private static Uri URI = TableMatchesList.CONTENT_URI;

	private MatchesListDBHelper(Context context) {
		super(context);
	}

	public static MatchesListDBHelper getInstance(Context context) {
		if (mInstance == null)
			mInstance = new MatchesListDBHelper(context);
		return mInstance;
	}

	@Override
	public String getKeyColumn() {
		return "profile_uid";
	}

	@Override
	public String getMyUidColumn() {
		// Returns the query-column form of my_uid, unlike getKeyColumn, which returns the bare
		// name.
		return TableMatchesList.getQueryColumn("my_uid");
	}

	@Override
	public String getQueryKeyColumn() {
		return TableMatchesList.getQueryColumn("profile_uid");
	}

	@Override
	public String getQueryMyUidColumn() {
		return null;
	}

	@Override
	protected void insertOrUpdateItem(ContentValues cv, String key,
			String value, boolean isNotify) {
		boolean upOk;
		if (isExistId(key, value)) {
			int row = resolver.update(URI, cv, getSelectColumn(),
					getSelect(key, value));
			upOk = row > 0 ? true : false;
		} else {
			Uri i = resolver.insert(URI, cv);
			upOk = i == null ? false : true;
		}
		if (upOk && isNotify)
			resolver.notifyChange(URI, null);
	}

	@Override
	protected boolean isExistId(String key, String value) {
		boolean isExist = false;
		final Cursor c = resolver.query(URI, null,
				getColumnQuerySelect(), getSelect(key, value), null);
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
		// A null cursor yields false here as well, so this is not always the negation of
		// isExistId.
		final Cursor c = resolver.query(URI, null,
				getColumnQuerySelect(), getSelect(key, value), null);
		if (c != null) {
			if (c.getCount() <= 0) {
				isNotExist = true;
			}
			c.close();
		}
		return isNotExist;
	}

	public boolean isMatches(String profileUid, String myUid) {
		// Either uid being a system account makes the pair count as matched without touching this
		// table.
		if(PeopleDBHelper.getInstance(mApplicationContext).checkIsSystem(profileUid) 
				|| PeopleDBHelper.getInstance(mApplicationContext).checkIsSystem(myUid))
			return true;
		return isExistId(profileUid, myUid);
	}

	public int deleteByUid(boolean isNotify, String uid, String myUid) {
		int count = resolver.delete(URI, getSelectColumn(),
				getSelect(uid, myUid));
		// Notification is sent only when rows were removed; the removed count is returned either
		// way.
		if (count > 0 && isNotify) {
			resolver.notifyChange(URI, null);
		}
		return count;
	}

	public void insertMatchItem(String id, String myuid, long timpstamp) {
		ContentValues cv = new ContentValues();
		cv.put("profile_uid", id);
		cv.put("timestamp", timpstamp);
		cv.put("my_uid", myuid);
		// Update comes first and insert only when no row changed, so a repeated call refreshes the
		// timestamp instead of adding a second row; neither write is followed by notifyChange.
		int update = resolver.update(URI, cv,
				"profile_uid = ? and my_uid = ?",
				new String[] { String.valueOf(id), String.valueOf(myuid) });
		if (update <= 0) {
			resolver.insert(URI, cv);
		}
	}

}
