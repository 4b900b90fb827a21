/*
 * Declares the completed_badges table, its provider URI and its columns, with createTable and
 * dropTable to build and remove it.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableBadges {
    public static final String TABLE_NAME = "completed_badges";

    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
            .appendPath(TABLE_NAME)
            .build();

    public static void createTable(SQLiteDatabase db) {
        // AUTOINCREMENT makes SQLite never reuse an _id, even after the highest row is deleted.
        // max_level is declared TEXT while level is INTEGER, so a number written to max_level is
        // stored as text.
        String sql = "CREATE TABLE " + TABLE_NAME + " ( " + //
                Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + //
                Column.UID + " TEXT NULL, " + //
                Column.BADGES_NAME + " TEXT NULL, " + //
                Column.BADGES_ID + " INTEGER NULL, " + //
                Column.BADGES_URL + " TEXT NULL, " + //
                Column.BADGES_DESCRIPTION + " TEXT NULL, " + //
                Column.BADGES_MAX_LEVEL + " TEXT NULL, " + //
                Column.BADGES_LEVEL + " INTEGER NULL " + //
                " ); ";
        db.execSQL(sql);
    }

    /**
     * IF EXISTS lets this run when the table is absent; calling it and then createTable rebuilds
     * the table empty.
     */
    public static void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }

    public static class Column {
        public static final String _ID = "_id";

        public static final String UID = "uid";

        public static final String BADGES_NAME = "badges_name";

        public static final String BADGES_ID = "badges_id";

        public static final String BADGES_URL = "URL";

        public static final String BADGES_DESCRIPTION = "description";

        public static final String BADGES_MAX_LEVEL = "max_level";

        public static final String BADGES_LEVEL = "level";
    }
}
