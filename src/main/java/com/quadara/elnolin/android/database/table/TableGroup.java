/*
 * Defines the elnolin_group table: its content Uri, column names, a createTable statement, a
 * helper that qualifies a column with the table name, and deleteDuplicateTable, which removes
 * repeated group ids. Rows are keyed by _id, and the group's own identifier is stored in the
 * column named id (Column.GROUP_ID). Nothing in the schema stops two rows from sharing that id, so
 * duplicates remain until deleteDuplicateTable runs.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableGroup {
    public static final String TABLE_NAME = "elnolin_group";
    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

    public static void createTable(SQLiteDatabase db){
        // INT columns such as create_time and lastRequestTime have integer affinity, just as the
        // BIGINT insert_time does, so all of them store 64-bit values.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( "
                + Column._ID + " INTEGER PRIMARY KEY, "
                + Column.ICON + " TEXT NULL, "
                + Column.NAME + " TEXT NULL, "
                + Column.LOCATION + " TEXT NULL, "
                + Column.DISTANCE + " TEXT NULL, "
                + Column.ABOUT + " TEXT NULL, "
                + Column.CATEGORY + " TEXT NULL, "
                + Column.GROUP_ID + " TEXT NULL, "
                + Column.MANAGER_UID + " TEXT NULL, "
                + Column.GROUP_NID + " TEXT NULL, "
                + Column.MY_UID + " TEXT NULL, "
                + Column.STATE + " INT NULL, "
                + Column.CREATE_TIME + " INT NULL, "
                + Column.MEMBER_LIMIT + " INT NULL, "
                + Column.ADMIN_LIMIT + " INT NULL, "
                + Column.BKG_IMAGE_ID + " INT NULL,"
                + Column.BKG_IMAGE_URL + " TEXT NULL,"
                + Column.ADMIN_JSON + " TEXT NULL,"
                + Column.REQUEST_TIME + " INT NULL,"
                + Column.DELETE_BY_SYSTEM + " INT NULL,"
                + Column.MEMBER_OF_GROUP + " INT NULL,"
                + Column.INSERT_TIME + " BIGINT NULL"
                + " ); ");
    }

    /**
     * Keeps one row for each repeated id, the one with the smallest _id, and deletes the rest.
     * Example: rows with _id 1, 2 and 3 have id g1, and the row with _id 4 has id g2. Only g1 has
     * a count above 1, and MIN(_id) for g1 is 1, so rows 2 and 3 are deleted while rows 1 and 4
     * stay. Rows with a NULL id are never touched, because COUNT(id) skips NULLs and IN never
     * matches NULL. A second call deletes nothing.
     */
    public static void deleteDuplicateTable(SQLiteDatabase db){
        db.execSQL("Delete from " + TABLE_NAME + " WHERE "+Column.GROUP_ID+ " IN (SELECT "+Column.GROUP_ID+" FROM "
                        + TABLE_NAME + " GROUP BY "+Column.GROUP_ID+" having  COUNT("+Column.GROUP_ID+")>1) AND "+Column._ID+" NOT IN ("
                        + " SELECT  MIN("+Column._ID+") from " + TABLE_NAME
                        + " GROUP BY "+Column.GROUP_ID+" having  COUNT("+Column.GROUP_ID+")>1"+")"
        );
    }

    /**
     * For example, getQueryColumn(Column.GROUP_ID) gives "elnolin_group.id".
     */
    public static String getQueryColumn(String column) {
        return TABLE_NAME + "." + column;
    }

    public static class Column{
        public static final String _ID = "_id";
        public static final String ICON = "icon";
        public static final String NAME = "name";
        public static final String LOCATION = "location";
        public static final String DISTANCE = "distance";
        public static final String ABOUT = "about";
        public static final String CATEGORY = "category";
        public static final String GROUP_ID = "id";
        public static final String MANAGER_UID = "manager";
        public static final String GROUP_NID = "group_nid";
        public static final String MY_UID = "my_uid";
        public static final String STATE = "dimissing";
        public static final String CREATE_TIME = "create_time";
        public static final String MEMBER_LIMIT = "member_limit";
        public static final String ADMIN_LIMIT = "admin_limit";
        public static final String BKG_IMAGE_ID = "bkgImgid";
        public static final String BKG_IMAGE_URL = "bkgUrl";
        public static final String ADMIN_JSON = "admin_json";
        public static final String REQUEST_TIME = "lastRequestTime";
        public static final String DELETE_BY_SYSTEM = "delete_by_system";
        public static final String MEMBER_OF_GROUP = "number_of_group";
        public static final String INSERT_TIME="insert_time";
    }
}
