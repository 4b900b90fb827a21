/*
 * Defines the html_game table, in which each row holds an icon, a name, a share image and a URL
 * string, along with its content Uri, column names, and statements to create and drop it.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableHtmlGame {
    public static final String TABLE_NAME = "html_game";
    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( "
                        + Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Column.ICON + " TEXT NULL, "
						+ Column.NAME + " TEXT NULL, "
                        + Column.SHARE_IMG + " TEXT NULL, "
                        + Column.URL + " TEXT NULL  "
                + " ); ");
    }

    /**
     * IF EXISTS makes a drop of a missing table a no-op. Calling this before createTable lets the
     * table be rebuilt without execSQL throwing.
     */
    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public static class Column {
        public static final String _ID = "_id";
        public static final String ICON = "icon";
        public static final String NAME = "name";
        public static final String SHARE_IMG  = "share_img";
        public static final String URL = "url";
    }

}
