/*
 * Defines search_history, one row per search key with the uid that ran it and a timestamp, and the
 * SQL that creates it.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableSearchHistory {
	public static final String TABLE_NAME = "search_history";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
			.appendPath(TABLE_NAME).build();

	public static class Column {
		public static final String _ID = "_id";
		public static final String MY_UID = "uid";
		public static final String TIMESTAMP = "timestamp";
		public static final String SEARCHKEY = "searchkey";
	}

	public static void creatTable(SQLiteDatabase db) {
        // timestamp (INT) and uid (BIGINT) get integer affinity. searchkey is not unique, so
        // repeating a search adds another row unless the caller replaces the old one.
        final String create = "CREATE TABLE " + TABLE_NAME + " ( " + Column._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Column.MY_UID
                + " BIGINT NULL, " + Column.TIMESTAMP + " INT NULL, "
                + Column.SEARCHKEY + " TEXT NULL  " + " ); ";

        db.execSQL(create);
    }
}
