/*
 * Declares the elnolin_charm table: its name, provider URI, creation SQL, column names and a
 * helper that prefixes a column with the table name.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableCharm {
	public static final String TABLE_NAME = "elnolin_charm";

	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
			.appendPath(TABLE_NAME).build();

	public static void createTable(SQLiteDatabase db) {
		// charm_uid is BIGINT, so SQLite gives it INTEGER affinity and stores a numeric string
		// written there as an integer. There is no IF NOT EXISTS, so this throws on an existing
		// table.
		String sql = "CREATE TABLE " + TABLE_NAME + " ( " + //
				Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " + //
				Column.CHARM_UID + " BIGINT NULL, " + //
				Column.COINS + " INT NULL," + //
				Column.POPULARITY + " INT NULL," + //
				Column.COMMENTS_NUM + " INT NULL," + //
				Column.FANS_WORTH + " INT NULL," + //
				Column.NEW_GIFT + " TEXT NULL," + //
				Column.CHARM_BKG_IMAGE_URL + " TEXT NULL " + //
				"); ";
		db.execSQL(sql);
	}

	public static class Column {

		public static final String _ID = "_id";

		public static final String CHARM_UID = "charm_uid";

		public static final String COINS = "coins";

		public static final String POPULARITY = "popularity";

		public static final String COMMENTS_NUM = "comment_num";

		public static final String FANS_WORTH = "fans_worth";

		public static final String NEW_GIFT = "new_gift";

		/**
		 * The stored column name is camel case, "charmBackgroundUrl", unlike the snake_case names
		 * around it.
		 */
		public static final String CHARM_BKG_IMAGE_URL = "charmBackgroundUrl";

	}

	/**
	 * For example, getQueryColumn(Column.COINS) gives "elnolin_charm.coins".
	 */
	public static String getQueryColumn(String name) {
		return TABLE_NAME + "." + name;
	}
}
