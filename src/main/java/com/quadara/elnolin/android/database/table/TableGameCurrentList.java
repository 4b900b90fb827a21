/*
 * Declares game_current_list: its name, provider URI, creation SQL, column names and
 * getQueryColumn, which prefixes a column with "game_current_list." for joins.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableGameCurrentList {
	public static final String TABLE_NAME = "game_current_list";

	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
			.appendPath(TABLE_NAME).build();

	public static void createTable(SQLiteDatabase db) {
		// _id is INTEGER PRIMARY KEY, so SQLite assigns it from the rowid when an insert omits it.
		// freeFlag and newFlag are TEXT while topFlag and popularityFlag are INT, so a number
		// written to the first two is stored as text; for example, 1 becomes "1". offset and
		// playCount are BIGINT, which gives them INTEGER affinity. There is no IF NOT EXISTS, so
		// this throws on an existing table.
		String sql = "CREATE TABLE " + TABLE_NAME + " ( " + //
				Column._ID + " INTEGER PRIMARY KEY, " + //
				Column.GID + " TEXT NULL, " + //
				Column.IMAGE + " TEXT NULL, " + //
				Column.OFFSET + " BIGINT NULL, " + //
				Column.DESCRIPTION + " TEXT NULL, " + //
				Column.ICON + " TEXT NULL, " + //
				Column.TYPE + " INT NULL, " + //
				Column.FREEFLAG + " TEXT NULL, " + //
				Column.H5URL + " TEXT NULL, " + //
				Column.PLAYCOUNT + " BIGINT NULL, " + //
				Column.IOSSCHEME + " TEXT NULL, " + //
				Column.ANDROIDSCHEME + " TEXT NULL, " + //
				Column.ANDROIDRUL + " TEXT NULL, " + //
				Column.NAME + " TEXT NULL, " + //
				Column.NEWFLAG + " TEXT NULL, " + //
				Column.IOSURL + " TEXT NULL, " + //
				Column.CATEGORY + " TEXT NULL, " + //
				Column.STATUS + " TEXT NULL," + //
				Column.TOPFLAG + " INT NULL," + //
				Column.POPULARITYFLAG + " INT NULL " + //
				"); ";
		db.execSQL(sql);
	}

	public static class Column {
		public static final String _ID = "_id";

		public static final String GID = "gid";

		public static final String IMAGE = "image";
		
		public static final String OFFSET = "offset";
		
		public static final String DESCRIPTION = "description";
		
		public static final String ICON = "icon";
		
		public static final String TYPE = "type";
		
		/**
		 * Stored names in this class are camel case, such as "freeFlag" and "h5Url"; SQLite
		 * matches column names without regard to case.
		 */
		public static final String FREEFLAG = "freeFlag";
		
		public static final String H5URL = "h5Url";
		
		public static final String PLAYCOUNT = "playCount";
		
		public static final String IOSSCHEME = "iosScheme";
		
		public static final String ANDROIDSCHEME = "androidScheme";
		
		/**
		 * ANDROIDRUL maps to the column "androidUrl".
		 */
		public static final String ANDROIDRUL = "androidUrl";
		
		public static final String NAME = "name";
		
		public static final String NEWFLAG = "newFlag";
		
		public static final String IOSURL = "iosUrl";
		
		public static final String CATEGORY = "category";
		
		public static final String STATUS = "status";

		public static final String TOPFLAG = "topFlag";

		public static final String POPULARITYFLAG = "popularityFlag";
	}

	public static String getQueryColumn(String name) {
		return TABLE_NAME + "." + name;
	}
}
