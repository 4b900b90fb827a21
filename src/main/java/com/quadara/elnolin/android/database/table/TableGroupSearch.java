/*
 * Defines the search_group table, its content Uri, column names, createTable and a
 * table-qualifying helper. Its 12 columns follow the elnolin_group layout but leave out category,
 * manager, my_uid, dimissing, create_time, bkgImgid, bkgUrl, lastRequestTime, delete_by_system and
 * insert_time.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableGroupSearch {
    public static final String TABLE_NAME = "search_group";
    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    public static void createTable(SQLiteDatabase db){
        // _id uses AUTOINCREMENT here, unlike elnolin_group and nearby_group, so ids of deleted
        // rows are never reused. Every other column is nullable and has no uniqueness rule.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( "
                + Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Column.NAME + " TEXT NULL, "
                + Column.GROUP_ID + " TEXT NULL, "
                + Column.GROUP_NID + " TEXT NULL, "
                + Column.LOCATION + " TEXT NULL, "
                + Column.DISTANCE + " TEXT NULL, "
                + Column.MEMBER_LIMIT + " INT NULL, "
                + Column.ADMIN_LIMIT + " INT NULL, "
                + Column.ABOUT + " TEXT NULL, "
                + Column.MEMBER_OF_GROUP + " INT NULL,"
                + Column.ADMIN_JSON + " TEXT NULL,"
                + Column.ICON + " TEXT NULL"
                + " ); ");
    }

    /**
     * For example, getQueryColumn(Column.NAME) gives "search_group.name".
     */
    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }

    public static class Column{
        public static final String _ID = "_id";
        public static final String NAME = "name";
        /**
         * The SQL column is "id", the same as in elnolin_group and nearby_group.
         */
        public static final String GROUP_ID = "id";
        public static final String GROUP_NID = "group_nid";
        public static final String LOCATION = "location";
        public static final String DISTANCE = "distance";
        public static final String MEMBER_LIMIT = "member_limit";
        public static final String ICON = "icon";
        public static final String ABOUT = "about";
        public static final String ADMIN_LIMIT = "admin_limit";
        public static final String MEMBER_OF_GROUP = "number_of_group";
        public static final String ADMIN_JSON = "admin_json";
    }

}
