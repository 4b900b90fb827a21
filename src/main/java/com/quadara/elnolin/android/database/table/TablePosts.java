/*
 * Holds one column set shared by five post tables: nearby, follower, search, saved and top, each
 * with its own name and content URI. The nearby, follower, search and saved tables get the full
 * post schema through createTable. The top table gets only _id and post_id through
 * createSingleTable. Later schema changes go through updatePostTableWithColumn and
 * updatePostTableWithIntColumn, which reach only the nearby, follower and search tables. The
 * getQuery*Column helpers prefix a column with the matching table name.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DBHelper;
import com.quadara.elnolin.android.database.DataProvider;

public class TablePosts {
    /**
     * Five separate SQLite tables, even though four of them share the same columns.
     */
    public static final String TABLE_NAME_NEARBY = "post_nearby_post";
    public static final String TABLE_NAME_FOLLOWER = "post_follower_name";
    public static final String TABLE_NAME_SEARCH = "post_search_table";
    public static final String TABLE_SAVE_POST = "post_save_table";
    public static final String TABLE_TOP_POST = "post_top_table";

    /**
     * Each URI below is built once at class load by appending the matching table name as one path
     * segment to DataProvider.CONTENT_URI.
     */
    public static final Uri CONTENT_NEARBY_URI = DataProvider.CONTENT_URI
            .buildUpon().appendPath(TABLE_NAME_NEARBY).build();

    public static final Uri CONTENT_FOLLOW_URI = DataProvider.CONTENT_URI
            .buildUpon().appendPath(TABLE_NAME_FOLLOWER).build();

    public static final Uri CONTENT_SEARCH_DB_URI = DataProvider.CONTENT_URI
            .buildUpon().appendPath(TABLE_NAME_SEARCH).build();

    public static final Uri CONTENT_SAVE_URI = DataProvider.CONTENT_URI
            .buildUpon().appendPath(TABLE_SAVE_POST).build();

    public static final Uri CONTENT_TOP_URI = DataProvider.CONTENT_URI
            .buildUpon().appendPath(TABLE_TOP_POST).build();

    /**
     * Column names shared by all five tables; the top table has only _ID and POST_ID.
     */
    public static class Column {
        public static final String _ID = "_id";
        public static final String POST_ID = "post_id";
        public static final String UID = "uid";
        public static final String FOLLOW_YOU = "follower_you";
        public static final String FOLLOWED = "followed";
        public static final String NAME = "name";
        public static final String PROFILE_URL = "profile_url";
        public static final String CREATE_TIME = "created_time";
        public static final String IMAGE_LIST = "image_list";
        public static final String LINK_LIST = "link_list";
        public static final String CONTENT = "content";
        public static final String GENDER = "gender";
        public static final String BIRTHDAY = "birthday";
        public static final String COOL_COUNT = "cool_count";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String COMMENT_COUNT = "comment_count";
        public static final String DISTANCE = "distance";
        public static final String LOCATION_NAME = "location_name";
        public static final String ICON_URL = "icon_url";
        public static final String SHARE_TITLE = "share_title";
        public static final String SHARE_NAME = "share_name";
        public static final String BACKGROUND_URL = "background_url";
        public static final String SHARE_RESULT = "share_result";
        public static final String SHARER_GAME_URL = "share_gameurl";
        public static final String IMAGE_SIZE = "image_size";
        public static final String SHARE_GROUP_ID = "share_group_id";
        public static final String SHARE_GROUP_LOCATION = "share_group_location";
        public static final String SHARE_GROUP_NAME = "share_group_name";
        public static final String SHARE_GROUP_URL = "share_group_url";
        public static final String SHARER_QUIZ_ID = "share_quizid";
        /**
         * Maps to the SQL column "sending", so hand-written SQL must use that name.
         */
        public static final String STATE = "sending";
        public static final String FLAG = "flag";
        public static final String IS_COOL = "is_cool";
        public static final String IS_SAVED = "is_saved";
        public static final String IS_COMMENT = "is_comment";
        public static final String POST_TYPE = "type";
    }

    /**
     * Creates the nearby table and then the follower table; if the first CREATE throws, the second
     * is never attempted.
     */
    public static void createTables(SQLiteDatabase db) {
        createTable(db, TABLE_NAME_NEARBY);
        createTable(db, TABLE_NAME_FOLLOWER);
    }

    public static void createSearchTables(SQLiteDatabase db) {
        createTable(db, TABLE_NAME_SEARCH);
    }

    public static void createSavePostTables(SQLiteDatabase db) {
        createTable(db, TABLE_SAVE_POST);
    }

    /**
     * Only _id and post_id exist here, so any other post fields have to be joined in by post_id.
     */
    public static void createTopPostTables(SQLiteDatabase db) {
        createSingleTable(db, TABLE_TOP_POST);
    }
    
    /**
     * Minimal schema: an AUTOINCREMENT _id and a nullable BIGINT post_id with no uniqueness
     * constraint, so the same post_id may appear in several rows.
     */
    private static void createSingleTable(SQLiteDatabase db, String tableName) {
        final String create = "CREATE TABLE " + tableName + " ( " + Column._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Column.POST_ID
                + " BIGINT NULL" + " ); ";

        db.execSQL(create);
    }

    /**
     * Every column besides _id is nullable, so an insert may leave any of them out. BIGINT and INT
     * columns get integer affinity and the rest get text affinity, so a number written to latitude
     * is stored as text.
     */
    private static void createTable(SQLiteDatabase db, String tableName) {
        // Without IF NOT EXISTS, calling this for a table that already exists makes execSQL throw.
        final String create = "CREATE TABLE " + tableName + " ( " + Column._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Column.POST_TYPE
                + " INT NULL, " + Column.POST_ID + " BIGINT NULL, "
                + Column.UID + " BIGINT NULL, " + Column.FOLLOW_YOU
                + " TEXT NULL, " + Column.FOLLOWED + " TEXT NULL, "
                + Column.NAME + "  TEXT NULL, " + Column.PROFILE_URL
                + " TEXT NULL, " + Column.CREATE_TIME + " TEXT NULL, "
                + Column.IMAGE_LIST + " TEXT NULL, " + Column.LINK_LIST
                + " TEXT NULL, " + Column.CONTENT + " TEXT NULL, "
                + Column.GENDER + " TEXT NULL, " + Column.BIRTHDAY
                + " TEXT NULL, " + Column.COOL_COUNT + " INT NULL, "
                + Column.LATITUDE + " TEXT NULL, " + Column.LONGITUDE
                + " TEXT NULL, " + Column.COMMENT_COUNT + " INT NULL, "
                + Column.DISTANCE + " TEXT NULL, " + Column.LOCATION_NAME
                + " TEXT NULL, " + Column.ICON_URL + " TEXT NULL, "
                + Column.SHARE_TITLE + " TEXT NULL, " + Column.SHARE_NAME
                + " TEXT NULL, " + Column.BACKGROUND_URL + " TEXT NULL, "
                + Column.SHARE_RESULT + " TEXT NULL, "
                + Column.SHARER_GAME_URL + " TEXT NULL, " + Column.IMAGE_SIZE
                + " TEXT NULL, " + Column.SHARE_GROUP_ID + " TEXT NULL, "
                + Column.SHARE_GROUP_LOCATION + " TEXT NULL, "
                + Column.SHARE_GROUP_NAME + " TEXT NULL, "
                + Column.SHARE_GROUP_URL + " TEXT NULL, "
                + Column.SHARER_QUIZ_ID + " INT NULL, " + Column.STATE
                + " INT NULL, " + Column.FLAG + " INT NULL, " + Column.IS_COOL
                + " INT NULL, " + Column.IS_SAVED + " INT NULL, "
                + Column.IS_COMMENT + " INT NULL " + " ); ";

        db.execSQL(create);
    }

    /**
     * Passes the same name and type to DBHelper.updateTableWithColumn for the nearby, follower and
     * search tables in that order. The saved and top tables are untouched, so a column added here
     * is absent from them.
     */
    public static void updatePostTableWithColumn(SQLiteDatabase db,
            String columnName, String columnType) {
        DBHelper.updateTableWithColumn(db, TABLE_NAME_NEARBY, columnName,
                columnType);
        DBHelper.updateTableWithColumn(db, TABLE_NAME_FOLLOWER, columnName,
                columnType);
        DBHelper.updateTableWithColumn(db, TABLE_NAME_SEARCH, columnName,
                columnType);
    }

    /**
     * Same fan-out as updatePostTableWithColumn, but through DBHelper.updateTableWithIntColum with
     * an int value, again only for the nearby, follower and search tables.
     */
    public static void updatePostTableWithIntColumn(SQLiteDatabase db,
            String columnName, int value) {
        DBHelper.updateTableWithIntColum(db, TABLE_NAME_NEARBY, columnName,
                value);
        DBHelper.updateTableWithIntColum(db, TABLE_NAME_FOLLOWER, columnName,
                value);
        DBHelper.updateTableWithIntColum(db, TABLE_NAME_SEARCH, columnName,
                value);
    }

    /**
     * Each helper prefixes a column with one table name, e.g. getQueryNearColumn("uid") gives
     * "post_nearby_post.uid"; a null column yields the text "null" after the dot.
     */
    public static String getQueryNearColumn(String column) {
        return TABLE_NAME_NEARBY + "." + column;
    }

    public static String getQueryFollowColumn(String column) {
        return TABLE_NAME_FOLLOWER + "." + column;
    }

    public static String getQuerySearchColumn(String column) {
        return TABLE_NAME_SEARCH + "." + column;
    }

    public static String getQuerSaveColumn(String column) {
        return TABLE_SAVE_POST + "." + column;
    }

    /**
     * The top table holds only _id and post_id, so other columns qualified here name nothing in
     * it.
     */
    public static String getQueryTopColumn(String column) {
        return TABLE_TOP_POST + "." + column;
    }
}
