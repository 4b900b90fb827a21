/*
 * Defines the elnolin_post_topic table, one row per topic with an image URL and an expire value,
 * plus its create statement, content URI and a helper for qualified column names.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

/**
 * Table for the topic .
 * 
 */
public class TablePostTopic {
    public static final String TABLE_NAME = "elnolin_post_topic";
    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI
            .buildUpon().appendPath(TABLE_NAME).build();

    public static class Column {
        public static final String _ID = "_id";
        public static final String TOPIC = "topic";
        public static final String IMAGE_URL = "imageUrl";
        public static final String EXPIRE = "expire";
    }

    public static void createTable(SQLiteDatabase db) {
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so a caller may supply its own id and
        // the id of a deleted highest row can be reused; expire gets integer affinity.
        final String create = "CREATE TABLE " + TABLE_NAME + " ( " + Column._ID
                + " INTEGER PRIMARY KEY, " + Column.TOPIC + " TEXT NULL, "
                + Column.IMAGE_URL + " TEXT NULL, " + Column.EXPIRE
                + " BIGINT NULL" + " ); ";
        db.execSQL(create);
    }

    /**
     * e.g. "topic" gives "elnolin_post_topic.topic".
     */
    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }
}
