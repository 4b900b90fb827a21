/*
 * Declares table_charm_comment: its name, provider URI, creation SQL, column names and
 * getQueryColumn for table-qualified names.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableCharmComment {
	public static final String TABLE_NAME = "table_charm_comment";

	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
			.appendPath(TABLE_NAME).build();

	public static void createTable(SQLiteDatabase db) {
		// The autoincrement key column is "charm_id" (Column.ID), and the table has no column
		// named "_id", so a query that needs one must alias it. All id and time columns are
		// BIGINT, which gives them INTEGER affinity.
		String sql = "CREATE TABLE " + TABLE_NAME + " ( " + //
				Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + //
				Column.CHARM_COMMENT_ID + " BIGINT NULL, " + //
				Column.UID + " BIGINT NULL, " + //
				Column.CREATE_TIME + "  BIGINT NULL, " + //
				Column.CONTENT + " TEXT NULL, " + //
				Column.TO_PROFILE_NAME + " TEXT NULL, " + //
				Column.TO_USER + " BIGINT NULL, " + //
				Column.CHARM_UID + " BIGINT NULL, " + //
				Column.FLAG + " INT NULL, " + //
				Column.TYPE + " INT NULL " + //
				"); ";
		db.execSQL(sql);
	}

	public static class Column {
		public static final String ID = "charm_id";

		public static final String CHARM_COMMENT_ID = "charm_comment_id";

		public static final String UID = "uid";

		public static final String CREATE_TIME = "create_time";

		public static final String CONTENT = "content";

		public static final String TO_PROFILE_NAME = "to_profile_name";

		public static final String TO_USER = "to_user";

		public static final String CHARM_UID = "charm_uid";

		public static final String FLAG = "flag";

		public static final String TYPE = "type";
	}

	/**
	 * For example, getQueryColumn(Column.UID) gives "table_charm_comment.uid", which a join needs
	 * when another table also has uid or charm_uid.
	 */
	public static String getQueryColumn(String name) {
		return TABLE_NAME + "." + name;
	}
}
