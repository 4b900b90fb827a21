/*
 * Defines the search_users table of user rows (uid, nid, name, birthdate, distance, gender,
 * relation and avatar) with its content URI, its create statement and a helper that qualifies
 * column names for joins.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableSearchUser {
	public static final String TABLE_NAME = "search_users";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
			.appendPath(TABLE_NAME).build();

	public static class Column {
		public static final String _ID = "_id";
		public static final String UID = "uid";
		public static final String NID = "nid";
		public static final String NAME = "name";
		public static final String BIRTHDATE = "birthdate";
		public static final String DISTANCE = "distance";
		public static final String GENDER = "gender";
		public static final String RELATION = "relation";
		public static final String AVATAR = "avatar";
	}

    public static void createTable(SQLiteDatabase db) {
        // Only uid (BIGINT) and relation (INT) get integer affinity. distance and birthdate are
        // TEXT, so ordering by distance sorts as strings, e.g. "10" before "9".
        final String create = "CREATE TABLE " + TABLE_NAME + " ( " + Column._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Column.UID
                + " BIGINT NULL, " + Column.NID + " TEXT NULL, "
                + Column.NAME + " TEXT NULL, " + Column.BIRTHDATE
                + " TEXT NULL, " + Column.DISTANCE + " TEXT NULL, "
                + Column.GENDER + " TEXT NULL, " + Column.RELATION
                + " INT NULL, " + Column.AVATAR + " TEXT NULL  " + " ); ";

        db.execSQL(create);
    }

    /**
     * e.g. "avatar" gives "search_users.avatar".
     */
    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }
}
