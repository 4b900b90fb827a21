/*
 * Keeps the group member table through the content resolver, one row per user uid and group id,
 * with is_apply separating rows counted as requests (1) from rows listed as members (0). Writers
 * mostly check for an existing uid and group row first and then choose update or insert. Many of
 * them then call notifyChange on the table URI so observers reload. One shared instance comes from
 * getInstance, and some removals also ask GroupDbHelper to refresh that group's member data.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.database.helper.base.LeftBaseMyDbHelper;
import com.quadara.elnolin.android.database.table.TableGroupMember;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberDbHelper extends LeftBaseMyDbHelper {

	/**
	 * Created lazily on the first getInstance call; later calls return it whatever context they
	 * pass.
	 */
	private static GroupMemberDbHelper mInstance;
	private static Uri URI = TableGroupMember.CONTENT_URI;

	private GroupMemberDbHelper(Context context) {
		super(context);
	}

	public static GroupMemberDbHelper getInstance(Context context) {
		if (mInstance == null)
			mInstance = new GroupMemberDbHelper(context);
		return mInstance;
	}

	/**
	 * Together with getMyUidColumn, this makes the key argument of the shared selection helpers a
	 * user uid and the value argument a group id.
	 */
	@Override
	public String getKeyColumn() {
		return "uid";
	}

	@Override
	public String getMyUidColumn() {
		return "group_id";
	}

	@Override
	public String getQueryKeyColumn() {
		return TableGroupMember.getQueryColumn("uid");
	}

	@Override
	public String getQueryMyUidColumn() {
		return null;
	}

	@Override
	protected void insertOrUpdateItem(ContentValues cv, String key,
			String value, boolean isNotify) {
		boolean upOk;
		// Existence is checked with the query-form selection, while the update below uses the
		// plain selection; both are filled from the same key and value.
		if (isExistId(key, value)) {
			int row = resolver.update(URI, cv, getSelectColumn(),
					getSelect(key, value));
			// upOk makes notification fire only after at least one row was updated or the insert
			// returned a URI.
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
		// Only the uid column is projected because just the row count matters; a null cursor
		// leaves the result false.
		final Cursor c = resolver.query(URI,
				new String[] { TableGroupMember.getQueryColumn("uid") },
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
		final Cursor c = resolver.query(URI,
				new String[] { TableGroupMember.getQueryColumn("uid") },
                getColumnQuerySelect(), getSelect(key, value), null);
		// A null cursor yields false here too, so this is not always the negation of isExistId.
		if (c != null) {
			if (c.getCount() <= 0) {
				isNotExist = true;
			}
			c.close();
		}
		return isNotExist;
	}

	public boolean isExistGroupId(String userId, String groupId) {
		// Argument order matters: userId is passed as the key and groupId as the value.
		return isExistId(userId, groupId);
	}

	public void acceptUpdateOrInsertGroupMember(String groupUid, String userUid) {
		ContentValues cv = new ContentValues();
		// is_apply 0 turns an existing request row into a member row, or inserts the user directly
		// as a member.
		cv.put("is_apply", 0);
		cv.put("timestamp", UtilsFactory.timestampUtils().getTime());
		cv.put("uid", userUid);
		cv.put("group_id", groupUid);
		// Notification is left to the inherited three-argument overload; this method does not call
		// notifyChange itself.
		insertOrUpdateItem(cv, userUid, groupUid);
	}

	public void clearRequest(final String groupid) {
		// Removes only the group's request rows (is_apply 1); member rows stay.
		resolver.delete(URI, "group_id = ?  AND is_apply = 1 ", new String[]{groupid});
		resolver.notifyChange(URI, null);
	}

	public void insertGroupMembers(String groupId, String userUid, int role,
			boolean isNotify) {
		ContentValues cv = new ContentValues();
		cv.put("is_apply", 0);
		cv.put("timestamp", UtilsFactory.timestampUtils().getTime());
		cv.put("uid", userUid);
		cv.put("group_id", groupId);

		// Passing false suppresses the write's own notification, so one notifyChange can follow,
		// controlled by isNotify.
		insertOrUpdateItem(cv, userUid, groupId, false);

		if (isNotify) {
			resolver.notifyChange(URI, null);
		}
	}

	public void denyAdmin(String groupUid, String userUid) {
		ContentValues cv = new ContentValues();
		cv.put("timestamp", UtilsFactory.timestampUtils().getTime());
		cv.put("uid", userUid);
		cv.put("group_id", groupUid);
		insertOrUpdateItem(cv, userUid, groupUid);

		resolver.notifyChange(URI, null);
	}

	public void assignAdmin(String groupUid, String userUid) {
		ContentValues cv = new ContentValues();
		cv.put("timestamp", UtilsFactory.timestampUtils().getTime());
		cv.put("uid", userUid);
		cv.put("group_id", groupUid);
		insertOrUpdateItem(cv, userUid, groupUid);

		resolver.notifyChange(URI, null);
	}

	public void delete(String groupId, String userId) {
		// The parameters arrive as groupId then userId, but getSelect takes userId first to match
		// its key and value order.
		resolver.delete(URI, getSelectColumn(),
				getSelect(userId, groupId));
		resolver.notifyChange(URI, null);
	}

	public void clearRequestGroup(String userUid, String groupUid) {
		// is_apply != 0 limits the delete to this user's request row for the group.
		resolver.delete(URI, "group_id = ?  AND uid = ?  AND is_apply != 0",
				new String[]{groupUid, userUid});
		resolver.notifyChange(URI, null);
		// GroupDbHelper refreshes its member data for the group after the request row is gone;
		// clearRequestOnlyGroup below skips this step.
		GroupDbHelper.getInstance(mApplicationContext).updateGroupMember(groupUid);
	}

	public void clearRequestOnlyGroup(String userUid, String groupUid) {
		resolver.delete(URI, "group_id = ?  AND uid = ?  AND is_apply != 0",
				new String[]{groupUid, userUid});
		resolver.notifyChange(URI, null);
	}

	public void leaveGroupByDelete(String userUid, String groupUid) {
		resolver.delete(URI, getSelectColumn(),
				getSelect(userUid, groupUid));
		resolver.notifyChange(URI, null);
		GroupDbHelper.getInstance(mApplicationContext).updateGroupMember(groupUid);
	}

	public void addApplyUidToGroup(String userUid, String groupUid,
			String newGroupUid, long timestamp) {
		ContentValues cv = new ContentValues();
		cv.put("timestamp", timestamp);
		// An existing row only gets its timestamp refreshed, keeping its is_apply and joinGroupId;
		// a new row is created as a request carrying newGroupUid.
		if (isExistId(userUid, groupUid)) {
			resolver.update(URI, cv, getSelectColumn(),
					getSelect(userUid, groupUid));
		} else {
			cv.put("is_apply", 1);
			cv.put("uid", userUid);
			cv.put("group_id", groupUid);
			cv.put("joinGroupId", newGroupUid);
			resolver.insert(URI, cv);
		}
		resolver.notifyChange(URI, null);
	}

	public void updataRequsetGroup(String userUid, String mfgrpuid) {
		ContentValues cv = new ContentValues();
		cv.put("is_apply", 0);
		// Only an existing row is flipped to member; nothing is inserted and no change is
		// notified.
		if (isExistId(userUid, mfgrpuid)) {
			resolver.update(URI, cv, getSelectColumn(),
					getSelect(userUid, mfgrpuid));
		}
	}

	public void addApplyUidToGroupForApp(String userUid, String groupUid) {
		ContentValues cv = new ContentValues();
		cv.put("timestamp", UtilsFactory.timestampUtils().getTime());
		if (isExistId(userUid, groupUid)) {
			resolver.update(URI, cv, getSelectColumn(),
					getSelect(userUid, groupUid));
		} else {
			// Same as addApplyUidToGroup except that it stamps the current time and stores no
			// joinGroupId.
			cv.put("is_apply", 1);
			cv.put("uid", userUid);
			cv.put("group_id", groupUid);
			resolver.insert(URI, cv);
		}
		resolver.notifyChange(URI, null);
	}

	public void deleteGroupMemberByDismiss(final String groupid) {
		// Matches every row of the group, members and requests alike.
		String where = "group_id = ? ";
		resolver.delete(URI, where, new String[] { groupid });
		resolver.notifyChange(URI, null);
	}

	public void initGroupMember(String groupid, boolean isNotify) {
		int deleted = resolver
				.delete(URI,
						"group_id = ? and is_apply = 0",
						new String[] { groupid });
		// Only member rows (is_apply 0) are cleared, and observers hear of it only when rows were
		// removed and isNotify is set.
		if (deleted > 0 && isNotify) {
			resolver.notifyChange(URI, null);
		}
	}

	public int getRequestNumber(String groupid) {
		int requestNumber = 0;
		final Cursor c = resolver.query(URI,
				new String[] { "uid" }, "group_id = ?  and is_apply = 1",
				new String[] { groupid }, null);
		if (c != null) {
			// The row count is the number of request rows; a null cursor gives 0.
			requestNumber = c.getCount();
			c.close();
		}
		return requestNumber;
	}

	public List<String> getMemberLists(String groupid) {
		Cursor c = resolver.query(URI,
				new String[] { "uid" }, "group_id = ?  and is_apply = 0",
				new String[] { groupid }, null);
		List<String> uids = new ArrayList<String>();
		if (c != null) {
			// moveToFirst guards the empty case, so a group without members yields an empty list,
			// never null.
			if (c.moveToFirst()) {
				do {
					String uid = c.getString(0);
					uids.add(uid);
				} while (c.moveToNext());
			}
			c.close();
		}
		return uids;
	}

	public String getGroupGroupId(String groupUid, String userUid) {
		Cursor c = resolver.query(URI,
				new String[] { TableGroupMember.getQueryColumn("joinGroupId") },
                getColumnQuerySelect(), getSelect(userUid, groupUid), null);
		String newGroupUid = null;
		if (c != null) {
			if (c.moveToFirst()) {
				// Only the first matching row is read; null comes back when no row matches or the
				// cursor is null.
				newGroupUid = c.getString(0);
			}
			c.close();
		}
		return newGroupUid;
	}
}
