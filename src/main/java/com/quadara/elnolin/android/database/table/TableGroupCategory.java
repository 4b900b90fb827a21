/*
 * Defines the group_category table, in which each row maps a typeId to a typeName, plus its
 * content Uri, column names, createTable and a table-qualifying helper.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableGroupCategory {
	public static final String TABLE_NAME = "group_category";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

	public static void createTable(SQLiteDatabase db) {
		// typeId is TEXT, so numeric-looking ids are compared as strings, and it has no UNIQUE
		// constraint.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " ( "
                + Column._ID + " INTEGER PRIMARY KEY, "
                + Column.TYPE_ID + " TEXT NULL, "
                + Column.TYPE_NAME + " TEXT NULL"
				+ " ); ");
	}

    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }

    public static class Column {
		public static final String _ID = "_id";
		public static final String TYPE_ID = "typeId";
		public static final String TYPE_NAME = "typeName";
	}

}
