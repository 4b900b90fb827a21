/*
 * Defines the my5secrets_questions SQLite table, with its content URI and a create/drop pair. Call
 * dropTable before createTable when rebuilding, since the CREATE has no IF NOT EXISTS.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableMy5SecretsQuestions {
	public static final String TABLE_NAME = "my5secrets_questions";
	public static final Uri CONTENT_URI = Uri.withAppendedPath(
			DataProvider.CONTENT_URI, TABLE_NAME);

	public static void createTable(final SQLiteDatabase db) {
		// _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse ids. question_id,
		// question_timestamp and sequence have integer affinity.
		final String SQL_CREATE_LIST_TABLE = "CREATE TABLE " + TABLE_NAME
				+ " ( " + Column._ID + " INTEGER PRIMARY KEY, "
				+ Column.QUESTION_ID + " INT NULL, " + Column.QUESTION
				+ " TEXT NULL, " + Column.QUESTION_TIMESTAMP + " INT NULL, "
				+ Column.SEQUENCE + " INT NULL, " + Column.FLAG
				+ " TEXT NULL, " + Column.ANSWERS + " TEXT NULL  ); ";

		db.execSQL(SQL_CREATE_LIST_TABLE);
	}

	public static void dropTable(final SQLiteDatabase db) {
		// Has no effect when the table is missing, because of IF EXISTS.
		final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(SQL_DROP_TABLE);
	}

	public static class Column {
		public static final String _ID = "_id";
		public static final String QUESTION_ID = "question_id";
		public static final String QUESTION = "question";
		public static final String QUESTION_TIMESTAMP = "question_timestamp";
		public static final String SEQUENCE = "sequence";
		public static final String FLAG = "flag";
		/**
		 * ANSWERS maps to the singular column name "answer".
		 */
		public static final String ANSWERS = "answer";
	}
}
