/*
 * Defines the SQLite schema for a table of users tied to a post by post_id and uid, with its
 * content URI and a helper for qualified column names. createTable runs once on a database that
 * lacks the table. After that, the Column names are used with CONTENT_URI and getQueryColumn to
 * read and write rows.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TablePostCoolUser {
    public static final String TABLE_NAME = "table_post_cool_user";
    /**
     * Built once at class load by appending TABLE_NAME as a single path segment to
     * DataProvider.CONTENT_URI.
     */
    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI
            .buildUpon().appendPath(TABLE_NAME).build();

    public static class Column {
        public static final String _ID = "_id";
        public static final String POST_ID = "post_id";
        public static final String UID = "uid";
        public static final String BIRTHDAY = "birthday";
        public static final String DISTANCE = "distance";
        public static final String FOLLOWERING = "following";
        public static final String FOLLOWERS = "followers";
        public static final String PROFILE_IMG_URL = "profile_image";
        public static final String GENDER = "gender";
        public static final String NAME = "name";
    }

    public static void createTable(SQLiteDatabase db) {
        // There is no IF NOT EXISTS clause, so calling this when the table already exists makes
        // execSQL throw.
        final String create = "CREATE TABLE " + TABLE_NAME + " ( " + Column._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Column.POST_ID
                + " BIGINT NULL, " + Column.UID + " BIGINT NULL, "
                + Column.BIRTHDAY + "  TEXT NULL, " + Column.DISTANCE
                + " TEXT NULL, " + Column.FOLLOWERING + " TEXT NULL, "
                + Column.FOLLOWERS + " TEXT NULL, " + Column.PROFILE_IMG_URL
                + " TEXT NULL, " + Column.GENDER + " TEXT NULL, "
                + Column.NAME + " TEXT NULL " + " ); ";
        db.execSQL(create);
    }

    /**
     * Prefixes a column with the table name for queries that join tables, e.g. "uid" gives
     * "table_post_cool_user.uid".
     */
    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }
}
