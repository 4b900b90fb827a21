/*
 * Defines the gift_list table, its content Uri, column names, a createTable statement, and a
 * helper that prefixes a column with gift_list. so it can be qualified in joins.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableGiftList {
	public static final String TABLE_NAME = "gift_list";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    public static void createTable(SQLiteDatabase db) {
        // my_uid, sender_uid, gift_coins and timestamp are BIGINT and so take integer affinity: a
        // text value that reads as a whole number, such as "42", is stored as the integer 42.
        // isread is TEXT, so any read flag is matched as a string.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( "
                        + Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ Column.MY_UID + " BIGINT NULL, "
						+ Column.SENDER_UID + " BIGINT NULL, "
						+ Column.SENDER_NAME + " TEXT NULL, "
						+ Column.SENDER_AVATAR + " TEXT NULL, "
						+ Column.GIFT_COINS + " BIGINT NULL, "
						+ Column.GIFT_URL + " TEXT NULL, "
						+ Column.TIMESTAMP + " BIGINT NULL, "
						+ Column.ISREAD + " TEXT NULL  "
				+ " ); ");
    }

    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }

    public static class Column {
		public static final String _ID = "_id";
		public static final String MY_UID = "my_uid";
		public static final String SENDER_UID = "sender_uid";
		public static final String SENDER_NAME = "sender_name";
		public static final String SENDER_AVATAR = "sender_avatar";
		public static final String GIFT_COINS = "gift_coins";
		public static final String GIFT_URL = "gift_url";
		public static final String TIMESTAMP = "timestamp";
		public static final String ISREAD = "isread";
	}

}
