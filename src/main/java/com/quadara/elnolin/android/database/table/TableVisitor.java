/*
 * Defines the visitor table with uid, distance, liked, image URL and name columns, plus its
 * content URI, create statement and a helper that qualifies column names.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableVisitor {
	public static final String TABLE_NAME = "visitor";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
			.appendPath(TABLE_NAME).build();

	public static class Column {
		public static final String _ID = "_id";
		public static final String UID = "uid";
		public static final String DISTANCE = "distance";
		public static final String LIKED = "liked";
		public static final String PROFILE_IMG_URL = "img_url";
		public static final String NAME = "name";
	}

	public static void creatTable(SQLiteDatabase db) {
        // Only uid is BIGINT; liked and distance are TEXT, so a liked value written as 1 is stored
        // as the text "1".
        final String create = "CREATE TABLE " + TABLE_NAME + " ( " + Column._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Column.UID
                + " BIGINT NULL, " + Column.DISTANCE + " TEXT NULL, "
                + Column.LIKED + " TEXT NULL, " + Column.PROFILE_IMG_URL
                + " TEXT NULL, " + Column.NAME + " TEXT NULL " + " ); ";

        db.execSQL(create);
    }

    /**
     * e.g. "name" gives "visitor.name".
     */
    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }
}
