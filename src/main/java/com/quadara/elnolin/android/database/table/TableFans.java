/*
 * Declares the elnolin_fans table: its name, provider URI, creation SQL, column names and
 * getQueryColumn for table-qualified names.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableFans {

	public static final String TABLE_NAME = "elnolin_fans";

	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
			.appendPath(TABLE_NAME).build();

	public static void createTable(SQLiteDatabase db) {
		// uid is the TEXT primary key, so each uid appears at most once whatever its my_uid, and
		// inserting an existing uid fails the constraint. _id is a plain INTEGER here, not a rowid
		// alias, so it stays NULL unless it is set.
		String sql = "CREATE TABLE " + TABLE_NAME + " ( " + //
				Column._ID + " INTEGER , " + //
				Column.UID + " TEXT PRIMARY KEY NOT NULL, " + //
				Column.MY_UID + " TEXT NULL, " + //
				Column.SEND_COIN + " INT NULL " + //
				"); ";
		db.execSQL(sql);
	}

	public static class Column {

		public static final String _ID = "_id";

		public static final String UID = "uid";

		public static final String MY_UID = "my_uid";

		public static final String SEND_COIN = "coin";

	}

	public static String getQueryColumn(String name) {
		return TABLE_NAME + "." + name;
	}

}
