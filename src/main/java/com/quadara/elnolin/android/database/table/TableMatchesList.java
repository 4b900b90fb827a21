/*
 * Defines the matches_list SQLite table: its name, its content URI under DataProvider, the
 * statement that creates it, and a helper that prefixes column names with the table name.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableMatchesList {
	public static final String TABLE_NAME = "matches_list";
	public static final Uri CONTENT_URI = Uri.withAppendedPath(DataProvider.CONTENT_URI, TABLE_NAME);

	public static void createTable(final SQLiteDatabase db) {
		// AUTOINCREMENT stops SQLite from reusing the _id of a deleted row, and every other column
		// accepts NULL.
		final String SQL_CREATE_LIST_TABLE = "CREATE TABLE " + TABLE_NAME + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Column.PROFILE_UID + " TEXT NULL, "
				+ Column.MY_UID + " TEXT NULL, "
				+ Column.TIMESTAMP + " INT NULL"
				+ ");";

		db.execSQL(SQL_CREATE_LIST_TABLE);
	}

	/**
	 * Returns a table-qualified name, for example "my_uid" becomes "matches_list.my_uid", so a
	 * join with another table that also has my_uid can tell the two apart.
	 */
	public static String getQueryColumn(String originalName) {
		return TableMatchesList.TABLE_NAME + "." + originalName;
	}

	public static class Column {
		public static final String _ID = "_id";
		public static final String PROFILE_UID = "profile_uid";
		public static final String MY_UID = "my_uid";
		public static final String TIMESTAMP = "timestamp";
	}
}
