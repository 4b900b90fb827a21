/*
 * Defines the nearby_group table: its content Uri, column names, createTable, and a helper that
 * qualifies a column with the table name. Its 18 columns are a subset of the 22 in elnolin_group.
 * The four columns my_uid, lastRequestTime, delete_by_system and insert_time are absent here, so
 * code that fills or reads both tables through shared column names has to leave those four out for
 * this table.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

/**
 * The shared columns use the same SQL names as elnolin_group, such as id, dimissing and
 * number_of_group.
 */
public class TableGroupNearBy {
    public static final String TABLE_NAME = "nearby_group";
    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    public static void createTable(SQLiteDatabase db){
        // Unlike elnolin_group, this table has no duplicate-removal statement, and nothing in the
        // schema prevents two rows with the same id. _id is INTEGER PRIMARY KEY without
        // AUTOINCREMENT, so the id of a deleted highest row can be given out again.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( "
                + Column._ID + " INTEGER PRIMARY KEY, "
                + Column.ICON + " TEXT NULL, "
                + Column.NAME + " TEXT NULL, "
                + Column.LOCATION + " TEXT NULL, "
                + Column.ABOUT + " TEXT NULL, "
                + Column.CATEGORY + " TEXT NULL, "
                + Column.GROUP_ID + " TEXT NULL, "
                + Column.MANAGER_UID + " TEXT NULL, "
                + Column.GROUP_NID + " TEXT NULL, "
                + Column.STATE + " INT NULL, "
                + Column.DISTANCE + " TEXT NULL, "
                + Column.CREATE_TIME + " INT NULL, "
                + Column.MEMBER_LIMIT + " INT NULL, "
                + Column.ADMIN_LIMIT + " INT NULL, "
                + Column.BKG_IMAGE_ID + " INT NULL,"
                + Column.BKG_IMAGE_URL + " TEXT NULL,"
                + Column.ADMIN_JSON + " TEXT NULL,"
                + Column.MEMBER_OF_GROUP + " INT NULL"
                + " ); ");
    }

    /**
     * For example, getQueryColumn(Column.GROUP_ID) gives "nearby_group.id", which keeps it apart
     * from elnolin_group.id in a join.
     */
    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }

    public static class Column{
        public static final String _ID = "_id";
        public static final String ICON = "icon";
        public static final String NAME = "name";
        public static final String LOCATION = "location";
        public static final String ABOUT = "about";
        public static final String CATEGORY = "category";
        public static final String GROUP_ID = "id";
        public static final String MANAGER_UID = "manager";
        public static final String GROUP_NID = "group_nid";
        public static final String STATE = "dimissing";
        public static final String DISTANCE = "distance";
        public static final String CREATE_TIME = "create_time";
        public static final String MEMBER_LIMIT = "member_limit";
        public static final String ADMIN_LIMIT = "admin_limit";
        public static final String BKG_IMAGE_ID = "bkgImgid";
        public static final String BKG_IMAGE_URL = "bkgUrl";
        public static final String ADMIN_JSON = "admin_json";
        public static final String MEMBER_OF_GROUP = "number_of_group";
    }

}
