/*
 * Stores and updates one-to-one chat messages through the content resolver at
 * TableChat.CONTENT_URI, one row per message keyed by _id and scoped by the owner's my_uid and the
 * peer's uid. Insert methods build a ContentValues row with a media_type and a type of SENDER or
 * RECEIVER, insert it, and return the new _id parsed from the last segment of the returned URI, or
 * -1 or 0 when no URI comes back. A message's lifecycle lives in the sending column, set from the
 * STATE_ constants: outgoing rows start at STATE_SENDING and move to STATE_SEND_OK through
 * updateSendOk, received rows are written at STATE_RECEIVE_OK, and deleteById only flips sending
 * to STATE_DELETE. Readers filter on those states and hand back cursors the caller must close,
 * while many writers call notifyChange on the same URI so observers reload.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import co.elnolin.commons.enums.ChatType;
import co.elnolin.commons.enums.MediaChatType;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.helper.base.BaseMyDbHelper;
import com.quadara.elnolin.android.database.table.TableChat;
import com.quadara.elnolin.android.database.table.TableGroupChat;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class ChatDBHelper extends BaseMyDbHelper {

	/**
	 * Values of the sending column. STATE_DELETE (0) marks a soft-deleted row that
	 * getCursorBasedUid hides, STATE_SENDING (1) is the only value getCursorBasedUidAretry
	 * selects, and incoming rows are written with STATE_RECEIVE_OK.
	 */
	public static final int STATE_RECEIVE_OK = 4;
	public static final int STATE_SEND_OK = 3;
	public static final int STATE_SENDING = 1;
	public static final int STATE_DELETE = 0;
	public static final int STATE_FAILED = 2;
	public static final int STATE_RECEIVE_FAILED = 6;
	public static final int STATE_RECEIVE_LOADING = 5;

	/**
	 * Every query, insert, update and notify here targets this URI; the read-flag updates name
	 * TableChat.CONTENT_URI directly, and clearChat also deletes from the group-chat table.
	 */
	private static Uri URI = TableChat.CONTENT_URI;

	private static ChatDBHelper mInstance = null;

	private ChatDBHelper(Context context) {
		super(context);
	}

	/**
	 * Lazily creates the single shared helper; the context passed on the first call is the one
	 * kept, and contexts passed later are ignored.
	 */
	public static ChatDBHelper getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new ChatDBHelper(context);
		}
		return mInstance;
	}

	/**
	 * Sets uploading to 1 on every row of this conversation regardless of direction or message id;
	 * no change notification is sent.
	 */
	public void updateMessageRead(String uid, String myUid) {
		ContentValues values = new ContentValues();
		values.put("uploading", 1);
		resolver.update(TableChat.CONTENT_URI, values, "uid = ? and my_uid = ?",
				new String[] { uid, myUid });
	}

	/**
	 * Updates the rows matched by the base class's key selection when any exist, otherwise inserts
	 * a new row. The update count is collapsed to 0 or 1, so notification fires only when
	 * something was written and the caller asked for it.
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

	/**
	 * A null cursor counts as not existing.
	 */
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
	 * A null cursor also yields false, so this is not always the negation of isExistId.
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
	 * The dict argument is written into the messages column. The change is announced whether or
	 * not the insert succeeded, and 0 is returned when no URI comes back.
	 */
	public int insertAudio(boolean isRecevice, String uid,
			String myUid, String media, int sending, long timestamp,
			boolean needNotifyChangeFlag, long duration, String msg_id
			, String dict) {
		ContentValues values = new ContentValues();
		values.put("my_uid", myUid);
		values.put("uid", uid);
		values.put("media_type", MediaChatType.AUDIO.toString());
		values.put("media", media);
		values.put("messages", dict);
		values.put("timestamp", timestamp);
		values.put("sending", sending);
		values.put("duration", duration);
		values.put("messages_id", msg_id);
		values.put("type", (isRecevice ? ChatType.RECEIVER.toString() : ChatType.SENDER.toString()));
		Uri uri = resolver.insert(URI, values);
		resolver.notifyChange(URI, null);
		return uri != null ? NumberUtils.getInt(uri.getLastPathSegment()) : 0;
	}

	/**
	 * Finds rows by their current media value, so path must equal exactly what was stored as media
	 * (for example the value given to insertAudio). That value is then replaced by the new media,
	 * together with state and duration.
	 */
	public void updateAudio(String path, String media, int sending, long duration) {
		ContentValues values = new ContentValues();
		values.put("media", media);
		values.put("sending", sending);
		values.put("duration", duration);
		resolver.update(URI, values, "media=?", new String[] { "" + path });
		resolver.notifyChange(URI, null);
	}

	/**
	 * Same shape as insertAudio for an IMAGE row without duration; returns 0 if the insert yields
	 * no URI.
	 */
	public int insertImage(boolean isRecevice, String uid,
										String myUid, String media, int sending, long timestamp,
										boolean needNotifyChangeFlag, String msg_id ,String dict) {
		ContentValues values = new ContentValues();
		values.put("my_uid", myUid);
		values.put("uid", uid);
		values.put("media_type", MediaChatType.IMAGE.toString());
		values.put("media", media);
		values.put("timestamp", timestamp);
		values.put("sending", sending);
		values.put("messages", dict);
		values.put("messages_id", msg_id);
		values.put("type", (isRecevice ? ChatType.RECEIVER.toString() : ChatType.SENDER.toString()));
		Uri uri = resolver.insert(URI, values);
		resolver.notifyChange(URI, null);
		return uri != null ? NumberUtils.getInt(uri.getLastPathSegment()) : 0;
	}
	/**
	 * Rewrites media on rows whose media equals path; unlike updateAudio it sends no change
	 * notification.
	 */
	public void updateImage(String path, String media){
		ContentValues values = new ContentValues();
		values.put("media", media);
		resolver.update(URI, values, "media = ? ", new String[]{path});
	}

	/**
	 * Unlike insertAudio, messages and dict go to separate columns; returns -1 and skips
	 * notification when the insert fails.
	 */
	public int insertShareMessage(boolean isRecevice, String uid,
										String myUid, String media, int sending, long timestamp,
										boolean needNotifyChangeFlag, String msg_id , String messages ,String dict) {
		ContentValues values = new ContentValues();
		values.put("my_uid", myUid);
		values.put("uid", uid);
		values.put("media_type", MediaChatType.SHARE_GROUP.toString());
		values.put("messages", messages);
		values.put("media", media);
		values.put("timestamp", timestamp);
		values.put("sending", sending);
		values.put("messages_id", msg_id);
		values.put("dict", dict);
		values.put("type", (isRecevice ? ChatType.RECEIVER.toString() : ChatType.SENDER.toString()));
		Uri uri = resolver.insert(URI, values);
		int rst = -1;
		if (null != uri) {
			rst = NumberUtils.getInt(uri.getLastPathSegment(), rst);
			resolver.notifyChange(URI, null);
		}
		return rst;
	}
	
	/**
	 * giftCost and timestamp arrive as strings and are stored as given; msg becomes the gift_name
	 * column.
	 */
	public int insertGiftMessage(String uid, String myUid,
			String msg, String giftUrl, String giftCost, String timestamp,
			String msg_id, boolean isRecevice, int sending) {
		ContentValues values = new ContentValues();
		values.put("my_uid", myUid);
		values.put("uid", uid);
		values.put("gift_url", giftUrl);
		values.put("gift_coins", giftCost);
		values.put("gift_name", msg);
		values.put("timestamp", timestamp);
		values.put("messages_id", msg_id);
		values.put("sending", sending);
		values.put("media_type", MediaChatType.CHAT_GIFT.toString());
		values.put("type", (isRecevice ? ChatType.RECEIVER.toString() : ChatType.SENDER.toString()));
		Uri uri = resolver.insert(URI, values);
		int rst = -1;
		if (null != uri) {
			resolver.notifyChange(URI, null);
			rst = NumberUtils.getInt(uri.getLastPathSegment());
		}
		return rst;
	}

	/**
	 * Queues an outgoing message: sending starts at STATE_SENDING and timestamp is the current
	 * time, so getCursorBasedUidAretry selects the row until updateSendOk moves it on. type is
	 * fixed to RECEIVER for rows written here. Returns the new _id or -1.
	 */
	public int sendMessage(String uid, String msgId, String msg,
										long duration, String path,
										String myUid, MediaChatType mediaType, String imageSize) {
		ContentValues values = new ContentValues();
		values.put("my_uid", myUid);
		values.put("uid", uid);
		values.put("media_type", mediaType.toString());
		values.put("messages", msg);
		values.put("media", path);
		values.put("timestamp", UtilsFactory.timestampUtils().getTime());
		values.put("sending", STATE_SENDING);
		values.put("duration", duration);
		values.put("messages_id", msgId);
		values.put("type", ChatType.RECEIVER.toString());
		values.put("image_size", imageSize);

		Uri uri = resolver.insert(URI, values);

		if (uri != null) {
			resolver.notifyChange(URI, null);
			return NumberUtils.getInt(uri.getLastPathSegment());
		} else {
			return -1;
		}
	}

	/**
	 * Plain TEXT message; returns the new _id, or -1 with no notification when the insert fails.
	 */
	public int insertMessage(boolean isRecevice, String uid,
									   String myUid, String messages, int sending, long timestamp,
									   boolean needNotifyChangeFlag, String msg_id) {
		ContentValues values = new ContentValues();
		values.put("my_uid", myUid);
		values.put("uid", uid);
		values.put("media_type", MediaChatType.TEXT.toString());
		values.put("messages", messages);
		values.put("timestamp", timestamp);
		values.put("sending", sending);
		values.put("messages_id", msg_id);
		values.put("type",
				(isRecevice ? ChatType.RECEIVER.toString()
						: ChatType.SENDER.toString()));
		Uri uri = resolver.insert(URI, values);
		int rst = -1;
		if (null != uri) {
			rst = NumberUtils.getInt(uri.getLastPathSegment(), rst);
			resolver.notifyChange(URI, null);
		}
		return rst;
	}

	/**
	 * Writes a POST_DELETE row with uid fixed to "1" and state STATE_RECEIVE_OK, carrying no
	 * message id and no content.
	 */
	public int insertPostDeleteMessage(boolean isRecevice, String myUid, long timestamp, boolean needNotifyChangeFlag) {
		ContentValues values = new ContentValues();
		values.put("my_uid", myUid);
		values.put("uid", "1");
		values.put("media_type", MediaChatType.POST_DELETE.toString());
		values.put("sending", STATE_RECEIVE_OK);
		values.put("timestamp", timestamp);
		values.put("type",
				(isRecevice ? ChatType.RECEIVER.toString() : ChatType.SENDER.toString()));
		Uri uri = resolver.insert(URI, values);
		int rst = -1;
		if (null != uri) {
			rst = NumberUtils.getInt(uri.getLastPathSegment(), rst);
			resolver.notifyChange(URI, null);
		}
		return rst;
	}

	/**
	 * The media type comes from the caller rather than being fixed, so one method serves several
	 * kinds of rows; -1 on a failed insert.
	 */
	public int insertSticker(boolean isRecevice, String uid,
			String myUid, String messages, int sending, long timestamp,
			boolean needNotifyChangeFlag, String msg_id, String media
			, MediaChatType mediaType) {
		ContentValues values = new ContentValues();
		values.put("my_uid", myUid);
		values.put("uid", uid);
		values.put("media_type", mediaType.toString());
		values.put("messages", messages);
		values.put("media", media);
		values.put("timestamp", timestamp);
		values.put("sending", sending);
		values.put("messages_id", msg_id);
		values.put("type", (isRecevice ? ChatType.RECEIVER.toString() : ChatType.SENDER.toString()));
		Uri uri = resolver.insert(URI, values);
		int rst = -1;
		if (null != uri) {
			resolver.notifyChange(URI, null);
			rst = NumberUtils.getInt(uri.getLastPathSegment());
		}
		return rst;
	}

	/**
	 * Also puts _id into the values, rewriting the key with the same value it is matched on;
	 * notifies only when a row changed and notifyFlag is set.
	 */
	public void updateMessage(int id, String msg, boolean notifyFlag) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("messages", msg);

		int affectRow = resolver.update(URI, values, "_id=?",
				new String[] { "" + id });
		if (affectRow > 0 && notifyFlag) {
			resolver.notifyChange(URI, null);
		}
	}

	/**
	 * Notifies only if a row with this _id was updated.
	 */
	public void updateVideoMessage(int dbid, String url,
			String thumbnail_url) {
		ContentValues values = new ContentValues();
		values.put("video_url", url);
		values.put("thumbnail_url", thumbnail_url);
		int affectRow = resolver.update(URI, values,
				"_id = ? ", new String[] { "" + dbid });
		if (affectRow > 0) {
			resolver.notifyChange(URI, null);
		}
	}

	public void updateImageMessage(int dbid,
			String msg, String media, String size) {
		ContentValues values = new ContentValues();
		values.put("media", media);
		values.put("messages", msg);
		values.put("image_size", size);
		int affectRow = resolver.update(URI, values,
				"_id = ? ", new String[] { "" + dbid });
		if (affectRow > 0) {
			resolver.notifyChange(URI, null);
		}
	}

	/**
	 * Marks the row sent and replaces its messages_id with the timestamp as text, so afterwards
	 * the row is found by that string rather than by msg_id. Example: msg_id "tmp-7" with
	 * timestamp 42 leaves messages_id "42". Returns whether any row matched.
	 */
	public boolean updateSendOk(String msg_id, long timestamp, boolean notifyFlag) {
		ContentValues values = new ContentValues();
		values.put("sending", STATE_SEND_OK);
		values.put("messages_id", "" + timestamp);
		int affectRow = resolver.update(URI, values, "messages_id"
				+ " = ?  ", new String[] { msg_id });
		boolean result = (affectRow > 0);
		if (result && notifyFlag) {
			resolver.notifyChange(URI, null);
		}
		return result;
	}

	/**
	 * Rows still at STATE_SENDING (sending = 1) for this account, oldest first, so a retry pass
	 * resends in the original order. The null check just passes the cursor through; the caller
	 * closes it.
	 */
	public Cursor getCursorBasedUidAretry(String myUid) {
		Cursor cursor = resolver.query(URI, null, "sending"
				+ " = 1  AND " + "my_uid" + " = ? ",
				new String[] { myUid }, "timestamp" + " ASC");
		if (null != cursor) {
			return cursor;
		}
		return null;
	}

	/**
	 * Returns one conversation's rows except soft-deleted ones (sending 0, see deleteById) and
	 * CHALLENGE rows, in the provider's default order; the caller closes the cursor.
	 */
	public Cursor getCursorBasedUid(String uid,  String mUid) {
		Cursor cursor = resolver.query(URI, null, "uid" + " = ?  AND "
				+ "sending" + " !=  0 AND " + "my_uid"
				+ " = ? AND " + "media_type" + " != ? ",
				new String[] { uid, mUid, MediaChatType.CHALLENGE.toString() }, null);
		if (null != cursor) {
			return cursor;
		}
		return null;
	}

	/**
	 * Raw pass-through update with no notification; the caller supplies the whole selection.
	 */
	public int update(ContentValues values, String where, String[] whereArgs) {
		return resolver.update(URI, values, where, whereArgs);
	}

	/**
	 * Sets uploading to 1 only on rows of the given type whose messages_id compares below msgId,
	 * leaving msgId itself and later ones untouched. No notification is sent.
	 */
	public void updateChatRead(String uid, String myUid, String msgId, ChatType type) {
		ContentValues values = new ContentValues();
		values.put("uploading", 1);
		resolver.update(TableChat.CONTENT_URI, values, "uid"
						+ " = ? AND " + "my_uid" + " = ? and "
						+ "type" + " = ? and "
						+ "messages_id" + " < ? ",
				new String[] { uid, myUid, type.toString(), msgId });
	}

	/**
	 * 将该聊天的相关信息清空
	 */
	public void deleteByUserId(String column_key_name, String key_name) {
		// Hard-deletes the rows matched by the base selection and notifies only if any went, then
		// cancels the chat's pending video uploads even when nothing was deleted. The two key
		// arguments reach cancelByChat in the reverse order.
		if (resolver.delete(URI, getSelectColumn(), getSelect(column_key_name, key_name)) > 0) {
			resolver.notifyChange(URI, null);
		}
		UploadVideoDbHelper.getInstance(mApplicationContext)
				.cancelByChat(key_name, column_key_name);
	}

	/**
	 * Soft delete: the row stays but sending becomes STATE_DELETE, which getCursorBasedUid filters
	 * out. Returns 1 if a row matched, else 0.
	 */
	public int deleteById(int dbId, boolean needNotifyChangeFlag) {
		ContentValues values = new ContentValues();
		values.put("sending", STATE_DELETE);
		int affectRow = resolver.update(URI, values, "_id"
				+ " = ?  ", new String[] { String.valueOf(dbId) });
		if (affectRow > 0) {
			if (needNotifyChangeFlag) {
				resolver.notifyChange(URI, null);
			}
			return 1;
		}
		return 0;
	}

	/**
	 * 统一通知聊天的DATA已经改变
	 */
	public void notifyChatData() {
		resolver.notifyChange(URI, null);
	}

	/**
	 * Looks up one message by its id within a conversation; the cursor may be null, and the caller
	 * closes it.
	 */
	public Cursor query(String myUid, String uid, String mid) {
		Cursor cursor = resolver.query(URI, null, "messages_id"
				+ " = ?  AND " + "uid" + " = ? AND "
				+ "my_uid" + " = ? ", new String[] { mid, uid, myUid },
				null);
		if (null != cursor) {
			return cursor;
		}
		return null;
	}

	/**
	 * 判断是否收到过对方的消息
	 */
	public boolean hasReceiveMessage(String uid, String mUid) {
		// receiveMessage stores incoming rows with type SENDER, so this checks for that type; only
		// _id is projected because only the count matters.
		Cursor cursor = resolver.query(URI, new String[] { "_id" },
				"uid" + " = ? AND " + "my_uid"
						+ " = ? AND " + "type" + " = ? ",
				new String[] { uid, mUid, ChatType.SENDER.toString() }, null);

		boolean result = false;
		if (null != cursor) {
			result = (cursor.getCount() > 0);
			cursor.close();
		}
		return result;
	}

	/**
	 * Replace by delete: any row with the same messages_id, uid and my_uid is removed first, then
	 * a SOCIALGAME row is inserted at STATE_RECEIVE_OK with timestamp as its messages_id and time
	 * as its timestamp. Returns the new _id or -1, and sends no notification.
	 */
	public int insertOrUpdateChallenge(String myUid, String uid,
			long timestamp, String json, String str, String type, long time, boolean after) {
		resolver.delete(URI, "messages_id" + " = ?  AND " + "uid" + " = ? AND " + "my_uid" + " = ? ",
				new String[] { String.valueOf(timestamp), uid, myUid});
		int rst = -1;
		ContentValues values = new ContentValues();
		values.put("my_uid", myUid);
		values.put("uid", uid);
		values.put("messages_id",timestamp);
		values.put("messages", json);
		values.put("media", str);
		values.put("type", type);
		values.put("sending", STATE_RECEIVE_OK);
		values.put("media_type", MediaChatType.SOCIALGAME.toString());
		values.put("timestamp",time);
		Uri uri = resolver.insert(URI, values);
		if (null != uri) {
			rst = NumberUtils.getInt(uri.getLastPathSegment());
		}
		return rst;
	}

	/**
	 * Same as the overload above, with time set to the current time.
	 */
	public int insertOrUpdateChallenge(String myUid, String uid,
			long timestamp, String json, String str, String type, boolean after) {
		long currently = UtilsFactory.timestampUtils().getTime();
		return insertOrUpdateChallenge(myUid, uid, timestamp, json, str, type, currently, after);

	}

	/**
	 * Inserts an incoming message only if no row already has this msgId in the conversation, so a
	 * repeated delivery is dropped. Returns -1 both for a duplicate and when the lookup cursor is
	 * null, because result stays false; otherwise returns the new _id. No notification is sent.
	 */
	public int receiveMessage(String msgId, String uid, String myUid,
			String msg, String path, MediaChatType type, long duration,
			long timeStamp, String size, String url, String tburl, String dict
			, String otherDict) {

		boolean result;
		Cursor cursor = resolver
				.query(URI, null, "messages_id"
						+ " = ? and " + "uid" + " = ? and "
						+ "my_uid" + " = ? ", new String[] { msgId,
						uid, myUid }, null);
		result = false;
		if (null != cursor) {
			result = (cursor.getCount() <= 0);
			cursor.close();
		}
		int rst = -1;
		if (result) {
			ContentValues values = new ContentValues();
			values.put("messages_id", msgId);
			values.put("uid", uid);
			values.put("my_uid", myUid);
			values.put("media", path);
			values.put("messages", msg);
			// Received rows are tagged SENDER, the type hasReceiveMessage looks for.
			values.put("type", ChatType.SENDER.toString());
			values.put("media_type", type.toString());
			values.put("duration", duration);
			values.put("timestamp", timeStamp);
			values.put("image_size", size);
			values.put("sending", STATE_RECEIVE_OK);
			values.put("thumbnail_url", tburl);
			values.put("video_url", url);
			values.put("dict", dict);
			values.put("attach_dict", otherDict);
			Uri uri = resolver.insert(URI, values);
			if (null != uri) {
				rst = NumberUtils.getInt(uri.getLastPathSegment());
			}
		}
		return rst;
	}

	/**
	 * Hard-deletes the whole conversation, notifies, and cancels its pending video uploads.
	 */
	public void clearChat(String uid, String mUid) {
		resolver.delete(URI, "my_uid =? and uid =?", new String[] { mUid, uid });
		resolver.notifyChange(URI, null);
		UploadVideoDbHelper.getInstance(mApplicationContext).cancelByChat(mUid, uid);
	}
	
	/**
	 * Removes every one-to-one and group chat row owned by this account, without notifying
	 * observers.
	 */
	public void clearChat(String mUid) {
		resolver.delete(URI, "my_uid = ? ", new String[] { mUid });
		resolver.delete(TableGroupChat.CONTENT_URI, "my_uid = ? ", new String[] { mUid });
	}
	
	/**
	 * Inner (non-static) holder for the _id and image_size columns, filled by getChatBeanByChatId.
	 */
	public class BaseChat {
		public String db_id;
		public String size;
		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public String getDb_id() {
			return db_id;
		}

		public void setDb_id(String db_id) {
			this.db_id = db_id;
		}

	}
	
	/**
	 * Returns null when no row has this _id or the query fails; values are read by position from
	 * the two-column projection.
	 */
	public BaseChat getChatBeanByChatId(String dbId) {
		Cursor cursor = resolver.query(URI, new String[] {"_id", "image_size"}, "_id" + "=?", new String[] {""+dbId}, null);

		BaseChat bc = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				bc = new BaseChat();
				bc.setDb_id(cursor.getString(0));
				bc.setSize(cursor.getString(1));
			}
			cursor.close();
		}
		return bc;
	}

	/**
	 * Column names the base class uses to build its key selections.
	 */
	@Override
	public String getKeyColumn() {
		return "uid";
	}

	@Override
	public String getMyUidColumn() {
		return "my_uid";
	}

	/**
	 * Stores a VIDEO row whose messages text is a fixed string resource; snapshot_Uri goes into
	 * video_url and video_size into image_size. Returns the new _id, or -1 with no notification on
	 * failure.
	 */
	public int insertVideoMessage(boolean isRecevice, String uid,
			String myUid, String video_Path, String snapshot_Uri,
			String thumb_Path, String thumb_Url, long duration,
			long video_size, int sending, long timestamp,String msg_id) {

		ContentValues values = new ContentValues();
		values.put("my_uid", myUid);
		values.put("uid", uid);
		values.put(
				"media_type",
				MediaChatType.VIDEO.toString());
		values.put(
				"messages",
				mApplicationContext.getString(R.string.old_version_video_hint_content));
		values.put("timestamp", timestamp);
		values.put("sending", sending);
		values.put("messages_id", msg_id);
		values.put("type",
				(isRecevice ? ChatType.RECEIVER.toString()
						: ChatType.SENDER.toString()));
		values.put("video_path",
				video_Path);
		values.put("thumbnail_path",
				thumb_Path);
		values.put("thumbnail_url",
				thumb_Url);
		values.put("video_url",
				snapshot_Uri);
		values.put("image_size",
				video_size);
		values.put("duration", duration);
		Uri uri = resolver.insert(URI, values);
		int rst = -1;
		if (null != uri) {
			rst = NumberUtils.getInt(uri.getLastPathSegment(), rst);
			resolver.notifyChange(URI, null);
		}
		return rst;
	}

	/**
	 * Records the downloaded file path, notifies, and sends an analytics event even when no row
	 * matched.
	 */
	public void downVideoSuccess(int dbId, String path) {
		ContentValues values = new ContentValues();
		values.put("video_path", path);
		resolver.update(URI, values, "_id =?", new String[] { dbId + "" });
		resolver.notifyChange(URI, null);
		UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_chat_downloadvideo_done);
	}

	/**
	 * Returns the cursor as is, possibly null; the caller closes it.
	 */
	public Cursor getCursorByDbId(String dbId) {
		return resolver.query(URI, null, "_id =?", new String[] {dbId}, null);
	}
}
