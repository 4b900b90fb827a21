/*
 * Stores and looks up video upload tasks in the TableUploadVideo content provider, reached through
 * one shared instance that holds the application ContentResolver. Read methods query by id, uid,
 * post id, chat id or upload id and turn rows into UploadVideoBean objects through cursorToBean.
 * Write methods insert tasks, attach an upload id, change upload_state and retry_count, or delete
 * tasks. Cancellation is stored as upload_state 2: post and chat lookups skip such rows, while
 * updateUploadId, updateChatUploadId, insertOrUpdate, checkCancel and checkChatCancel report it so
 * a running upload can stop.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.bean.UploadVideoBean;
import com.quadara.elnolin.android.database.table.TableUploadVideo;
import com.quadara.elnolin.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class UploadVideoDbHelper extends Base {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static UploadVideoDbHelper mInstance;
	private static Uri URI = TableUploadVideo.CONTENT_URI;
	private ContentResolver resolver;

	private UploadVideoDbHelper(Context c) {
		super(c);
		// The resolver comes from the application context, so it does not depend on the lifetime
		// of the Context passed in.
		resolver = c.getApplicationContext().getContentResolver();
	}

	/**
	 * Only the Context of the first call is used; later calls return the same instance whatever
	 * Context they pass.
	 */
	public static UploadVideoDbHelper getInstance(Context c) {
		if (mInstance == null) {
			mInstance = new UploadVideoDbHelper(c);
		}
		return mInstance;
	}

	/**
	 * Returns null when the cursor is null or no row has this _id; only the first row is read.
	 */
	public UploadVideoBean getVideoById(int id) {
		Cursor c = resolver.query(URI, null, "_id =?", new String[] { "" + id }, null);
		UploadVideoBean bean = null;
		if (c != null) {
			if (c.moveToFirst()) {
				bean = cursorToBean(c);
			}
			c.close();
		}
		return bean;
	}

	/**
	 * Returns null rather than an empty list when no row matches, so callers must check for null
	 * before iterating.
	 */
	public List<UploadVideoBean> getVideoByUid(int id) {
		Cursor c = resolver.query(URI, null, "uid =?", new String[] { "" + id }, null);
		List<UploadVideoBean> list = null;
		if (c != null) {
			if (c.moveToFirst()) {
				list = new ArrayList<UploadVideoBean>();
				do {
					list.add(cursorToBean(c));
				} while (c.moveToNext());
			}
			c.close();
		}
		return list;
	}

	// upload_state 2 marks a cancelled upload
	public UploadVideoBean getVideoByPostId(String id) {
		// A post whose only task is cancelled gives null. If cursorToBean throws, the error is
		// logged and null is returned, and the cursor is still closed.
		final Cursor c = resolver.query(URI, null,
				"post_id = ? and upload_state <> 2", new String[] { id }, null);
		UploadVideoBean bean = null;
		if (c != null) {
			Logger.error("uploadVideo", "cursor is not null");

			if (c.moveToFirst()) {
				Logger.error("uploadVideo", "cursor has first");

				try {
					bean = cursorToBean(c);
				} catch (Exception e) {
					Logger.error("uploadVideo", "cursor Exception:" + e.getMessage());
				}
			}
			c.close();
		}
		return bean;
	}

	/**
	 * Same lookup as the post variant, but an exception from cursorToBean is not caught here.
	 */
	public UploadVideoBean getVideoByChatId(String id) {
		final Cursor c = resolver.query(URI, null,
				"chat_id = ? and upload_state <> 2", new String[] { id }, null);
		UploadVideoBean bean = null;
		if (c != null) {
			if (c.moveToFirst()) {
				bean = cursorToBean(c);
			}
			c.close();
		}
		return bean;
	}

	/**
	 * post_id <> '' keeps rows with a non-empty post id; in SQL a NULL post_id also fails this
	 * comparison, so chat-only rows with no post id are left out.
	 */
	public List<UploadVideoBean> getVideoByPostId() {
		Cursor c = resolver.query(URI, null, "post_id <> ? and upload_state <> 2",
				new String[] { "" }, null);
		List<UploadVideoBean> list = null;
		if (c != null) {
			if (c.moveToFirst()) {
				list = new ArrayList<UploadVideoBean>();
				do {
					list.add(cursorToBean(c));
				} while (c.moveToNext());
			}
			c.close();
		}
		return list;
	}

	/**
	 * Chat counterpart of the list above: non-empty, non-NULL chat_id and not cancelled; null when
	 * nothing matches.
	 */
	public List<UploadVideoBean> getVideoByChatId() {
		Cursor c = resolver.query(URI, null, "chat_id <> ? and upload_state <> 2",
				new String[] { "" }, null);
		List<UploadVideoBean> list = null;
		if (c != null) {
			if (c.moveToFirst()) {
				list = new ArrayList<UploadVideoBean>();
				do {
					list.add(cursorToBean(c));
				} while (c.moveToNext());
			}
			c.close();
		}
		return list;
	}

	/**
	 * Expects a cursor positioned on a row and carrying all columns, as the callers here get by
	 * passing a null projection. Integer flags map to true only when the stored value is exactly
	 * 1.
	 */
	public UploadVideoBean cursorToBean(Cursor cursor) {
		UploadVideoBean bean = new UploadVideoBean();
		bean.setPath(cursor.getString(cursor.getColumnIndex("path")));
		bean.setUid(cursor.getString(cursor.getColumnIndex("uid")));
		bean.setOtherUid(cursor.getString(cursor.getColumnIndex("other_uid")));
		bean.setUploadId(cursor.getString(cursor.getColumnIndex("upload_id")));
		bean.setUploadPart(cursor.getString(cursor.getColumnIndex("upload_part")));
		bean.setUploadState(cursor.getInt(cursor.getColumnIndex("upload_state")));
		bean.setPostId(cursor.getString(cursor.getColumnIndex("post_id")));
		bean.setChatId(cursor.getString(cursor.getColumnIndex("chat_id")));
		bean.setThumbPath(cursor.getString(cursor.getColumnIndex("thumb_path")));
		bean.setThumbUrl(cursor.getString(cursor.getColumnIndex("upload_thumb_url")));
		bean.setVideoUrl(cursor.getString(cursor.getColumnIndex("upload_url")));
		bean.setShareTo(cursor.getString(cursor.getColumnIndex("share_to")));
		bean.setShareToFaceBook(cursor.getInt(cursor.getColumnIndex("share_facebook")) == 1);
		bean.setShareToTwitter(cursor.getInt(cursor.getColumnIndex("share_twitter")) == 1);
		bean.setNeedSave(cursor.getInt(cursor.getColumnIndex("need_save")) == 1);
		bean.setGroup(cursor.getInt(cursor.getColumnIndex("is_group")) == 1);
		bean.setRetry_count(cursor.getInt(cursor.getColumnIndex("retry_count")));
		bean.setRetry_time(cursor.getLong(cursor.getColumnIndex("retry_time")));
		return bean;
	}

	/**
	 * Deletes every row with this post id, cancelled rows included.
	 */
	public void deletePostTask(String postId) {
		resolver.delete(URI, "post_id= ?", new String[] { postId });
	}

	public void deleteChatTask(String chatId) {
		resolver.delete(URI, "chat_id= ?", new String[] { chatId });
	}

	/**
	 * Writes the upload id to every row of the post, then reads the state of the first such row;
	 * returns true only if that row is cancelled, and false when no row exists.
	 */
	public boolean updateUploadId(String postId, String uploadId) {
		ContentValues values = new ContentValues();
		values.put("upload_id", uploadId);
		resolver.update(URI, values, "post_id= ?", new String[] { postId });
		Cursor c = resolver.query(URI, new String[] { "upload_state" }, "post_id = ?", new String[] { postId }, null);
		boolean cancel = false;
		if (c != null) {
			if (c.moveToFirst()) {
				cancel = c.getInt(0) == 2;
			}
			c.close();
		}
		return cancel;
	}

	/**
	 * Chat counterpart of updateUploadId, with the same return rule.
	 */
	public boolean updateChatUploadId(String chatId, String uploadId) {
		ContentValues values = new ContentValues();
		values.put("upload_id", uploadId);
		resolver.update(URI, values, "chat_id= ?", new String[] { chatId });
		Cursor c = resolver.query(URI, new String[] { "upload_state" }, "chat_id = ?", new String[] { chatId }, null);
		boolean cancel = false;
		if (c != null) {
			if (c.moveToFirst()) {
				cancel = c.getInt(0) == 2;
			}
			c.close();
		}
		return cancel;
	}

	/**
	 * A null bean is ignored. retry_count always starts at 0 and retry_time at the current time,
	 * whatever the bean holds. Failures are only logged, so the caller cannot tell whether a row
	 * was written.
	 */
	public void insert(UploadVideoBean bean) {
		Logger.error("uploadVideo", "insert");

		if (bean == null) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put("uid", bean.getUid());
			values.put("other_uid", bean.getOtherUid());
			values.put("path", bean.getPath());
			values.put("post_id", bean.getPostId());
			values.put("chat_id", bean.getChatId());
			values.put("upload_id", bean.getUploadId());
			values.put("upload_part", bean.getUploadPart());
			values.put("upload_state", bean.getUploadState());
			values.put("thumb_path", bean.getThumbPath());
			values.put("upload_thumb_url", bean.getThumbUrl());
			values.put("upload_url", bean.getVideoUrl());
			values.put("share_to", bean.getShareTo());
			values.put("need_save", bean.isNeedSave() ? 1 : 0);
			values.put("is_group", bean.isGroup() ? 1 : 0);
			values.put("share_facebook", bean.isShareToFaceBook() ? 1 : 0);
			values.put("share_twitter", bean.isShareToTwitter() ? 1 : 0);
			values.put("retry_count", 0);
			values.put("retry_time", System.currentTimeMillis());
			Uri uri = resolver.insert(URI, values);
			if (uri != null) {
				Logger.error("uploadVideo", "insert:" + uri.getLastPathSegment());
			} else {
				Logger.error("uploadVideo", "insert fail:");
			}
		} catch (Exception e) {
			Logger.error("uploadVideo", "insert Exception:" + e.getMessage());

		}
	}

	/**
	 * A null bean returns true, so the caller treats it as cancelled. Example: a bean with upload
	 * id u1 and no matching row makes update return 0, the row is inserted with u1, and
	 * checkCancel then returns false.
	 */
	public boolean insertOrUpdate(UploadVideoBean bean) {
		if (bean == null) {
			return true;
		}
		ContentValues values = new ContentValues();
		values.put("uid", bean.getUid());
		values.put("other_uid", bean.getOtherUid());
		values.put("path", bean.getPath());
		values.put("post_id", bean.getPostId());
		values.put("chat_id", bean.getChatId());
		values.put("upload_part", bean.getUploadPart());
		values.put("thumb_path", bean.getThumbPath());
		values.put("upload_thumb_url", bean.getThumbUrl());
		values.put("upload_url", bean.getVideoUrl());
		values.put("share_to", bean.getShareTo());
		values.put("need_save", bean.isNeedSave() ? 1 : 0);
		values.put("is_group", bean.isGroup() ? 1 : 0);
		values.put("share_facebook", bean.isShareToFaceBook() ? 1 : 0);
		values.put("share_twitter", bean.isShareToTwitter() ? 1 : 0);
		values.put("retry_time", bean.getRetry_time());
		// Rows are matched by upload_id. If nothing matches, the same values are inserted as a new
		// row with the upload_id, so later calls update that row. upload_state and retry_count are
		// never written here, so an existing row keeps its state, including a cancel.
		int updata = resolver.update(URI, values, "upload_id =?", new String[] { "" + bean.getUploadId() });
		if (updata <= 0) {
			values.put("upload_id", bean.getUploadId());
			resolver.insert(URI, values);
		}
		// The cancel check runs after the write, so a cancel stored earlier is still reported. The
		// inserted row has no upload_state, so after an insert this returns false.
		return checkCancel(bean.getUploadId());
	}

	/**
	 * id is a whole selection clause with one placeholder and uid is its argument; for example
	 * updateVideo(2, "post_id = ?", "p1") marks the tasks of post p1 cancelled. Only upload_state
	 * changes.
	 */
	public void updateVideo(int state, String id, String uid) {
		ContentValues values = new ContentValues();
		values.put("upload_state", state);
		resolver.update(URI, values, id, new String[] { uid });
	}

	/**
	 * The old count comes from the first matching row but is written to all of them. Example: old
	 * 2 with state 1 stores 3, while state 0 stores 0.
	 */
	public void updateVideoTimes(int state, String id, String uid) {
		ContentValues values = new ContentValues();
		values.put("upload_state", state);
		Cursor c = resolver.query(URI, new String[] { "retry_count" }, id, new String[] { uid }, null);
		int old = 0;
		if (c != null) {
			if (c.moveToFirst()) {
				old = c.getInt(0);
			}
			c.close();
		}
		// state 0 resets the retry counter
		if (state == 0) {
			values.put("retry_count", 0);
		} else
			values.put("retry_count", old + 1);
		resolver.update(URI, values, id, new String[] { uid });
	}

	/**
	 * Same selection convention as updateVideo; retry_count is reset when state is 0 and otherwise
	 * left unchanged.
	 */
	public void update(int state, String id, String uid) {
		ContentValues values = new ContentValues();
		values.put("upload_state", state);
		if (state == 0)
			values.put("retry_count", 0);
		resolver.update(URI, values, id, new String[] { uid });
	}

	/**
	 * Returns false when the cursor is null or no row has this upload id; only the first row
	 * decides.
	 */
	public boolean checkCancel(String upload_id) {
		Cursor c = resolver.query(URI, new String[] { "upload_state" }, "upload_id = ?", new String[] { upload_id }, null);
		boolean cancel = false;
		if (c != null) {
			if (c.moveToFirst()) {
				cancel = c.getInt(0) == 2;
			}
			c.close();
		}
		return cancel;
	}

	/**
	 * The int chat id is passed as its decimal string to match chat_id.
	 */
	public boolean checkChatCancel(int chatId) {
		Cursor c = resolver.query(URI, new String[] { "upload_state" }, "chat_id = ?", new String[] { "" + chatId },
			null);
		boolean cancel = false;
		if (c != null) {
			if (c.moveToFirst()) {
				cancel = c.getInt(0) == 2;
			}
			c.close();
		}
		return cancel;
	}

	/**
	 * Cancels every task between the two users. Those rows then drop out of the post and chat
	 * lookups, and the cancel checks report true for them.
	 */
	public void cancelByChat(String uid, String otherUid) {
		ContentValues values = new ContentValues();
		values.put("upload_state", 2);
		resolver.update(URI, values, "uid =? and other_uid =?", new String[] { uid, otherUid });
	}

}
