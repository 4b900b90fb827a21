/*
 * Defines the SQLite table for a likes history: its name, a content URI under DataProvider, the
 * column name constants, and one method each to create and drop it. Each method takes an already
 * open database and runs exactly one SQL statement, so the caller controls when the schema is
 * built or removed.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableLikesHistoryList {

    public static final String TABLE_NAME = "likes_history_list";
    /**
     * The provider's base URI with the table name appended as one path segment, giving base +
     * "/likes_history_list".
     */
    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    /**
     * The DDL below and any query code share these names. Renaming one only affects tables created
     * afterwards, because createTable never alters an existing table.
     */
    public static class Column {

        public static final String _ID = "_id";
        public static final String HISTORY_ID = "history_id";
        public static final String IS_READ = "is_read";
        public static final String TARGET_IMG_URL = "target_img_url";
        public static final String TARGET_NAME = "target_name";
        public static final String TARGET_UID = "target_uid";
        public static final String MY_UID = "my_uid";
        public static final String LIKE_FROM_TYPE = "like_from_type";
        public static final String QUIZ_PROFILE = "quiz_profile";
        public static final String TIMESTAMP = "timestamp";
    }


    /**
     * Builds a single CREATE TABLE statement. _id is an auto-incrementing integer key and every
     * other column allows NULL. There is no IF NOT EXISTS, so SQLite rejects the statement and
     * execSQL throws if the table is already there.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("CREATE TABLE ").append(TABLE_NAME).append(" ( ")
                .append(Column._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(", ")
                .append(Column.HISTORY_ID).append(" TEXT NULL").append(", ")
                .append(Column.IS_READ).append(" TEXT NULL").append(", ")
                .append(Column.TARGET_IMG_URL).append(" INT NULL").append(", ")
                .append(Column.TARGET_NAME).append(" TEXT NULL").append(", ")
                .append(Column.TARGET_UID).append(" TEXT NULL").append(", ")
                .append(Column.MY_UID).append(" TEXT NULL").append(", ")
                .append(Column.LIKE_FROM_TYPE).append(" TEXT NULL").append(", ")
                .append(Column.QUIZ_PROFILE).append(" TEXT NULL").append(", ")
                .append(Column.TIMESTAMP).append(" INT NULL").append("  ")
                .append("); ");

        db.execSQL(buffer.toString());
    }


    /**
     * IF EXISTS makes this a no-op on a database that lacks the table, so it can run before
     * createTable during a rebuild.
     */
    public static void dropTable(SQLiteDatabase db) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("DROP TABLE IF EXISTS ").append(TABLE_NAME);

        db.execSQL(buffer.toString());
    }
}
