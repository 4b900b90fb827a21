/*
 * Defines the group_members table, its content Uri, column names, createTable, and a helper that
 * qualifies a column with the table name, giving for example "group_members.group_id".
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableGroupMember {
	public static final String TABLE_NAME = "group_members";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

	public static void createTable(SQLiteDatabase db) {
		// timestamp is TEXT here, so ordering by it is lexical: "9" sorts after "10". is_apply is
		// INT, and neither group_id nor uid is constrained, so the same group_id and uid pair can
		// be inserted more than once.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " ( "
                + Column._ID + " INTEGER PRIMARY KEY, "
                + Column.GROUP_ID + " TEXT NULL, "
                + Column.TIMESTAMP + " TEXT NULL, "
                + Column.IS_APPLY + " INT NULL, "
                + Column.JOIN_GROUPID + " TEXT NULL,"
                + Column.UID + " TEXT NULL"
				+ " ); ");
	}

    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }

    public static class Column {
		public static final String _ID = "_id";
		public static final String GROUP_ID = "group_id";
		public static final String TIMESTAMP = "timestamp";
		public static final String IS_APPLY = "is_apply";
		public static final String JOIN_GROUPID = "joinGroupId";
		public static final String UID = "uid";
	}

}
