/*
 * Follow list kept in the TableFollowHistory provider, with getType choosing which kind of row
 * this manager handles. One instance is cached per uid, and getInstance builds a new one whenever
 * the requested uid differs from the cached one. read selects rows by type and by the uid from
 * UtilsFactory.accountUtils(), not by the uid field, which only decides which instance is cached.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.Context;
import android.database.Cursor;

import com.quadara.elnolin.android.database.helper.FollowDbHelper;
import com.quadara.elnolin.android.database.table.TableFollowHistory;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class FollowerListManager extends BasePeopleListManager {
	private static volatile FollowerListManager mInstance;
	protected String uid;

	protected FollowerListManager(Context context, String uid) {
		super(context);
		this.uid = uid;
	}

	public static FollowerListManager getInstance(Context context, String uid) {
		// Double-checked under the class lock, and the volatile field makes the new instance
		// visible to other threads once it is assigned. A call with a different uid replaces the
		// cached instance, so the old one is no longer returned.
		if (mInstance == null || !mInstance.uid.equals(uid)) {
			synchronized (FollowerListManager.class) {
				if (mInstance == null || !mInstance.uid.equals(uid)) {
					mInstance = new FollowerListManager(context, uid);
				}
			}
		}
		return mInstance;
	}

	@Override
	protected Cursor read() {
		Cursor cursor = mApplicationContext.getContentResolver().query(TableFollowHistory.CONTENT_URI,
				new String[] { "uid" }, "type = ?  and owner_user =  ? ",
		        new String[] { String.valueOf(getType()), UtilsFactory.accountUtils().getUid() },
		        null);
		return cursor;
	}

	@Override
	protected void onAdd(String t) {
		// Stored under the logged-in account's uid, as onRemove also uses.
		FollowDbHelper.getInstance(mApplicationContext).insertOrUpdateItem(t, UtilsFactory.accountUtils().getUid(), getType());
	}

	@Override
	protected void onRemove(String t) {
		FollowDbHelper.getInstance(mApplicationContext).delete(false, t, UtilsFactory.accountUtils().getUid(), getType());
	}

	@Override
	protected void onClear() {
		// The selection is by type alone, so this removes rows of that type for every owner_user.
		mApplicationContext.getContentResolver().delete(TableFollowHistory.CONTENT_URI,
		        "type = ?", new String[] { "" + getType() });
	}

	// 1 = follower entries, 0 = following entries
	protected int getType() {
		return 1;
	}
}
