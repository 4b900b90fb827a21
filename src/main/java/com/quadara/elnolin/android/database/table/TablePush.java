/*
 * Defines push_table, whose rows pair an integer type with a text data value, plus its content URI
 * and create statement.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TablePush {
	public static final String TABLE_NAME = "push_table";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
			.appendPath(TABLE_NAME).build();

	public static class Column {
		public static final String _ID = "_id";
		public static final String TYPE = "type";
		public static final String DATA = "data"; 
	}
	
    public static void creatTable(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id increasing, so insertion order can be read from _id. The table
        // must not exist yet, or execSQL throws.
        final String create = "CREATE TABLE " + TABLE_NAME + " ( " + Column._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Column.TYPE
                + " INT NULL,  " + Column.DATA
                + " TEXT NULL  " + " ); ";

        db.execSQL(create);
    }
}
