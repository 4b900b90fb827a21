/*
 * Defines elnolin_topic, one row per topic with followed, userList and userCount values, plus its
 * create statement and a helper that qualifies column names for queries.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

/**
 * Table for the topic .
 * 
 */
public class TableTopic {
    public static final String TABLE_NAME = "elnolin_topic";
    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI
            .buildUpon().appendPath(TABLE_NAME).build();

    public static class Column {
        public static final String _ID = "_id";
        public static final String TOPIC = "topic";
        public static final String FOLLOWED = "followed";
        public static final String USER_LIST = "userList";
        public static final String USER_COUNT = "userCount";
    }

    public static void createTable(SQLiteDatabase db) {
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so callers can insert their own ids
        // and a freed highest id may be given out again. userList is TEXT, so a list has to be
        // stored as a single string.
        final String create = "CREATE TABLE " + TABLE_NAME + " ( " + Column._ID
                + " INTEGER PRIMARY KEY, " + Column.TOPIC + " TEXT NULL, "
                + Column.FOLLOWED + " TEXT NULL, " + Column.USER_LIST
                + " TEXT NULL, " + Column.USER_COUNT + " BIGINT NULL"
                + " ); ";
        db.execSQL(create);
    }

    /**
     * e.g. "topic" gives "elnolin_topic.topic".
     */
    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }
}
