/*
 * Defines the SQLite schema for the game_list table: its name, a content Uri under
 * DataProvider.CONTENT_URI, the column-name constants, a createTable statement, and a helper that
 * prefixes a column with the table name. createTable runs one CREATE TABLE through execSQL on the
 * caller's open database and throws if the table already exists, because the statement has no IF
 * NOT EXISTS.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableGameList{
    public static final String TABLE_NAME = "game_list";
    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    public static void createTable(SQLiteDatabase db) {
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid, and SQLite
        // may give the id of a deleted highest row to the next insert. INT and BIGINT both get
        // integer affinity, so offset, playCount, type, topFlag and popularityFlag all store
        // 64-bit integers.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( "
                + Column._ID + " INTEGER PRIMARY KEY, "
                + Column.GID + " TEXT NULL, "
                + Column.IMAGE + " TEXT NULL, "
                + Column.OFFSET + " BIGINT NULL, "
                + Column.DESCRIPTION + " TEXT NULL, "
                + Column.ICON + " TEXT NULL, "
                + Column.TYPE + " INT NULL, "
                + Column.FREEFLAG + " TEXT NULL, "
                + Column.H5URL + " TEXT NULL, "
                + Column.PLAYCOUNT + " BIGINT NULL, "
                + Column.IOSSCHEME + " TEXT NULL, "
                + Column.ANDROIDSCHEME + " TEXT NULL, "
                + Column.ANDROIDRUL + " TEXT NULL, "
                + Column.NAME + " TEXT NULL, "
                + Column.NEWFLAG + " TEXT NULL, "
                + Column.IOSURL + " TEXT NULL, "
                + Column.CATEGORY + " TEXT NULL, "
                + Column.STATUS + " TEXT NULL,"
                + Column.TOPFLAG + " INT NULL,"
                + Column.POPULARITYFLAG + " INT NULL"
                + " ); ");
    }

    public static class Column {
        public static final String _ID = "_id";
        public static final String GID = "gid";
        public static final String IMAGE = "image";
        public static final String OFFSET = "offset";
        public static final String DESCRIPTION = "description";
        public static final String ICON = "icon";
        public static final String TYPE = "type";
        public static final String FREEFLAG = "freeFlag";
        public static final String H5URL = "h5Url";
        public static final String PLAYCOUNT = "playCount";
        public static final String IOSSCHEME = "iosScheme";
        public static final String ANDROIDSCHEME = "androidScheme";
        public static final String ANDROIDRUL = "androidUrl";
        public static final String NAME = "name";
        public static final String NEWFLAG = "newFlag";
        public static final String IOSURL = "iosUrl";
        public static final String CATEGORY = "category";
        public static final String STATUS = "status";
        public static final String TOPFLAG = "topFlag";
        public static final String POPULARITYFLAG = "popularityFlag";

    }

    /**
     * For example, getQueryColumn(Column.GID) gives "game_list.gid". The qualified form is needed
     * when a query joins game_history_list, which also has a gid column; a bare gid would be
     * ambiguous in that join.
     */
    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }

}
