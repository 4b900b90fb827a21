/*
 * Keeps a per-user search history in the search-history content provider, with one row per search
 * key and user id stamped with the time it was last written. insertOrUpdateSearchHistory builds
 * the row and passes it to the base class, which comes back through insertOrUpdateItem. That
 * method checks for a row matching the key and user, updates or inserts it, and notifies observers
 * only when something changed. Deletes and the trim to the newest entries go straight to the
 * shared resolver.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.database.helper.base.BaseMyDbHelper;
import com.quadara.elnolin.android.database.table.TableSearchHistory;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class SearchHistoryDbHelper extends BaseMyDbHelper{
	private final String TAG = getClass().getSimpleName();
	private static SearchHistoryDbHelper mInstance =null;
	
	/**
	 * Creates the instance on the first call only; later calls return it and ignore their context.
	 */
	public static SearchHistoryDbHelper getInstance(Context context) {
		if (mInstance == null){
			mInstance = new SearchHistoryDbHelper(context);
		}
		return mInstance;
	}
	
	public SearchHistoryDbHelper(Context context) {
		super(context);
	}

	@Override
	protected void insertOrUpdateItem(ContentValues value, String key, String myuid, boolean needNotify) {
		boolean changed = false;
		int count;
		if (isExistId(key, myuid)) {
			// Uses the same key-and-user selection as the existence check, so only that user's row
			// for this key is rewritten.
			count = resolver.update(URI, value, getSelectColumn(), getSelect(key, myuid));
			if (count > 0) {
				changed = true;
			}
		} else {
			Uri  uri = resolver.insert(URI, value);
			if (uri != null) {
				changed = true;
			}
		}
		if (changed && needNotify) {
			resolver.notifyChange(URI, null);
		}
	}

	@Override
	protected boolean isExistId(String key, String myuid) {
		Cursor cursor = resolver.query(URI, null, getSelectColumn(), getSelect(key, myuid), null);
		boolean isExist = false;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				isExist = true;
			}
			cursor.close();
		}
		return isExist;
	}

	@Override
	protected boolean isNotExistId(String key, String myuid) {
		Cursor cursor = resolver.query(URI, null, getSelectColumn(), getSelect(key, myuid), null);
		// Starts false, so a null cursor makes both this and isExistId return false.
		boolean isNotExist = false;
		if (cursor != null) {
			if (cursor.getCount() <= 0) {
				isNotExist = true;
			}
			cursor.close();
		}
		return isNotExist;
	}
	
	public void deleteSearchKey(String key, String myuid) {
		resolver.delete(URI, getSelectColumn(), getSelect(key, myuid));
		// Notifies even when the delete matched no row.
		resolver.notifyChange(URI, null);
	}

	public void insertOrUpdateSearchHistory(String key, String myuid) {
		ContentValues value = new ContentValues();
		// Rewriting the timestamp on every call moves a repeated search to the top of checkCount's
		// timestamp-descending order.
		value.put("timestamp",
				UtilsFactory.timestampUtils().getTime());
		value.put("searchkey", key);
		value.put("uid", myuid);
		insertOrUpdateItem(value, key, myuid);
	}
	
	// Keeps only the five most recent search entries.
	private void checkCount() {
		
		int count = 0;
		long timeStamp = 0;
		Cursor cursor = resolver.query(URI, null, null, null, "timestamp DESC ");
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				count = cursor.getCount();
			}
			if (count > 5) {
				// Position 4 is the fifth newest row. With 7 rows, the delete below removes the
				// two rows strictly older than it, and every row sharing its timestamp stays.
				if (cursor.moveToPosition(4)) {
					timeStamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
				}
			}
			cursor.close();
		}
		if (count > 5) {
			resolver.delete(URI, "timestamp < " + timeStamp, null);
		}
	}

	@Override
	public String getKeyColumn() {
		return "searchkey";
	}

	@Override
	public String getMyUidColumn() {
		return "uid";
	}

	private static Uri URI = TableSearchHistory.CONTENT_URI;
}
