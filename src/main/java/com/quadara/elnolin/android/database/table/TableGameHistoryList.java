/*
 * Defines the SQLite schema for the challenges_history_list table: its name, a content Uri, the
 * column-name constants, and statements to create and drop the table. createTable and dropTable
 * each run one statement through execSQL on a SQLiteDatabase the caller has already opened, so the
 * caller owns the database and any transaction around the calls. createTable uses a plain CREATE
 * TABLE with no IF NOT EXISTS, so it throws if the table already exists; rebuilding the table
 * therefore means calling dropTable first.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableGameHistoryList {
	public static final String TABLE_NAME = "challenges_history_list";
	/**
	 * Evaluated once when the class loads; the result is DataProvider.CONTENT_URI with
	 * challenges_history_list appended as its last path segment.
	 */
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    public static void createTable(SQLiteDatabase db) {
        // Only _id carries a constraint, and every other column accepts NULL, so a row can be
        // inserted with any subset of fields. AUTOINCREMENT stops SQLite from reusing the _id of a
        // deleted row. The flag-like columns correct, is_target_win and is_read are TEXT, so their
        // values are compared as strings, not as numbers.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( "
                        + Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ Column.HISTORY_ID + " TEXT NULL, "
						+ Column.CHALLENGE_ID + " TEXT NULL, "
                        + Column.TARGET_UID + " TEXT NULL, "
						+ Column.TARGET_IMG_URL + " TEXT NULL, "
                        + Column.TARGET_NAME + " TEXT NULL, "
                        + Column.TARGET_TIMESTAMP + " INT NULL, "
                        + Column.CHALLENGER_UID + " TEXT NULL, "
						+ Column.CHALLENGER_IMG_URL + " TEXT NULL, "
						+ Column.CHALLENGER_NAME + " TEXT NULL, "
						+ Column.CHALLENGER_TIMESTAMP + " INT NULL, "
						+ Column.HINT + " TEXT NULL, "
						+ Column.CORRECT_ANSWER + " TEXT NULL, "
						+ Column.TARGET_ANSWER + " TEXT NULL, "
						+ Column.CHALLENGE_TYPE + " TEXT NULL, "
						+ Column.CHALLENGE_STATUS + " TEXT NULL, "
						+ Column.UPDATE_TIMESTAMP + " INT NULL, "
						+ Column.CORRECT + " TEXT NULL, "
						+ Column.MATCH_PERCENT + " INT NULL, "
						+ Column.CHALLENGE_STATE + " INT NULL, "
						+ Column.HTML_GAME_NAME + " TEXT NULL, "
						+ Column.MY_UID + " TEXT NULL, "
						+ Column.IS_TARGET_WIN + " TEXT NULL, "
						+ Column.IS_READ + " TEXT NULL, "
                        + Column.CHALLENGEE_TYPE + " TEXT NULL  "
                + " ); ");
    }

    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS turns a drop of a missing table into a no-op instead of an error.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * Each constant is the exact SQL column name. Changing one affects only tables created
     * afterwards; a table that already exists keeps its old column names.
     */
    public static class Column {
		public static final String _ID = "_id";
		public static final String HISTORY_ID = "history_id";
		public static final String CHALLENGE_ID = "challenge_id";
		public static final String TARGET_UID = "target_uid";
		public static final String TARGET_NAME = "target_name";
		public static final String TARGET_IMG_URL = "target_img_url";
		public static final String TARGET_TIMESTAMP = "target_timestamp";
		public static final String CHALLENGER_UID = "challenger_uid";
		public static final String CHALLENGER_NAME = "challenger_name";
		public static final String CHALLENGER_IMG_URL = "challenger_img_url";
		public static final String CHALLENGER_TIMESTAMP = "challenger_timestamp";
		public static final String QUESTION = "question";
		public static final String HINT = "hint";
		public static final String CORRECT_ANSWER = "correct_answer";
		public static final String TARGET_ANSWER = "target_answer";
		public static final String CHALLENGE_TYPE = "challenge_type";
		public static final String CHALLENGE_STATUS = "challenge_status";
		public static final String UPDATE_TIMESTAMP = "update_time_stamp";
		public static final String CORRECT = "correct";
		public static final String MATCH_PERCENT = "match_percent";
		public static final String CHALLENGE_STATE = "challenge_state";
		public static final String HTML_GAME_NAME = "html_game_name";
		public static final String MY_UID = "my_uid";
		public static final String IS_TARGET_WIN = "is_target_win";
		public static final String IS_READ = "is_read";
        public static final String CHALLENGEE_TYPE = "challengee_type";

	}
}
