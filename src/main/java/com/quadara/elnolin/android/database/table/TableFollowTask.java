/*
 * Declares table_follow_task: its name, provider URI, the creatTable SQL and its column names.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableFollowTask {
    public static final String TABLE_NAME = "table_follow_task";

    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
            .appendPath(TABLE_NAME).build();

    public static void creatTable(SQLiteDatabase db) {
        // owner_uid and post_id are BIGINT and like_type is INT, all with INTEGER affinity.
        // timestamp is TEXT, so ordering by it compares strings, which matches numeric order only
        // when the values have equal length.
        String sql = "CREATE TABLE " + TABLE_NAME + " ( " + //
                Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + //
                Column.FOR_UID + " BIGINT NULL, " + //
                Column.LIKE_TYPE + " INT NULL, " + //
                Column.PROFILE_IMAGE + " TEXT NULL, " + //
                Column.NAME + " TEXT NULL, " + //
                Column.TIMESTAMP + " TEXT NULL, " + //
                Column.UID + " BIGINT NULL  " + //
                "); ";
        db.execSQL(sql);
    }

    public static class Column {
        public static final String _ID = "_id";

        /**
         * FOR_UID maps to the column "owner_uid".
         */
        public static final String FOR_UID = "owner_uid";

        public static final String LIKE_TYPE = "like_type";

        public static final String PROFILE_IMAGE = "image";

        public static final String NAME = "name";

        public static final String TIMESTAMP = "timestamp";

        /**
         * UID maps to the column "post_id", not "uid".
         */
        public static final String UID = "post_id";
    }
}
