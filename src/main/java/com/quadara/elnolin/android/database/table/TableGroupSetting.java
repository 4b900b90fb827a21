/*
 * Defines the group_setting table, which stores a notify value for each my_uid and group id, along
 * with its content Uri, column names and createTable; this class has no table-qualifying helper.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableGroupSetting {
	public static final String TABLE_NAME = "group_setting";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    public static void createTable(SQLiteDatabase db) {
        // my_uid is BIGINT here but TEXT in elnolin_group, so a value that reads as a whole number
        // is stored as an integer in this table.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( "
                        + Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ Column.MY_UID + " BIGINT NULL, "
						+ Column.GROUP_ID + " TEXT NULL, "
						+ Column.NOTIFY + " TEXT NULL  "
				+ " ); ");
    }

    public static class Column {
		public static final String _ID = "_id";
		public static final String MY_UID = "my_uid";
		public static final String GROUP_ID = "id";
		public static final String NOTIFY = "notify";
	}
}
