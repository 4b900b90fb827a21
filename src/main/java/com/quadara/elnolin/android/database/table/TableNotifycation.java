/*
 * Defines the notification SQLite table and builds SQL selection fragments that filter its type
 * column. Each category selector reads an int-array resource and passes it to getBaseSelect, which
 * returns "type in (...)". getAllSelect joins two of these arrays into one clause. Every fragment
 * has no WHERE keyword and is empty when the array is empty, so callers must check for "" before
 * using it as a selection.
 */
package com.quadara.elnolin.android.database.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.DataProvider;

import java.util.ArrayList;
import java.util.List;

public class TableNotifycation {
	public static final String TABLE_NAME = "table_notifycation_list";
	public static final Uri CONTENT_URI = Uri.withAppendedPath(
			DataProvider.CONTENT_URI, TABLE_NAME);

	/**
	 * Plain CREATE TABLE, which throws if the table exists. UID writes to "post_id" and MY_UID
	 * writes to "owner_uid". The type and post_type columns are INT, and the ids and timestamp are
	 * BIGINT, which SQLite stores as 64-bit integers.
	 */
	public static void creatTable(final SQLiteDatabase db) {
		final String SQL_CREATE_LIST_TABLE = "CREATE TABLE " + TABLE_NAME
				+ " ( " + Column._ID + " INTEGER PRIMARY KEY , " + Column.UID
				+ " BIGINT NULL, " + Column.MY_UID + " BIGINT NULL, "
				+ Column.COTENT + " TEXT NULL, " + Column.NAME + " TEXT NULL,"
				+ Column.AVATAR + " TEXT NULL," + Column.GROUP_NAME + " TEXT NULL," 
				+ Column.READ_STATE
				+ " TEXT NULL," 
				+ Column.IMAGE_URL + " TEXT NULL," + Column.TYPE + " INT NULL,"
				+ Column.POST_TYPE + " INT NULL," + Column.TIMESTAMP
				+ " BIGINT NULL," + Column.PUSH_ID + " BIGINT NULL,"
				+ Column.EXTRA_ID + " BIGINT NULL " + " ); ";

		db.execSQL(SQL_CREATE_LIST_TABLE);
	}

	/**
	 * getTimeLineSelect and the selectors after it differ only in the resource array they read;
	 * each returns that array's values as a type filter.
	 */
	public static String getTimeLineSelect(final Context context) {
		return (getBaseSelect(context.getResources().getIntArray(
				R.array.notify_timeline)));
	}
	
	public static String getCharmSelect(final Context context) {
		return (getBaseSelect(context.getResources().getIntArray(
				R.array.notify_charm)));
	}

	public static String getGiftSelect(final Context context) {
		return (getBaseSelect(context.getResources().getIntArray(
				R.array.notify_gift)));
	}
	
	public static String getFollowSelect(final Context context) {
		return (getBaseSelect(context.getResources().getIntArray(
				R.array.notify_follow)));
	}
	
	public static String getLikeSelect(final Context context) {
		return (getBaseSelect(context.getResources().getIntArray(
				R.array.notify_like)));
	}
	
	public static String getGroupSelect(final Context context) {
		return (getBaseSelect(context.getResources().getIntArray(
				R.array.notify_group)));
	}
	
	public static String getCommentSelect(final Context context) {
		return (getBaseSelect(context.getResources().getIntArray(
				R.array.notify_comment)));
	}

	/**
	 * Builds the clause from the codes, for example {3,5} gives " in (3,5," and then, after the
	 * trailing comma is removed, "type in (3,5)". A single value {7} gives "type in (7)", and an
	 * empty array gives "", never an empty "in ()".
	 */
	private static String getBaseSelect(final int[] ints) {
		if (ints.length > 0) {
			String sel = "";
			if (ints.length > 1) {
				StringBuffer buffer = new StringBuffer("");
				buffer.append(" in (");
				for (int i : ints) {
					buffer.append(i);
					buffer.append(",");
				}
				String str1 = buffer.toString();
				// Drops the comma left after the last value before closing the parenthesis.
				sel = str1.substring(0, str1.length() - 1) + ")";
			} else {
				sel = " in (" + ints[0] + ")";
			}
			return  Column.TYPE + sel;
		} else {
			return  "";
		}
	}

	/**
	 * Reads only the timeline and charm arrays, in that order. A code found in both is listed
	 * twice, which an IN list accepts without changing the result.
	 */
	public static String getAllSelect(final Context context) {
		StringBuffer ret = new StringBuffer("");
		int[] timeline = context.getResources().getIntArray(
				R.array.notify_timeline);
		int[] charm = context.getResources()
				.getIntArray(R.array.notify_charm);
	

		List<Integer> list = new ArrayList<Integer>();
		for (int i : timeline) {
			list.add(i);
		}
		
		for (int i : charm) {
			list.add(i);
		}

		if (list.size() > 0) {
			ret.append(" in (");
			if (list.size() > 1) {
				for (Integer i : list) {
					ret.append(i);
					ret.append(",");
				}
				// Removes the last comma, so the merged list [2,4] gives "type in (2,4)".
				ret.deleteCharAt(ret.length() - 1);
				ret.append(")");
			} else {
				ret.append(list.get(0));
				ret.append(")");
			}
			
			return Column.TYPE + ret.toString();
		}

		return "";
	}

	public static class Column {
		public static final String _ID = "_id";
		public static final String UID = "post_id";
		public static final String MY_UID = "owner_uid";
		public static final String COTENT = "content";
		public static final String AVATAR = "avatar";
		public static final String NAME = "name";
		public static final String IMAGE_URL = "image_url";
		public static final String TYPE = "type";
		public static final String POST_TYPE = "post_type";
		public static final String PUSH_ID = "push_id";
		public static final String GROUP_NAME = "group_name";
		public static final String EXTRA_ID = "id";
		public static final String TIMESTAMP = "timestamp";
		public static final String READ_STATE = "read_state";
	}
}
