/*
 * Defines profile_setting, a store of text key/value pairs, with its content URI, create statement
 * and a helper that qualifies column names.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableSetting {
	public static final String TABLE_NAME = "profile_setting";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
			.appendPath(TABLE_NAME).build();
	
	public static class Column {
		public static final String _ID = "_id";
		public static final String KEY = "key";
		public static final String VALUE = "value";
	}    
    /**
     * key has no UNIQUE constraint, so inserting the same key twice leaves two rows unless the
     * caller updates the existing one.
     */
    public static void creatTable(SQLiteDatabase db) {
        final String create = "CREATE TABLE " + TABLE_NAME + " ( " + Column._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Column.KEY
                + " TEXT NULL, " + Column.VALUE + " TEXT NULL" + " ); ";
        db.execSQL(create);
    }
    
    /**
     * e.g. "key" gives "profile_setting.key".
     */
    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }
}
