/*
 * Defines the group_chat table: its name, a content Uri, createTable, and a Column class that
 * extends TableChat.Column with four group-specific names. createTable combines names declared
 * here with names inherited from TableChat.Column into one CREATE TABLE, run through execSQL,
 * which throws if the table already exists.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class TableGroupChat {
    public static final String TABLE_NAME = "group_chat";
    /**
     * Parsed from a fixed string rather than appended to DataProvider.CONTENT_URI as the sibling
     * table classes do, so it does not follow changes to that base Uri.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://quadara.elnolin.contentprovider/group_chat");

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ( "
                + Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Column.MEDIA + " TEXT NULL, "
                + Column.MESSAGE + " TEXT NULL, "
                + Column.TIMESTAMP + " INT NULL, "
                + Column.TYPE + " INT NULL, "
                + Column.UID + " TEXT NULL, "
                + Column.MEDIA_TYPE + " TEXT NULL, "
                + Column.SENDING + " INT NULL, "
                + Column.READ_STATE + " INT NULL, "
                + Column.DURATION + " INT NULL, "
                + Column.MY_UID + " TEXT NULL, "
                + Column.GROUP_ID + " TEXT NULL, "
                + Column.TARGET_UID + " TEXT NULL, "
                + Column.NAME + " TEXT NULL, "
                + Column.IMAGE_SIZE + " TEXT NULL, "
                + Column.PROFILE_IMAGE + " TEXT NULL, "
                + Column.GIFT_NAME + " TEXT NULL, "
                + Column.GIFT_URL + " TEXT NULL, "
                + Column.GIFT_COINS + " TEXT NULL, "
                + Column.DICT + " TEXT NULL, "
                + Column.ATTACH_DICT + " TEXT NULL, "
                + Column.NOTIFYUID + " TEXT NULL, "
                + Column.VIDEO_THUMBNAIL_URL + " TEXT NULL, "
                + Column.VIDEO_URL + " TEXT NULL, "
                + Column.VIDEO_THUMBNAIL_PATH + " TEXT NULL, "
                + Column.VIDEO_PATH + " TEXT NULL, "
                + Column.MESSAGE_ID + " TEXT NULL "
                + " ); ");
    }

    /**
     * A field declared here hides any field of the same name in TableChat.Column, so, for example,
     * TableGroupChat.Column.NAME resolves to profile_name whatever the parent declares.
     */
    public static class Column extends TableChat.Column {
        public static final String TARGET_UID = "targetUid";
        public static final String GROUP_ID = "group_id";
        public static final String NAME = "profile_name";
        public static final String PROFILE_IMAGE = "profile_image";
    }
}
