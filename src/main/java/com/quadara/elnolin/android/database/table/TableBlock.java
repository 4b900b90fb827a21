/*
 * Declares the block_users table: its name, provider URI, creation SQL and column names, plus
 * getQueryColumn for table-qualified names.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableBlock {
    public static final String TABLE_NAME = "block_users";

    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
            .appendPath(TABLE_NAME)
            .build();

    public static void createTable(SQLiteDatabase db) {
        // _id uses AUTOINCREMENT, so ids are never reused. uid and my_uid carry no unique
        // constraint, so the table itself accepts repeated pairs. timestamp is BIGINT, which
        // SQLite gives INTEGER affinity.
        String sql = "CREATE TABLE " + TABLE_NAME + " ( " + //
                Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + //
                Column.UID + " TEXT NULL, " + //
                Column.MY_UID + " TEXT NULL, " + //
                Column.NAME + " TEXT NULL, " + //
                Column.TIMESTAMP + " BIGINT NULL, " + //
                Column.BLOCK + " INT NULL, " + //
                Column.BLOCK_YOU + " INT NULL, " + //
                Column.AVATAR + " TEXT NULL " + //
                "  ); ";
        db.execSQL(sql);
    }

    public static class Column {
        public static final String _ID = "_id";

        public static final String UID = "uid";

        public static final String MY_UID = "my_uid";

        public static final String NAME = "name";

        public static final String TIMESTAMP = "timestamp";

        public static final String BLOCK = "block";

        public static final String BLOCK_YOU = "block_you";

        public static final String AVATAR = "avatar";
    }

    /**
     * Prefixes the table name; for example, getQueryColumn(Column.UID) gives "block_users.uid",
     * which stays unambiguous in a join with another table that has uid.
     */
    public static String getQueryColumn(String name) {
        return TABLE_NAME + "." + name;
    }
}
