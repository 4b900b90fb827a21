package com.quadara.elnolin.android.database.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import co.elnolin.commons.enums.ChatType;
import co.elnolin.commons.enums.MediaChatType;
import co.elnolin.commons.http.group.GroupInfoBean;

import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.database.table.TableMessageList;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MessagesListDBHelper extends Base {
	private final String TAG = this.getClass().getSimpleName();
	private static Uri uri = TableMessageList.CONTENT_URI;
	private ContentResolver resolver;
	private static MessagesListDBHelper mInstance = null;

	private MessagesListDBHelper(Context context) {
		super(context);
		resolver = context.getApplicationContext().getContentResolver();
	}

	/**
	 * The first caller's context is kept, and later calls ignore their argument.
	 */
	public static MessagesListDBHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MessagesListDBHelper(context);
		}
		return mInstance;
	}

	public void assignAdmin(String chatId, String userid) {
		Cursor cursor = resolver.query(uri, null,
				"id = ? AND my_uid = ? ",
				new String[] { chatId, userid }, null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				List<String> lid = UtilsFactory.elnolinMapsUtils()
						.toList(cursor.getString(cursor
								.getColumnIndex("admin_json")));
				lid.add(userid);
				ContentValues value = new ContentValues();
				value.put("admin_json",
						UtilsFactory.elnolinMapsUtils().toJson(lid));
				resolver.update(
						uri,
						value,
						"id = ? AND my_uid = ? ", new String[] { chatId, userid });
			}
			cursor.close();
		}
		// Observers are notified even when no row matched or the cursor was null.
		resolver.notifyChange(uri, null);
	}

	public void denyAdmin(String chatId, String userid) {
		Cursor cursor = resolver.query(uri, null,
				"id = ? AND my_uid = ? ",
				new String[] { chatId, userid }, null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				List<String> lid = UtilsFactory.elnolinMapsUtils()
						.toList(cursor.getString(cursor
								.getColumnIndex("admin_json")));
				// List.remove(Object) drops only the first matching entry.
				lid.remove(userid);
				ContentValues value = new ContentValues();
				value.put("admin_json",
						UtilsFactory.elnolinMapsUtils().toJson(lid));
				resolver.update(
						uri,
						value,
						"id = ? AND my_uid = ? ", new String[] { chatId, userid });
			}
			cursor.close();
		}
		// Observers are notified even when no row matched or the cursor was null.
		resolver.notifyChange(uri, null);
	}

	private Cursor query(String chatId, String uid) {
		return resolver
				.query(uri,
						null,
						"id = ?  AND my_uid = ? ", new String[] { chatId, uid }, null);
	}

	public void syncOtherDb(String uid, String name, String icon,
			String groupManageUid, String adminlist) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("name", name);
		contentValues.put("icon", icon);
		contentValues.put("group_manager",
				groupManageUid);
		contentValues.put("admin_json", adminlist);
		// uid + "" turns a null uid into the text "null". The update matches by id alone, so every
		// owner's row for that chat changes.
		update(contentValues, uid + "");

	}

	public void syncOtherDb(String uid, String name, String icon) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("name", name);
		contentValues.put("icon", icon);
		update(contentValues, uid + "");

	}

	public void syncOtherDb(String chatId, String name, String icon,
			boolean matches) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("name", name);
		contentValues.put("icon", icon);
		if (matches) {
			contentValues.put("is_matches",
					Boolean.toString(true));
			contentValues.put(
					"owner_has_receive_message",
					Boolean.toString(true));
		}
		update(contentValues, chatId + "");
	}

	public void syncOtherDb(String chatId, boolean matches) {
		ContentValues contentValues = new ContentValues();
		if (matches) {
			contentValues.put("is_matches",
					Boolean.toString(true));
			contentValues.put(
					"owner_has_receive_message",
					Boolean.toString(true));
		}
		update(contentValues, chatId + "");
	}

	/**
	 * Matches on id only, across all my_uid values. Observers are told only when at least one row
	 * changed.
	 */
	public int update(ContentValues value, String chatId) {
		int result = resolver.update(uri, value, "id = ?  ", new String[] { chatId });
		if (result > 0) {
			resolver.notifyChange(uri, null);
		}
		return result;
	}

	public void update(String chatId, String uid, ContentValues value) {
		int result = resolver.update(uri, value, "id = ?  AND my_uid = ? ",
				new String[] { chatId, uid });
		if (result > 0) {
			resolver.notifyChange(uri, null);
		}
	}

	/**
	 * Returns the new row id parsed from the last segment of the returned Uri, or -1 when the
	 * insert yields no Uri.
	 */
	public int insert(ContentValues value) {
		Uri insert = resolver.insert(uri, value);
		if (insert != null) {
			resolver.notifyChange(uri, null);
			return NumberUtils.getInt(insert.getLastPathSegment());
		}
		return -1;
	}

	public void updateMessageIsRead(String chatId, String uid) {
		ContentValues values = new ContentValues();
		values.put("unread_number", 0);
		int result = resolver.update(uri, values,
				"id = ?  AND my_uid = ? ",
				new String[] { chatId, uid });
		if (result > 0) {
			resolver.notifyChange(uri, null);
		}
	}

	/**
	 * Marks the row removed and clears its unread count instead of deleting it. With needNotify
	 * false, observers are not told.
	 */
	public int deleteByUid(boolean needNotify, String chatId, String uid) {
		ContentValues values = new ContentValues();
		values.put("has_removed",
				Boolean.toString(true));
		values.put("unread_number", 0);
		int result = resolver.update(uri, values,
				"id = ?  AND my_uid = ? ",
				new String[] { chatId, uid });
		if (result > 0 && needNotify) {
			resolver.notifyChange(uri, null);
		}
		return result;
	}

	public boolean isMessageExit(String chatId, String uid) {
		Cursor cursor = resolver
				.query(uri,
						null,
						"id = ?  AND my_uid = ? ", new String[] { chatId, uid }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	/**
	 * Updates only an existing row. Returns false and inserts nothing when the chat has no row for
	 * this owner.
	 */
	public boolean onSendMessage(MediaChatType type, String message,
			String chatId, String uid) {

		ContentValues contentValues = new ContentValues();
		contentValues.put("message_type", type.toString());
		contentValues.put("message", message);
		contentValues.put("is_matches",
				Boolean.toString(true));
		contentValues.put("has_removed",
				Boolean.toString(false));

		contentValues.put("timestamp", UtilsFactory
				.timestampUtils().getTime());
		int result = resolver.update(uri, contentValues,
				"id = ?  AND my_uid = ? ",
				new String[] { chatId, uid });

		// Runs whatever the update result, before observers are notified.
		checkMessageIsOnlyOne(chatId, uid);
		if (result > 0) {
			resolver.notifyChange(uri, null);
			return true;
		} else {
			return false;
		}
	}

	public void insertOrUpdateContact(String chatId, String uid,
			boolean needIncrease, long timestamp, boolean isMatches,
			boolean ownerHaveReceiveMessage) {
		String chatName = "";
		String icon = "";
		// Name and icon fall back to empty strings when the people table has no row for chatId.
		Cursor peopleCursor = resolver.query(TablePeople.CONTENT_URI, null,
				"uid = ? ", new String[] { chatId },
				null);
		if (null != peopleCursor) {
			if (peopleCursor.moveToFirst()) {
				chatName = peopleCursor.getString(peopleCursor
						.getColumnIndex("name"));
				icon = peopleCursor.getString(peopleCursor
						.getColumnIndex("profile_img_url"));
			}
			peopleCursor.close();
		}
		Cursor cursor = query(chatId, uid);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				int unreadsNums = cursor.getInt(cursor
						.getColumnIndex("unread_number"));
				ContentValues values = new ContentValues();
				// When needIncrease is true, the count resets to 0; otherwise the stored count is
				// kept.
				values.put("unread_number",
						((needIncrease) ? 0 : unreadsNums));
				values.put("timestamp", timestamp);
				values.put("has_removed",
						Boolean.toString(false));
				values.put("name", chatName);
				values.put("icon", icon);
				// An existing row loses its preview text.
				values.put("message", "");
				values.put("is_matches",
						Boolean.toString(true));
				values.put(
						"owner_has_receive_message",
						Boolean.toString(true));
				values.put("last_message_type",
						ChatType.SENDER.toString());
				values.put("message_type",
						MediaChatType.TEXT.toString());
				this.update(chatId, uid, values);
			} else {
				ContentValues values = new ContentValues();
				values.put("unread_number", 0);
				values.put("timestamp", timestamp);
				values.put("name", chatName);
				values.put("icon", icon);
				values.put(
						"owner_has_receive_message",
						Boolean.toString(true));
				values.put("id", chatId);
				values.put("is_matches",
						Boolean.toString(true));
				values.put("is_group",
						Boolean.toString(false));
				values.put("my_uid", uid);
				values.put("group_manager", "");
				values.put("admin_json", "");
				values.put("last_message_type",
						ChatType.SENDER.toString());
				values.put("has_removed",
						Boolean.toString(false));

				insert(values);
			}
			cursor.close();
		}
		// The lookup above and the insert in the else branch are separate calls, so two rows for
		// the same chat and owner can exist. This collapses them to one.
		checkMessageIsOnlyOne(chatId, uid);
	}

	// Keeps only the first row of a chat and removes its duplicates.
	public void checkMessageIsOnlyOne(String chatId, String uid) {
		int id = -1;
		int count = -1;
		Cursor c = resolver
				.query(uri,
						null,
						"id = ?  AND my_uid = ? ", new String[] { chatId, uid }, null);
		if (null != c) {
			count = c.getCount();
			if (c.moveToFirst()) {
				id = c.getInt(c.getColumnIndex("_id"));
			}
			c.close();
		}
		// Rows with a larger _id than the first row read are deleted. For example, if the first
		// _id is 5 among rows 5, 9 and 12, then 9 and 12 go. If no row was read, id stays -1 and
		// nothing is deleted.
		if (count > 1 && id > 0) {
			int delete = resolver.delete(uri,
					"_id > ? AND id = ?  AND my_uid = ? ",
					new String[] { String.valueOf(id), chatId, uid });
			if (delete > 0) {
				resolver.notifyChange(uri, null);
			}
		}
	}

	public void insert(String chatId, String name, String icon,
			String manageUid, String adminList, boolean isGroup,
			MediaChatType type, String last_message, String uid,
			boolean youHaveLike, boolean youMatches) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("message_type", type.toString());
		contentValues.put("message", last_message);
		contentValues.put("id", chatId);
		contentValues.put("name", name);
		contentValues.put("icon", icon);
		contentValues.put("is_group",
				Boolean.toString(isGroup));
		contentValues.put("has_removed",
				Boolean.toString(false));
		if (youHaveLike) {
			contentValues.put("is_matches",
					Boolean.toString(true));
			contentValues.put(
					"owner_has_receive_message",
					Boolean.toString(true));
		} else if (youMatches) {
			contentValues.put("is_matches",
					Boolean.toString(true));
		} else {
			contentValues.put(
					"owner_has_receive_message",
					Boolean.toString(true));
		}
		contentValues
				.put("group_manager", manageUid);
		contentValues.put("admin_json", adminList);
		contentValues.put("my_uid", uid);
		contentValues.put("timestamp",
				UtilsFactory.timestampUtils().getTime());
		Uri insert = resolver.insert(uri, contentValues);
		// Runs even when the insert returned no Uri.
		checkMessageIsOnlyOne(chatId, uid);
		if (insert != null) {
			resolver.notifyChange(uri, null);
		}
	}

	public void notifychange() {
		resolver.notifyChange(uri, null);
	}

	public void insertOrUpdateForReceiveChat(String chatId, String uid,
			String name, String icon, String message, MediaChatType type,
			boolean needIncrease, long timestamp, boolean ownerHaveReceiveMessage,
			boolean youLikeMe) {
		Cursor cursor = query(chatId, uid);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				int unreadsNums = cursor.getInt(cursor
						.getColumnIndex("unread_number"));
				ContentValues values = new ContentValues();
				// When needIncrease is true, the count resets to 0. When it is false, one is added
				// to the stored count, so 3 becomes 4.
				values.put(
						"unread_number",
						((needIncrease) ? 0 : unreadsNums + 1));
				values.put("timestamp", timestamp);
				values.put("message", message);
				values.put("has_removed",
						Boolean.toString(false));
				values.put("name", name);
				values.put("icon", icon);
				values.put("message", message);
				if (uid.equals("1")) {
					values.put("is_matches",
							Boolean.toString(true));
				}
				values.put(
						"owner_has_receive_message",
						Boolean.toString(true));
				values.put("last_message_type",
						ChatType.SENDER.toString());
				values.put("message_type", type.toString());
				this.update(chatId, uid, values);
			} else {
				ContentValues values = new ContentValues();
				// A new row starts at 0 unread when needIncrease is true, otherwise at 1.
				values.put("unread_number",
						(needIncrease) ? 0 : 1);
				values.put("timestamp", timestamp);
				values.put("message", message);
				values.put("message_type", type.toString());
				values.put("name", name);
				values.put("icon", icon);
				values.put(
						"owner_has_receive_message",
						Boolean.toString(true));
				values.put("id", chatId);
				// owner_has_receive_message is already true from above, so these branches only
				// decide is_matches. It is set true for uid "1", ownerHaveReceiveMessage or
				// youLikeMe, and left unset otherwise.
				if (uid.equals("1")) {
					values.put("is_matches",
							Boolean.toString(true));
					values.put(
							"owner_has_receive_message",
							Boolean.toString(true));
				} else if (ownerHaveReceiveMessage) {
					values.put("is_matches",
							Boolean.toString(true));
					values.put(
							"owner_has_receive_message",
							Boolean.toString(true));
				} else if (youLikeMe) {
					values.put("is_matches",
							Boolean.toString(true));
				} else {
					values.put(
							"owner_has_receive_message",
							Boolean.toString(true));
				}
				values.put("is_group",
						Boolean.toString(false));
				values.put("my_uid", uid);
				values.put("group_manager", "");
				values.put("admin_json", "");
				values.put("last_message_type",
						ChatType.SENDER.toString());
				values.put("has_removed",
						Boolean.toString(false));
				insert(values);
			}
			cursor.close();
		}
		checkMessageIsOnlyOne(chatId, uid);
	}

	public void updateMessageListForReceiveGroupChat(String chatId, String uid,
			String name, String icon, String manager, String admins,
			String message, MediaChatType type, boolean needIncreas,
			long timestamp) {
		Cursor cursor = query(chatId, uid);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				int unreadsNums = cursor.getInt(cursor
						.getColumnIndex("unread_number"));
				ContentValues values = new ContentValues();
				values.put(
						"unread_number",
						((needIncreas) ? 0 : unreadsNums + 1));
				values.put("timestamp", timestamp);
				values.put("message", message);
				values.put("group_manager", manager);
				values.put("admin_json", admins);
				values.put("message_type", type.toString());
				values.put("has_removed",
						Boolean.toString(false));
				this.update(chatId, uid, values);
			} else {
				ContentValues values = new ContentValues();
				values.put("unread_number",
						(needIncreas) ? 0 : 1);
				values.put("timestamp", timestamp);
				values.put("message", message);
				values.put("message_type", type.toString());
				values.put("name", name);
				values.put("icon", icon);
				values.put("id", chatId);
				values.put("is_group",
						Boolean.toString(true));
				values.put("my_uid", uid);
				values.put("group_manager", manager);
				values.put("admin_json", admins);
				values.put("last_message_type",
						ChatType.SENDER.toString());
				values.put("has_removed",
						Boolean.toString(false));
				insert(values);
			}
			cursor.close();
		}
		checkMessageIsOnlyOne(chatId, uid);
	}

	public void updateMessageListForReceiveGroupPushChat(String chatId,
			String uid, String message, MediaChatType type, long timestamp) {
		// Delegates with an empty targetUid.
		this.updateMessageListForReceiveGroupPushChat(chatId, uid, message, "",
				type, timestamp);
	}

	public void updateMessageListForReceiveGroupPushChat(String chatId,
			String uid, String message, String targetUid, MediaChatType type,
			long timestamp) {
		String name = "";
		String icon = "";
		String manager = "";
		String admins = "";
		GroupInfoBean buddy = GroupCache.getInstance(
				mApplicationContext).getFromDBCache(chatId,
				true);
		// When the group cache has no entry, name, icon, manager and admins stay empty. They then
		// overwrite whatever an existing row held.
		if (buddy != null) {
			name = buddy.getName();
			icon = buddy.getImageurl();
			manager = buddy.getGroup_uid();
			admins = UtilsFactory.elnolinMapsUtils().toJson(buddy.getAdmins());
		}

		Cursor cursor = query(chatId, uid);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				// An existing row keeps its unread_number, while a new row starts at 0.
				ContentValues values = new ContentValues();
				values.put("timestamp", timestamp);
				values.put("message", message);
				values.put("targetUid", targetUid);
				values.put("group_manager", manager);
				values.put("name", name);
				values.put("icon", icon);
				values.put("admin_json", admins);
				values.put("message_type", type.toString());
				values.put("has_removed",
						Boolean.toString(false));
				this.update(chatId, uid, values);
			} else {
				ContentValues values = new ContentValues();
				values.put("unread_number", 0);
				values.put("timestamp", timestamp);
				values.put("message", message);
				values.put("targetUid", targetUid);
				values.put("message_type", type.toString());
				values.put("name", name);
				values.put("icon", icon);
				values.put("id", chatId);
				values.put("is_group",
						Boolean.toString(true));
				values.put("my_uid", uid);
				values.put("group_manager", manager);
				values.put("admin_json", admins);
				values.put("last_message_type",
						ChatType.SENDER.toString());
				values.put("has_removed",
						Boolean.toString(false));
				insert(values);
			}
			cursor.close();
		}
		checkMessageIsOnlyOne(chatId, uid);
	}

	public void clearChatMessage(String chatId, String uid) {
		ContentValues values = new ContentValues();
		values.put("unread_number", 0);
		values.put("message", "");
		values.put("message_type", "");
		values.put("last_message_type", "");

		int number = mApplicationContext
				.getContentResolver()
				.update(uri, values,
						"id = ? AND my_uid = ?",
						new String[] { chatId, uid });
		if (number > 0) {
			resolver.notifyChange(uri, null);
		}
	}

	public boolean isSendMessage(String chatId, String myUid) {
		if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(myUid)) {
			return false;
		}
		Cursor cursor = resolver.query(TableMessageList.CONTENT_URI,
				new String[] { "is_matches" },
				"id = ? and my_uid = ?",
				new String[] { chatId, myUid }, null);
		boolean result = false;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// A missing row, a null value or any text other than "true" (ignoring case) reads
				// as false.
				String isSend = cursor.getString(0);
				result = Boolean.parseBoolean(isSend);
			}
			cursor.close();
		}
		return result;
	}

	public boolean isReceiverMessage(String chatId, String myUid) {
		if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(myUid)) {
			return false;
		}
		Cursor cursor = resolver
				.query(TableMessageList.CONTENT_URI,
						new String[] { "owner_has_receive_message" },
						"id = ? and my_uid = ?", new String[] { chatId, myUid }, null);
		boolean result = false;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Same parsing as isSendMessage: anything but "true" gives false.
				String isSend = cursor.getString(0);
				result = Boolean.parseBoolean(isSend);
			}
			cursor.close();
		}
		return result;
	}

	public void updateReadMassageId(String myUid, String targetUid, long msgId) {
		if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(targetUid)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("read_id", msgId);
		// myUid is passed as the chat id and targetUid as the owner. The row changed therefore has
		// id = myUid and my_uid = targetUid.
		this.update(myUid, targetUid, values);
	}

	public List<String> getMyMessageUid(String myUid) {
		return getMessageUid(myUid, true, false);
	}

	public List<String> getGreetingData(String myUid) {
		return getMessageUid(myUid, false, false);
	}

	/**
	 * Merges matched and greeting group ids without duplicates. The order is not kept, and an
	 * empty list comes back when both lookups find nothing.
	 */
	public List<String> getGroupId(String myUid) {
		HashSet<String> ids = new HashSet<String>();
		List<String> list = getMessageUid(myUid, true, true);
		if (list != null && list.size() > 0) {
			HashSet<String> messageUidSet = new HashSet<String>(list);
			ids.addAll(messageUidSet);
		}
		list = getMessageUid(myUid, false, true);
		if (list != null && list.size() > 0) {
			HashSet<String> greetingSet = new HashSet<String>(list);
			ids.addAll(greetingSet);
		}
		return new ArrayList<String>(ids);
	}

	/**
	 * Booleans are stored as the text "true" or "false", so selection arguments use
	 * Boolean.toString. Returns null, not an empty list, when no row matches.
	 */
	private List<String> getMessageUid(String myUid, boolean isMessage,
			boolean isGroup) {
		Cursor cursor = null;
		if (isMessage) {
			cursor = resolver
					.query(uri,
							new String[] { "id" },
							"my_uid =? and is_matches =? and is_group = ?",
							new String[] { myUid, Boolean.toString(true),
									Boolean.toString(isGroup) }, null);
		} else {
			// Greetings also include rows whose is_matches was never set.
			cursor = resolver
					.query(uri,
							new String[] { "id" },
							"my_uid =? and (is_matches = ? or is_matches is null) and is_group = ?",
							new String[] { myUid, Boolean.toString(false),
									Boolean.toString(isGroup) }, null);
		}
		List<String> list = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				list = new ArrayList<String>();
				do {
					list.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
}
