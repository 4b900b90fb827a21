/*
 * Records which stickers each user has downloaded in the sticker-download provider, keyed by user
 * id and sticker id, and reads emoticon symbols from the emoticon table. Writes go through one
 * resolver taken at construction. update and delete notify observers only when rows changed, and
 * insertSticker never does. addUserEmoticon always notifies and then returns the emoticon symbols
 * for that sticker.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.database.table.TableEmoticon;
import com.quadara.elnolin.android.database.table.TableStickerDown;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class StickerDownDbHelper extends Base {
	private ContentResolver resolver;
	
	public static StickerDownDbHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new StickerDownDbHelper(context);
		}
		return mInstance;
	}

	private StickerDownDbHelper(Context context) {
		super(context);
		// The resolver is fixed at creation; getInstance ignores the context passed on later
		// calls.
		resolver = context.getApplicationContext().getContentResolver();
	}

	public List<String> getAllEmotion(ContentResolver resolver, int pubid) {
		// Matches emoticons whose type equals the given id, which is passed as a string argument.
		Cursor cursor = resolver.query(TableEmoticon.CONTENT_URI, null, "type = ?   ", new String[] {pubid + ""}, null);
		// Stays null when the cursor is null or empty, so callers get null rather than an empty
		// list.
		List<String> list = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				list = new ArrayList<String>();
				do {
					list.add(cursor.getString(cursor.getColumnIndex("symbol")));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}

	public List<String> addUserEmoticon(String uid, int stickerId) {
		return addUserEmoticon(uid, stickerId, UtilsFactory.timestampUtils().getTime());
	}

	public List<String> addUserEmoticon(String uid, int stickerId, long time) {
		ContentValues value = new ContentValues();
		value.put("sticker_id", stickerId);
		value.put("uid", uid);
		value.put("timestamp", time);

		resolver.insert(URI, value);

		resolver.notifyChange(URI, null);
		// The sticker id serves as the emoticon type, so this returns that sticker's symbols, or
		// null if it has none.
		return getAllEmotion(resolver, stickerId);
	}

	public int getMyStickerExist(String stickerId, String uid) {
		Cursor cur = resolver.query(URI, null, "uid = ?  and sticker_id =  ? ",
				new String[] { uid, stickerId }, null);
		int count = 0;
		if (cur != null) {
			// Returns 1 if the user has the sticker and -1 if not; 0 only when the query returns
			// no cursor.
			count = cur.getCount() > 0 ? 1 : -1;
			cur.close();
		}
		return count;
	}

	public void insertSticker(ContentValues val) {
		resolver.insert(URI, val);
	}

	public int update(ContentValues val, String stickerId, String uid) {
		int count = resolver.update(URI, val, "uid = ?  and sticker_id =  ? ",
				new String[] { uid, stickerId });
		if (count > 0) {
			resolver.notifyChange(URI, null);
		}
		return count;
	}
	public void delete(String stickerId, String uid) {
		int count = resolver.delete(URI, "uid = ?  and sticker_id =  ? ",
				new String[] { uid, stickerId });
		if (count > 0) {
			resolver.notifyChange(URI, null);
		}
	}
	public void notifyChange(Context context) {
		// Goes through the caller's context rather than the stored resolver.
		context.getContentResolver().notifyChange(URI, null);
	}
	
	public int getEmojiCount(int stickerId) {
		// Counts the rows for this sticker across all users.
		Cursor c = resolver.query(URI, null, "sticker_id = ?" , new String[] {stickerId + ""}, null);
		int count = 0;
		if (c != null) {
			count = c.getCount();
			c.close();
		}
		return count;
	}

	private static StickerDownDbHelper mInstance = null;
	private static Uri URI = TableStickerDown.CONTENT_URI;
}
