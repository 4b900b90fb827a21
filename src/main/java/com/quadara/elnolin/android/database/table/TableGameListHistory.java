/*
 * Defines the game_history_list table, in which each row pairs a uid with a gid, along with its
 * content Uri, column names, a createTable statement and a helper that qualifies a column with the
 * table name.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableGameListHistory {
	public static final String TABLE_NAME = "game_history_list";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( "
                        + Column._ID + " INTEGER PRIMARY KEY, "
                        + Column.UID + " TEXT NULL, "
                        + Column.GID + " TEXT NULL"
                + " ); ");
    }

    /**
     * For example, Column.GID gives "game_history_list.gid", which keeps it apart from
     * game_list.gid in a join of the two tables.
     */
    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }

    public static class Column {
		public static final String _ID = "_id";
		public static final String UID = "uid";
		public static final String GID = "gid";
	}
}
