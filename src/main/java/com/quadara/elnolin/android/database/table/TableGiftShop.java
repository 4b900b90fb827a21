/*
 * Defines the gift_shop table, a list of gift ids keyed by an AUTOINCREMENT _id, along with its
 * content Uri, column names, createTable and a table-qualifying helper.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableGiftShop {
	public static final String TABLE_NAME = "gift_shop";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    public static void createTable(SQLiteDatabase db) {
        // gift_id has no UNIQUE constraint, so inserting the same id twice leaves two rows.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( "
                        + Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ Column.GIFT_ID + " BIGINT NULL  "
				+ " ); ");
    }

    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }

    public static class Column {
		public static final String _ID = "_id";
		public static final String GIFT_ID = "gift_id";
	}

}
