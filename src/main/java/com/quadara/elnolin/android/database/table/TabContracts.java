package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TabContracts {
	public static final String TABLE_NAME = "elnolin_contracts";

	/**
	 * The table's provider URI is DataProvider.CONTENT_URI with "elnolin_contracts" added as the
	 * last path segment.
	 */
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
			.appendPath(TABLE_NAME).build();

	public static void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE " + TABLE_NAME + " ( " + //
				Column._ID + " INTEGER PRIMARY KEY, " + //
				Column.PHONE_NUMBER + " TEXT NULL, " + //
				Column.PHONE_NAME + " TEXT NULL, " + //
				Column.UID + " TEXT NULL " + //
				"); ";
		db.execSQL(sql);
	}

	public static class Column {

		public static final String _ID = "_id";

		public static final String PHONE_NUMBER = "phone_number";

		public static final String PHONE_NAME = "phone_name";

		public static final String UID = "uid";

	}

	/**
	 * Qualifies a column, for example "elnolin_contracts.uid", so it is unambiguous in joins with
	 * other tables that also have "uid".
	 */
	public static String getQueryColumn(String name) {
		return TABLE_NAME + "." + name;
	}
}
