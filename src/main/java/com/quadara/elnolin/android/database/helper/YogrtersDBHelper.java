/*
 * Adapts the generic LeftBaseDbHelper to the TableYogrters provider by supplying its content URI
 * and "uid" as the key column, and by returning false from canUpdate. The existence checks run the
 * base class's selection for an id and count the rows. deleteAll empties the table and notifies
 * observers only when asked.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.database.helper.base.LeftBaseDbHelper;
import com.quadara.elnolin.android.database.table.TableYogrters;

public class YogrtersDBHelper extends LeftBaseDbHelper {

	private static YogrtersDBHelper mInstance;

	public YogrtersDBHelper(Context c) {
		super(c);
	}

	public static YogrtersDBHelper getInstance(Context c) {
		if (mInstance == null) {
			mInstance = new YogrtersDBHelper(c);
		}

		return mInstance;
	}

	@Override
	public Uri getURL() {
		return TableYogrters.CONTENT_URI;
	}

	@Override
	protected boolean isExistId(String cid) {
		// If the cursor is null, both this and isNotExistId return false, so they are not always
		// opposites.
		Cursor c = resolver.query(getURL(), null, getColumnQuerySelect(), getSelect(cid), null);
		boolean result = false;
		if (c != null) {
			result = c.getCount() > 0;
			c.close();
		}
		return result;
	}

	@Override
	protected boolean isNotExistId(String cid) {
		Cursor c = resolver.query(getURL(), null, getColumnQuerySelect(), getSelect(cid), null);
		boolean result = false;
		if (c != null) {
			result = c.getCount() <= 0;
			c.close();
		}
		return result;
	}

	@Override
	public String getKeyColumn() {
		return "uid";
	}

	@Override
	public boolean canUpdate() {
		return false;
	}

	@Override
	public String getQueryKeyColumn() {
		return TableYogrters.getQueryColumn("uid");
	}

	/**
	 * Returns the number of deleted rows; need set to true also notifies observers of the table
	 * URI.
	 */
	public int deleteAll(boolean need) {

		int line = resolver.delete(getURL(), null, null);

		if (need) {
			resolver.notifyChange(getURL(), null);
		}
		return line;
	}
}
