/*
 * Defines the my5secrets_fb_friends_result SQLite table, with its content URI, a CREATE statement
 * and a DROP statement. To rebuild the table, call dropTable first and then createTable, because
 * createTable fails if the table still exists.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableMy5SecretsFBFriendsResult {
	public static final String TABLE_NAME = "my5secrets_fb_friends_result";
	public static final Uri CONTENT_URI = Uri.withAppendedPath(
			DataProvider.CONTENT_URI, TABLE_NAME);

	public static void createTable(final SQLiteDatabase db) {
		// The challenge_result, facebook_id and result_id columns have INT, which gives them
		// integer affinity, so numeric values are stored as integers even when they arrive as
		// strings.
		final String SQL_CREATE_LIST_TABLE = "CREATE TABLE " + TABLE_NAME
				+ " ( " + Column._ID + " INTEGER PRIMARY KEY, "
				+ Column.CHALLENGE_ID + " TEXT NULL, "
				+ Column.CHALLENGE_RESULT + " INT NULL, "
				+ Column.CHALLENGEE_ANSWERS + " TEXT NULL, "
				+ Column.FACEBOOK_ID + " INT NULL, "
				+ Column.FACEBOOK_NAME + " TEXT NULL, "
				+ Column.MY_UID + " TEXT NULL, " + Column.RESULT_ID
				+ " INT NULL  ); ";

		db.execSQL(SQL_CREATE_LIST_TABLE);
	}
	
	public static void dropTable(final SQLiteDatabase db) {
		// IF EXISTS makes the drop do nothing when the table is absent, so a drop-then-create
		// sequence works whether or not the table existed before.
		final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME; 
		db.execSQL(SQL_DROP_TABLE);
	}

	public static class Column {
		public static final String _ID = "_id";
		public static final String CHALLENGE_ID = "challenge_id";
		public static final String CHALLENGE_RESULT = "challenge_result";
		public static final String CHALLENGEE_ANSWERS = "challengee_answers";
		public static final String FACEBOOK_ID = "facebook_id";
		public static final String FACEBOOK_NAME = "facebook_name";
		public static final String MY_UID = "my_uid";
		public static final String RESULT_ID = "result_id";
	}
}
