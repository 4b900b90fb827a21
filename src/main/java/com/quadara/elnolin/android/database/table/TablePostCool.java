/*
 * Defines the table_post_cool SQLite table, which records a post id, the uid involved, the owner's
 * uid, a timestamp and an image URL. It also holds the content URI and the CREATE statement.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TablePostCool {
	public static final String TABLE_NAME = "table_post_cool";
	public static final Uri CONTENT_URI = Uri.withAppendedPath(
			DataProvider.CONTENT_URI, TABLE_NAME);

	public static void creatTable(final SQLiteDatabase db) {
		// AUTOINCREMENT keeps _id values from being reused. The id and timestamp columns are
		// BIGINT, so they store 64-bit integers, and the plain CREATE throws if the table exists.
		final String SQL_CREATE_LIST_TABLE = "CREATE TABLE " + TABLE_NAME
				+ " ( " + Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Column.POST_ID + " BIGINT NULL, " + Column.UID
				+ " BIGINT NULL, " + Column.MY_UID + " BIGINT NULL, "
				+ Column.TIMESTAMP + " BIGINT NULL, " + Column.IMAGE_URL
				+ " TEXT NULL " + " ); ";

		db.execSQL(SQL_CREATE_LIST_TABLE);
	}

	public static class Column {
		public static final String _ID = "_id";
		public static final String POST_ID = "post_id";
		public static final String UID = "uid";
		public static final String MY_UID = "my_uid";
		public static final String TIMESTAMP = "timestamp";
		public static final String IMAGE_URL = "image_url";
	}
}
