/*
 * Defines the elnolin_my_group SQLite table, which pairs a group id with a my_uid. It also holds
 * the content URI, the CREATE statement and a helper that qualifies column names with the table
 * name.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableMyGroup {
	public static final String TABLE_NAME = "elnolin_my_group";
	public static final Uri CONTENT_URI = Uri.withAppendedPath(
			DataProvider.CONTENT_URI, TABLE_NAME);

	public static void createTable(final SQLiteDatabase db) {
		final String SQL_CREATE_LIST_TABLE = "CREATE TABLE " + TABLE_NAME
				+ " ( " + Column._ID + " INTEGER PRIMARY KEY, "
				+ Column.GROUP_ID + " TEXT NULL, " + Column.MY_UID
				+ " TEXT NULL  ); ";

		db.execSQL(SQL_CREATE_LIST_TABLE);
	}

	public static String getQueryColumn(String originalName) {
		return TableMyGroup.TABLE_NAME + "." + originalName;
	}

	public static class Column {
		public static final String _ID = "_id";
		/**
		 * GROUP_ID is stored under the column "id", so getQueryColumn(Column.GROUP_ID) returns
		 * "elnolin_my_group.id".
		 */
		public static final String GROUP_ID = "id";
		public static final String MY_UID = "my_uid";
	}
}
