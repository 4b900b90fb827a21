/*
 * Defines the haveyouever_questions table, its content Uri, column names, and statements to create
 * and drop it. createTable has no IF NOT EXISTS, so rebuilding the table means calling dropTable
 * first.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableHaveYouEverQuestions {
    public static final String TABLE_NAME = "haveyouever_questions";
    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    public static void createTable(SQLiteDatabase db) {
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT. question_id is a separate INT column
        // with no uniqueness rule, so the same question id can be stored twice.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( "
                        + Column._ID + " INTEGER PRIMARY KEY, "
                        + Column.FLAG + " TEXT NULL, "
                        + Column.QUESTION + " TEXT NULL, "
                        + Column.QUESTION_ID + " INT NULL, "
                        + Column.QUESTION_TIMESTAMP + " INT NULL "
                + " ); ");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public static class Column {
        public static final String _ID = "_id";
        public static final String QUESTION = "question";
        public static final String FLAG = "flag";
        public static final String QUESTION_ID = "question_id";
        public static final String QUESTION_TIMESTAMP = "question_timestamp";

    }
}
