/*
 * Defines the google_recharge table, its content Uri, column names, a createTable statement and a
 * table-qualifying helper. Each row stores a status and five more text fields: two order strings,
 * a SKU, a raw JSON string and a signature.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableGoogleRecharge {
	public static final String TABLE_NAME = "google_recharge";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    public static void createTable(SQLiteDatabase db) {
        // All six data columns are TEXT and nullable, so a row may hold only some of them, and no
        // column other than _id is unique.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( "
                        + Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ Column.STATUS + " TEXT NULL, "
						+ Column.COINS_ORDER + " TEXT NULL, "
						+ Column.GOOGLE_ORDER + " TEXT NULL, "
						+ Column.GOOGLE_SKU + " TEXT NULL, "
						+ Column.GOOGLE_ORIGINAL_JSON + " TEXT NULL, "
						+ Column.GOOGLE_SIGNATURE + " TEXT NULL  "
				+ " ); ");
    }

    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }

    public static class Column {
		public static final String _ID = "_id";
		public static final String STATUS = "status";
		public static final String COINS_ORDER = "coins_order";
		public static final String GOOGLE_ORDER = "google_order";
		public static final String GOOGLE_SKU = "google_sku";
		public static final String GOOGLE_ORIGINAL_JSON = "google_original_json";
		public static final String GOOGLE_SIGNATURE = "google_signature";
	}

}
