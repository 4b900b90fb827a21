/*
 * Stores and edits group chat message rows through the content resolver against one table URI,
 * using a single shared instance. Outgoing messages are inserted with sending 1, and incoming ones
 * with sending 4 after a duplicate check on messages_id plus my_uid. Later calls patch rows by
 * _id, messages_id, media or uid, and most of them call notifyChange so observers of the URI can
 * requery. deleteById only sets sending to 0, and getCursorBasedUid skips those rows, while
 * getCursorNeedRetry returns rows still at sending 1, oldest first.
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
import com.quadara.elnolin.android.database.table.TableGroupChat;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class ChatGroupDbHelper extends BaseMyDbHelper {
    /**
     * Every query, write and notifyChange in this class targets this one table URI.
     */
    private static Uri URI = TableGroupChat.CONTENT_URI;

    private static ChatGroupDbHelper mInstance;

    private ChatGroupDbHelper(Context mContext) {
        super(mContext);
    }

    /**
     * Lazily created and not synchronized; the Context of the first call is the one handed to the
     * base class, and later Contexts are ignored.
     */
    public static ChatGroupDbHelper getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new ChatGroupDbHelper(mContext);
        }
        return mInstance;
    }

    /**
     * Updates when the base class's key and uid selection already matches a row, else inserts.
     * Success means at least one row was updated or the insert returned a Uri, and observers are
     * notified only on success when notification is true.
     */
    @Override
    protected void insertOrUpdateItem(ContentValues values, String key,
                                      String uid, boolean notification) {
        boolean success = false;
        if (isExistId(key, uid)) {
            int i = resolver.update(URI, values, getSelectColumn(),
                    getSelect(key, uid));
            if (i > 0) {
                success = true;
            }
        } else {
            Uri uri = resolver.insert(URI, values);
            if (uri != null) {
                success = true;
            }
        }
        if (success && notification) {
            resolver.notifyChange(URI, null);
        }
    }

    @Override
    protected boolean isExistId(String key, String uid) {
        boolean isExist = false;
        Cursor cursor = resolver.query(URI, null, getSelectColumn(),
                getSelect(key, uid), null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExist = true;
            }
            cursor.close();
        }
        return isExist;
    }

    /**
     * Matches by row _id, then notifies and sends the analytics event even if no row was updated.
     */
    public void downVideoSuccess(int id, String localVideoPath) {
        ContentValues values = new ContentValues();
        values.put("video_path", localVideoPath);
        resolver.update(URI, values, "_id =?", new String[]{"" + id});
        resolver.notifyChange(URI, null);
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_chat_downloadvideo_done);
    }

    @Override
    protected boolean isNotExistId(String key, String uid) {
        boolean isNotExist = false;
        Cursor cursor = resolver.query(URI, null, getSelectColumn(),
                getSelect(key, uid), null);
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                isNotExist = true;
            }
            cursor.close();
        }
        return isNotExist;
    }

    /**
     * @param group_id     chat id
     * @param messages_id  message id
     * @param messages     message content
     * @param duration     audio duration
     * @param media        audio thumbnail path
     * @param my_uid       my uid
     * @param type         message type,text or udio or image
     * @param image_size   image or video picture size
     * @param dict         audio dict
     * @param attach_dict  image attatch dict
     * @return db index
     */
    public int sendMessage(String group_id,
                           String messages_id,
                           String messages,
                           long duration, String media, String my_uid, MediaChatType type, String image_size, String dict, String attach_dict) {
        // Both my_uid and uid get the caller's own uid, and the timestamp comes from the local
        // clock. Own messages are tagged ChatType.RECEIVER here, while receiveMessage tags rows
        // SENDER unless is_reveiver is set.
        ContentValues values = new ContentValues();
        values.put("my_uid", my_uid);
        values.put("uid", my_uid);
        values.put("media_type", type.toString());
        values.put("messages", messages);
        values.put("media", media);
        values.put("timestamp", UtilsFactory.timestampUtils().getTime());
        // Sending 1 marks the row as pending, which is the state getCursorNeedRetry selects on.
        values.put("sending", 1);
        values.put("duration", duration);
        values.put("messages_id", messages_id);
        values.put("type", ChatType.RECEIVER.toString());
        values.put("group_id", group_id);
        values.put("image_size", image_size);
        values.put("dict", dict);
        values.put("attach_dict", attach_dict);
        Uri uri = resolver.insert(URI, values);
        if (uri != null) {
            resolver.notifyChange(URI, null);
            // The row id is the last segment of the Uri returned by insert, for example a Uri
            // ending in "/42" gives 42. A null Uri returns -1 without notifying.
            String path = uri.getLastPathSegment();
            return NumberUtils.getInt(path);
        } else {
            return -1;
        }
    }

    /**
     * @param group_id     chat id
     * @param messages_id  message id
     * @param messages     message content
     * @param duration     audio duration
     * @param media        audio thumbnail path
     * @param my_uid       my uid
     * @param type         message type,text or udio or image
     * @param image_size   image or video picture size
     * @param attach_dict  image attatch dict
     * @return db index
     */
    public int sendMessage(String group_id,
                           String messages_id,
                           String messages,
                           long duration, String media, String my_uid, MediaChatType type, String image_size, String attach_dict) {
        // Same as the full overload with dict stored as null.
        return sendMessage(group_id, messages_id, messages, duration, media, my_uid, type, image_size, null, attach_dict);
    }

    /**
     * @param group_id     chat id
     * @param messages_id  message id
     * @param messages     message content
     * @param duration     audio duration
     * @param media        audio thumbnail path
     * @param my_uid       my uid
     * @param type         message type,text or udio or image
     * @param attach_dict  image attatch dict
     * @return db index
     */
    public int sendMessage(String group_id,
                           String messages_id,
                           String messages,
                           long duration, String media, String my_uid, MediaChatType type, String attach_dict) {
        // Stores an empty image_size, and through the next overload a null dict.
        return sendMessage(group_id, messages_id, messages, duration, media, my_uid, type, "", attach_dict);
    }

    /**
     * Returns false early only when a non-null cursor finds no row for messages_id and my_uid.
     * With a null cursor it goes on to the update, and it never notifies observers.
     */
    public boolean updateTimestamp(long timestamp,
                                   String messages_id,
                                   String my_uid) {
        boolean success = false;
        // check if exist
        Cursor cursor = resolver.query(URI, null,
                "messages_id = ?  AND my_uid = ? ", new String[]{
                        messages_id, my_uid}, null);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            if (count <= 0) {
                return false;
            }
        }
        ContentValues values = new ContentValues();
        values.put("timestamp", timestamp);
        int count = resolver.update(URI, values,
                "messages_id = ?  AND my_uid = ? ", new String[]{
                        messages_id, my_uid});

        if (count > 0) {
            success = true;
        }
        return success;
    }

    public int receiveMessage(String messages_id, String uid,
                              String profile_name, String profile_url, String group_id,
                              String messages, String media, MediaChatType type,
                              long duration, long timestamp,
                              String image_size, String my_uid, String video_url,
                              String thumb_url, String dict, String attach_dict) {
        // Uses an empty target_uid and is_reveiver false, so the row is stored as ChatType.SENDER.
        return receiveMessage(messages_id, uid, profile_name, "", profile_url, group_id, messages, media, type,
                duration, timestamp, image_size, my_uid, video_url, thumb_url, dict, false, attach_dict);
    }

    public int receiveMessage(String messages_id, String uid,
                              String profile_name, String target_uid, String profile_url, String group_id,
                              String messages, String media, MediaChatType type,
                              long duration, long timestamp,
                              String image_size, String my_uid, String attach_dict) {
        // Leaves video_url, thumb_url and dict null, and stores the row as ChatType.SENDER.
        return receiveMessage(messages_id, uid, profile_name, target_uid, profile_url, group_id, messages, media, type,
                duration, timestamp, image_size, my_uid, null, null, null, false, attach_dict);
    }

    /**
     * @param messages_id  message id
     * @param uid          sender uid
     * @param profile_name profile name
     * @param target_uid   target uid
     * @param profile_url  profile image url
     * @param group_id     chat id
     * @param messages     message content
     * @param media        audio thumbnail path
     * @param type         message type,text or udio or image or video
     * @param duration     audio duration
     * @param timestamp    send time
     * @param image_size   image or video picture size
     * @param my_uid       my uid
     * @param video_url    upload video url
     * @param thumb_url    upload thumbnail url for video
     * @param dict         audio dict
     * @param is_reveiver  the chattype
     * @param attach_dict  image attatch dict
     * @return db index
     */
    public int receiveMessage(String messages_id, String uid,
                              String profile_name, String target_uid, String profile_url, String group_id,
                              String messages, String media, MediaChatType type,
                              long duration, long timestamp,
                              String image_size, String my_uid, String video_url,
                              String thumb_url, String dict, boolean is_reveiver, String attach_dict) {
        // Here success means that no row with this messages_id and my_uid exists yet. A duplicate
        // or a null cursor returns -1 without writing.
        boolean success = false;
        // check if exist
        String selection = "messages_id = ? and my_uid = ?";
        Cursor cursor = resolver.query(URI, null, selection,
                new String[]{String.valueOf(messages_id), String.valueOf(my_uid)}, null);
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                success = true;
            }
            cursor.close();
        }
        if (success) {
            ContentValues values = new ContentValues();
            values.put("messages_id", messages_id);
            values.put("group_id", group_id);
            values.put("profile_name", profile_name);
            values.put("profile_image", profile_url);
            values.put("targetUid", target_uid);
            values.put("uid", uid);
            values.put("media", media);
            values.put("messages", messages);
            ChatType chatType = null;
            if (is_reveiver) {
                chatType = ChatType.RECEIVER;
            } else {
                chatType = ChatType.SENDER;
            }
            values.put("type", chatType.toString());
            values.put("media_type", type.toString());
            values.put("duration", duration);
            values.put("timestamp", timestamp);
            values.put("image_size", image_size);
            // Received rows start at sending 4, apart from pending (1) and hidden (0).
            values.put("sending", 4);
            values.put("thumbnail_url", thumb_url);
            values.put("video_url", video_url);
            values.put("dict", dict);
            values.put("attach_dict", attach_dict);
            values.put("my_uid", my_uid);
            Uri uri = resolver.insert(URI, values);
            if (uri != null) {
                resolver.notifyChange(URI, null);
                cursor.close();
                String path = uri.getLastPathSegment();
                // The id is parsed from the last Uri segment, as in sendMessage. A failed insert
                // falls through to -1.
                return NumberUtils.getInt(path);
            }
        }
        return -1;
    }

    /**
     * Rewrites media on every row whose media equals the local path, whatever its group or
     * account, and notifies only if at least one row changed.
     */
    public void updateMedia(String localmedia, String serverMedia) {
        ContentValues values = new ContentValues();
        values.put("media", serverMedia);
        boolean success = false;
        int count = resolver.update(URI, values, "media = ? ",
                new String[]{localmedia});
        if (count > 0) {
            success = true;
        }
        if (success) {
            resolver.notifyChange(URI, null);
        }
    }

    /**
     * Replaces the media value url with the local path and sets the duration on every row that
     * matches.
     */
    public void updateAudio(String url, String path, long duration) {
        ContentValues values = new ContentValues();
        values.put("media", path);
        values.put("duration", duration);
        resolver.update(URI, values, "media=?", new String[]{"" + url});
        // Notifies even when no row matched url.
        resolver.notifyChange(URI, null);
    }

    public void updateMediaAndMessage(int id, String message, String media) {
        ContentValues values = new ContentValues();
        values.put("media", media);
        values.put("messages", message);
        boolean success = false;
        int count = resolver.update(URI, values, "_id = ? ",
                new String[]{"" + id});
        if (count > 0) {
            success = true;
        }
        if (success) {
            resolver.notifyChange(URI, null);
        }
    }

    public void updateImageMessage(int chatId, String messages,
                                   String media_url, String image_size) {
        ContentValues values = new ContentValues();
        values.put("media", media_url);
        values.put("messages", messages);
        values.put("image_size", image_size);
        boolean success = false;
        int count = resolver.update(URI, values, "_id = ? ",
                new String[]{"" + chatId});
        if (count > 0) {
            success = true;
        }
        if (success) {
            resolver.notifyChange(URI, null);
        }
    }

    /**
     * Writes the text only and does not notify, so observers see the change only at their next
     * requery.
     */
    public void updateMessage(int i, String cancel) {
        ContentValues values = new ContentValues();
        values.put("messages", cancel);
        resolver.update(URI, values, "_id = ? ", new String[]{"" + i});
    }

    /**
     * Matches on messages_id alone, so rows with that id under any my_uid get the new sending
     * state.
     */
    public void updateState(String message_id, int modify) {
        ContentValues values = new ContentValues();
        values.put("sending", modify);
        boolean success = false;
        int count = resolver.update(URI, values, "messages_id = ? ",
                new String[]{message_id});
        if (count > 0) {
            success = true;
        }
        if (success) {
            resolver.notifyChange(URI, null);
        }
    }

    /**
     * Returns the cursor already on its first row, and the caller must close it. An empty result
     * closes the cursor and returns null.
     */
    public Cursor getCursorNeedRetry(String my_uid) {
        Cursor cursor = resolver.query(URI, null,
                "sending = 1 and my_uid = ? ", new String[]{my_uid}, "timestamp ASC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                return cursor;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Supplies group_id to the base class as the key column.
     */
    @Override
    public String getKeyColumn() {
        return "group_id";
    }

    @Override
    public String getMyUidColumn() {
        return "my_uid";
    }

    /**
     * Removes the rows for real, unlike deleteById, and notifies only when at least one row was
     * deleted.
     */
    public void deleteByGroupId(String groupId, String myUid) {
        int count = resolver.delete(URI, getSelectColumn(), getSelect(groupId,
                myUid));

        boolean isSuccess = count > 0;
        if (isSuccess) {
            resolver.notifyChange(URI, null);
        }
    }

    /**
     * Hides the row by setting sending to 0 instead of deleting it. It returns 1 or 0 rather than
     * the updated row count, and it notifies only when isNotify is true.
     */
    public int deleteById(int db_id, boolean isNotify) {
        ContentValues values = new ContentValues();
        values.put("sending", 0);
        int count = resolver.update(URI, values, "_id = ? ", new String[]{String.valueOf(db_id)});
        if (count > 0) {
            if (isNotify) {
                resolver.notifyChange(URI, null);
            }
            return 1;
        } else {
            return 0;
        }

    }

    public void notifyChatData() {
        resolver.notifyChange(URI, null);
    }

    /**
     * Selects rows by uid, not by the group_id key column, and returns the number of rows updated.
     */
    public int update(ContentValues values, String key) {
        int count = resolver.update(URI, values, "uid = ?  ",
                new String[]{key});
        if (count > 0) {
            resolver.notifyChange(URI, null);
        }
        return count;
    }

    /**
     * Selects the group's rows for this account, leaving out rows hidden with sending 0 and
     * CHALLENGE media. It returns the cursor on its first row, which the caller must close, or
     * null when nothing matches.
     */
    public Cursor getCursorBasedUid(String key, String myUid) {
        Cursor cursor = resolver.query(
                URI,
                null,
                getKeyColumn()
                        + " = ?  AND sending !=  0 AND my_uid = ? AND media_type != ? ",
                new String[]{key, myUid,
                        MediaChatType.CHALLENGE.toString()}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                return cursor;
            } else {
                cursor.close();
                return null;
            }
        }
        return null;

    }

    /**
     * Deletes all of the group's rows for this account and notifies even when nothing was deleted,
     * unlike deleteByGroupId.
     */
    public void clearChat(String key, String uid) {
        resolver.delete(URI, "my_uid =? and group_id =?", new String[]{uid, key});
        resolver.notifyChange(URI, null);
    }

    /**
     * Sets my_uid but not uid. The sending state comes from the caller, and videoSize goes into
     * the image_size column.
     */
    public int insertVideoMessage(boolean isReceiver, String chatGroupId, String uid,
                                  String videoPath, String uploadVideoUrl,
                                  String thumbnailPath, String uploadThumbnailUrl,
                                  long videoDuration, long videoSize,
                                  int sending, long timestamp, String messageId) {
        ContentValues values = new ContentValues();
        values.put("my_uid", uid);
        values.put("group_id", chatGroupId);
        values.put("media_type", MediaChatType.VIDEO.toString());
        // The message text is a fixed string resource, not caller input.
        values.put("messages", mApplicationContext.getString(R.string.old_version_video_hint_content));
        values.put("timestamp", timestamp);
        values.put("sending", sending);
        values.put("messages_id", messageId);
        ChatType chatType;
        if (isReceiver) {
            chatType = ChatType.RECEIVER;
        } else {
            chatType = ChatType.SENDER;
        }
        values.put("type", chatType.toString());
        values.put("video_path", videoPath);
        values.put("thumbnail_path", thumbnailPath);
        values.put("thumbnail_url", uploadThumbnailUrl);
        values.put("video_url", uploadVideoUrl);
        values.put("image_size", videoSize);
        values.put("duration", videoDuration);
        String segments = null;
        Uri resultUri = resolver.insert(URI, values);
        if (resultUri != null) {
            segments = resultUri.getLastPathSegment();
            // Parses with a default of -1, so an unparsable last segment also yields -1.
            int id = NumberUtils.getInt(segments, -1);
            resolver.notifyChange(URI, null);
            return id;
        } else {
            return -1;
        }
    }

    /**
     * Only _id and image_size are projected, so they are columns 0 and 1 below. Returns null when
     * no row has this _id.
     */
    public BaseChat getChatBeanByChatId(String id) {
        BaseChat baseChat = null;
        Cursor cursor = resolver.query(URI,
                new String[]{"_id", "image_size"},
                "_id=?", new String[]{""+id}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                baseChat = new BaseChat();
                baseChat.setDb_id(cursor.getString(0));
                baseChat.setSize(cursor.getString(1));
            }
            cursor.close();
        }
        return baseChat;
    }

    /**
     * Stores the upload URLs on the row with this _id and notifies only if it was updated.
     */
    public void updateVideoMessage(int chatId, String uploadVideoUrl, String uploadVideoThumbnailUrl) {
        ContentValues values = new ContentValues();
        values.put("video_url", uploadVideoUrl);
        values.put("thumbnail_url", uploadVideoThumbnailUrl);
        boolean success = false;
        int count = resolver.update(URI, values, "_id = ? ", new String[]{"" + chatId});
        if (count > 0) {
            success = true;
        }
        if (success) {
            resolver.notifyChange(URI, null);
        }
    }

    /**
     * A non-static inner class, so each instance needs an outer helper instance;
     * getChatBeanByChatId fills it from one row.
     */
    public class BaseChat {
        public String size;
        public String db_id;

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
     * Returns the raw cursor, possibly null and not moved to a row, which the caller must position
     * and close.
     */
    public Cursor getCursorByDbId(String id) {
        Cursor cursor = resolver.query(URI, null,
                "_id =?", new String[]{id}, null);
        return cursor;
    }
}
