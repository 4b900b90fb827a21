/*
 * Defines the recharge table, whose rows hold a uid, an order number and a signature as text, with
 * its content URI and create statement.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableRecharge {
	public static final String TABLE_NAME = "recharge";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
			.appendPath(TABLE_NAME).build();
	
	public static class Column {
		public static final String _ID = "_id";
		/**
		 * The constant is MY_UID, but the SQL column it names is "uid".
		 */
		public static final String MY_UID = "uid";
		public static final String ORDER_NUMBER = "order_number";
		public static final String SIGNATURE = "signature";
	}
	
	public static void creatTable(SQLiteDatabase db) {
        // All three value columns are nullable TEXT, so a uid given as a number is stored as text.
        final String create = "CREATE TABLE " + TABLE_NAME + " ( " + Column._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Column.MY_UID
                + " TEXT NULL, " + Column.ORDER_NUMBER + " TEXT NULL, "
                + Column.SIGNATURE + " TEXT NULL  " + " ); ";

        db.execSQL(create);
    }
}
