/*
 * Declares the game table, with createTable and dropTable, its provider URI and its column names.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableGame {
	public static final String TABLE_NAME = "game";

	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
			.appendPath(TABLE_NAME).build();

	public static void createTable(SQLiteDatabase db) {
		// _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so an insert that omits it gets one
		// more than the current largest rowid, and the id of a deleted top row can be given out
		// again. create_time, change_time and play_time are INT with INTEGER affinity, and SQLite
		// stores integers in up to 8 bytes whatever the declared width.
		String sql = "CREATE TABLE " + TABLE_NAME + " ( " + //
				Column._ID + " INTEGER PRIMARY KEY, " + //
				Column.ICON + " TEXT NULL, " + //
				Column.NAME + " TEXT NULL, " + //
				Column.SHARE_IMG + " TEXT NULL, " + //
				Column.URL + " TEXT NULL, " + //
				Column.CREATE_TIME + " INT NULL, " + //
				Column.CHANGE_TIME + " INT NULL, " + //
				Column.BG_IMAGE + " TEXT NULL, " + //
				Column.SEQUENCE + " INT NULL, " + //
				Column.CATEGORY + " INT NULL, " + //
				Column.IS_NEW + " TEXT NULL, " + //
				Column.PLAY_TIME + " INT NULL " + //
				"); ";
		db.execSQL(sql);
	}

	/**
	 * Drops the table only if it is present; follow this with createTable to rebuild the table
	 * empty.
	 */
	public static void dropTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
	}

	public static class Column {
		public static final String _ID = "_id";

		public static final String ICON = "icon";

		public static final String NAME = "name";

		public static final String SHARE_IMG = "share_img";

		public static final String URL = "url";

		public static final String CREATE_TIME = "create_time";

		public static final String CHANGE_TIME = "change_time";

		public static final String BG_IMAGE = "bg_image";

		public static final String SEQUENCE = "sequence";

		public static final String CATEGORY = "category";

		public static final String IS_NEW = "is_new";

		public static final String PLAY_TIME = "play_time";
	}
}
