/*
 * Reads and writes MiniUser rows through the application's ContentResolver at the TableMiniUser
 * URI, matched by uid. One lazily created instance holds the resolver. getUser maps the first
 * matching row to a MiniUser. setUser queries the uid first, then updates or inserts.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.bean.MiniUser;
import com.quadara.elnolin.android.database.table.TableMiniUser;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class MiniUserDbHelper extends Base {
	private static MiniUserDbHelper mInstance = null;
	private final String TAG = this.getClass().getSimpleName();
	private ContentResolver resolver;
	private static Uri URI = TableMiniUser.CONTENT_URI;

	/**
	 * The first call creates the instance under a class lock.
	 */
	public static MiniUserDbHelper getInstance() {
		if (mInstance == null) {
			synchronized (MiniUserDbHelper.class) {
				if (mInstance == null) {
					mInstance = new MiniUserDbHelper();
				}
			}
		}
		return mInstance;
	}

	private MiniUserDbHelper() {
		super(UtilsFactory.getApplication());
		resolver = UtilsFactory.getApplication().getContentResolver();
	}

	/**
	 * A null or empty uid returns null without querying. The cursor is closed whether or not a row
	 * is found.
	 */
	public MiniUser getUser(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		Cursor c = resolver.query(URI, null, "uid= ?",
				new String[] { uid }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				MiniUser user = new MiniUser();
				user.setId(c.getInt(c.getColumnIndex("_id")));
				user.setUid(c.getString(c
						.getColumnIndex("uid")));
				user.setName(c.getString(c
						.getColumnIndex("name")));
				user.setAvatar(c.getString(c
						.getColumnIndex("avatar")));
				user.setLid(c.getInt(c.getColumnIndex("lid")));
				c.close();
				return user;
			}
			c.close();
		}
		return null;
	}

	/**
	 * Joins each column as "col = ?" with " and ", so {"uid","lid"} gives "uid = ? and lid = ?".
	 * Null or empty input yields null, which lets the do-while assume at least one element.
	 */
	private String createSelect(String[] columns) {
		if (columns == null || columns.length <= 0) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		int i = 0;
		do {
			if (i > 0) {
				sb.append(" and ");
			}
			sb = sb.append(columns[i]).append(" = ?");
		} while (++i < columns.length);
		return sb.toString();
	}

	public void setUser(MiniUser user) {
		if (user == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("uid", user.getUid());
		values.put("name", user.getName());
		values.put("avatar", user.getAvatar());
		values.put("lid", user.getLid());
		Cursor c = resolver.query(URI, null, "uid= ?",
				new String[] { user.getUid() }, null);
		// Any existing row with this uid is updated. Otherwise a new row is inserted, and _id is
		// never put in values.
		if (c != null && c.getCount() > 0) {
			resolver.update(
					URI,
					values,
					createSelect(new String[] { "uid" }),
					new String[] { user.getUid() });
			c.close();
		} else {
			if (c != null) {
				c.close();
			}
			resolver.insert(URI, values);
		}

	}
}
