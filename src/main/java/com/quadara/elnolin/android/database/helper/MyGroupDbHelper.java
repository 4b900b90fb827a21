/*
 * Keeps a per-user list of group memberships as rows holding a group id and the owner's uid in the
 * provider behind TableMyGroup, through one lazily created shared instance. The column names
 * returned here feed the base helper, which builds the selections used by the existence checks.
 * Insertion adds a row only when no row with the same group id and user exists. Deletes, counts
 * and id lookups filter by user id, and sometimes also by group id. Most changes notify observers
 * of the URI so that views reload.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.database.helper.base.LeftBaseMyDbHelper;
import com.quadara.elnolin.android.database.table.TableGroup;
import com.quadara.elnolin.android.database.table.TableMyGroup;

import java.util.ArrayList;
import java.util.List;

public class MyGroupDbHelper extends LeftBaseMyDbHelper {
	private static MyGroupDbHelper mInstance = null;
	private static Uri URI = TableMyGroup.CONTENT_URI;

	private MyGroupDbHelper(Context context) {
		super(context);
	}

	/**
	 * Creates the shared instance on first call; once it exists, the context passed on later calls
	 * is ignored.
	 */
	public static MyGroupDbHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MyGroupDbHelper(context);
		}
		return mInstance;
	}

	@Override
	public String getKeyColumn() {
		return "id";
	}

	@Override
	public String getQueryKeyColumn() {
		return TableMyGroup.getQueryColumn("id");
	}

	@Override
	public String getMyUidColumn() {
		return "my_uid";
	}

	@Override
	public String getQueryMyUidColumn() {
		return TableMyGroup.getQueryColumn("my_uid");
	}

	@Override
	protected void insertOrUpdateItem(ContentValues values, String key, String myuid, boolean notifi) {
		boolean needNotifiChange = false;
		if (isNotExistId(key, myuid)) {
			if (resolver.insert(URI, values) != null)
				needNotifiChange = true;
		}
		if(needNotifiChange && notifi){
			resolver.notifyChange(URI, null);
		}
	}

	public boolean isExistGroupId(String groupid, String myuid) {
		return isExistId(groupid, myuid);
	}

	@Override
	protected boolean isExistId(String key, String myuid) {
		boolean result = false;
		// The selection and its arguments come from the base helper's getColumnQuerySelect and
		// getSelect. A null cursor counts as not existing.
		Cursor c = resolver.query(URI, new String[] { TableMyGroup.getQueryColumn("id") }, getColumnQuerySelect(), getSelect(key, myuid), null);
		if (c != null) {
			result = c.getCount() > 0 ? true : false;
			c.close();
		}
		return result;
	}

	@Override
	protected boolean isNotExistId(String key, String myuid) {
		boolean result = false;
		// Not a strict inverse of isExistId: a null cursor yields false here too, so
		// insertOrUpdateItem then skips the insert.
		Cursor c = resolver.query(URI, new String[] { TableMyGroup.getQueryColumn("id") }, getColumnQuerySelect(), getSelect(key, myuid), null);
		if (c != null) {
			result = c.getCount() <= 0 ? true : false;
			c.close();
		}
		return result;
	}

	public void insertOrUpdateItem(String groupID, String myUID) {
		ContentValues values = new ContentValues();
		values.put("id", groupID);
		values.put("my_uid", myUID);
		insertOrUpdateItem(values, groupID, myUID);
	}

	public void insertOrUpdateItem(String groupID, String myUID, boolean notify) {
		ContentValues values = new ContentValues();
		values.put("id", groupID);
		values.put("my_uid", myUID);
		insertOrUpdateItem(values, groupID, myUID,notify);
	}
	public void leaveGroupByChangeState(String groupID,String myuid){
		// Notifies observers even if no row matched.
		resolver.delete(URI, getSelectColumn(), getSelect(groupID, myuid));
		resolver.notifyChange(URI, null);
	}
	public void clearAllMyGroup(String uid){
		// Removes every group row of this user, without notifying observers.
		resolver.delete(URI, ""+getMyUidColumn()+" = ? ", new String[]{uid});
	}

	public void dismissMyGroup(String groupID,String uid){
		// Matches on both user and group id; observers are told only when at least one row was
		// deleted.
		int deleteout = resolver.delete(URI, ""+getMyUidColumn()+" = ? AND "+getKeyColumn()+" =  ? ",  new String[]{uid,groupID});
		if(deleteout>0){
			resolver.notifyChange(URI, null);
		}
	}

	public List<String> getMyGroupIds(String myuid) {
		// Stays null when the user has no rows, so callers must handle null rather than an empty
		// list.
		List<String> l = null;
		Cursor c = resolver.query(URI, new String[] { getQueryKeyColumn() }, getQueryMyUidColumn() + " = ? ",
				new String[] { myuid }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				l = new ArrayList<String>();
				do {
					l.add(c.getString(0));
				} while (c.moveToNext());
			}
			c.close();
		}
		return l;
	}
	
	public int queryGroupCount(String myuid){
		int count = 0;
		Cursor c = resolver.query(URI, new String[] { getQueryMyUidColumn() }, getQueryMyUidColumn() + " = ? ",
				new String[] { myuid }, null);
		if (c != null) {
			count = c.getCount();
			c.close();
		}
		return count;
	}

	public int queryGroupCountByUid(String myUid){
		int count = 0;
		// Rows whose dimissing value is not 0 are left out of the count; a null cursor gives 0.
		Cursor c = resolver.query(URI, new String[] { getQueryMyUidColumn() },
				getQueryMyUidColumn() + " = ? and " + TableGroup.getQueryColumn("dimissing") + " = 0",
				new String[] { myUid }, null);
		if (c != null) {
			count = c.getCount();
			c.close();
		}
		return count;
	}
	public void notifyState(){
		resolver.notifyChange(URI, null);
	}
}
