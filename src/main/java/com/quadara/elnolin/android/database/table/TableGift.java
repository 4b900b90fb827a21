/*
 * Defines the gift table, its content Uri, column names, a createTable statement and a
 * table-qualifying helper; each row holds a numeric id, a URL string, a coin count and a name.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableGift {
	public static final String TABLE_NAME = "gift";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    public static void createTable(SQLiteDatabase db) {
        // The id column is separate from the AUTOINCREMENT _id key and has no UNIQUE constraint,
        // so the same id can be stored in more than one row.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( "
                        + Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ Column.ID + " BIGINT NULL, "
						+ Column.GIFT_URL + " TEXT NULL, "
						+ Column.COINS + " INT NULL, "
						+ Column.NAME + " TEXT NULL  "
				+ " ); ");
    }

    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }

    public static class Column {
		public static final String _ID = "_id";
		public static final String ID = "id";
		public static final String GIFT_URL = "gift_url";
		public static final String COINS = "coins";
		public static final String NAME = "name";
	}

}
