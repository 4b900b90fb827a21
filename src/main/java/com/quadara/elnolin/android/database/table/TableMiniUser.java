/*
 * Defines the miniUser SQLite table, which holds an id, name, lid and avatar for each uid,
 * together with its content URI and its CREATE statement.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableMiniUser {
	public static final String TABLE_NAME = "miniUser";
	public static final Uri CONTENT_URI = Uri.withAppendedPath(DataProvider.CONTENT_URI, TABLE_NAME);

	public static void createTable(final SQLiteDatabase db) {
		final String SQL_CREATE_LIST_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
				+ Column._ID + " INTEGER PRIMARY KEY, "
				+ Column.UID + " TEXT NULL, "
				+ Column.NAME + " TEXT NULL, "
				+ Column.LID + " TEXT NULL, "
				+ Column.AVATAR + " TEXT NULL"
				+ ");";

		db.execSQL(SQL_CREATE_LIST_TABLE);
	}

	public static class Column {
		public static final String _ID = "_id";
		public static final String UID = "uid";
		public static final String NAME = "name";
		public static final String LID = "lid";
		public static final String AVATAR = "avatar";
	}
}
