/*
 * Declares the elnolin_background table: its name, its provider URI, the SQL that creates it and
 * the column-name constants that SQL uses.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableBackground {
    public static final String TABLE_NAME = "elnolin_background";

    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().
            appendPath(TABLE_NAME).build();

    /**
     * The SQL has no IF NOT EXISTS, so execSQL throws SQLException when the table already exists.
     */
    public static void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + TABLE_NAME + " ( " + //
                Column._ID + " INTEGER PRIMARY KEY, " + //
                Column.ID + " INT NULL, " + //
                Column.IMAGE_URL + " TEXT NULL, " + //
                Column.TYPE + " TEXT NULL " + //
                "); ";
        db.execSQL(sql);
    }

    public static class Column {
        public static final String _ID = "_id";

        /**
         * A separate INT column, "id", alongside the rowid-backed "_id"; the SQL puts no unique
         * constraint on it.
         */
        public static final String ID = "id";

        public static final String TYPE = "type";

        public static final String IMAGE_URL = "image_url";

    }
}
