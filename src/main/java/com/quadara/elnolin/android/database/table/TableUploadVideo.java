/*
 * Defines the upload_video table and its content URI and create statement. Its rows carry a path,
 * an upload id and part, a post or chat id, thumbnail and upload URLs, share flags, a state and
 * retry fields.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableUploadVideo {
    public static final String TABLE_NAME = "upload_video";
    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI
            .buildUpon().appendPath(TABLE_NAME).build();

    public static class Column {
        public static final String _ID = "_id";
        public static final String UID = "uid";
        public static final String OTHER_UID = "other_uid";
        public static final String PATH = "path";
        public static final String UPLOAD_ID = "upload_id";
        public static final String UPLOAD_PART = "upload_part";
        public static final String POST_ID = "post_id";
        public static final String CHAT_ID = "chat_id";
        /**
         * UPLOAD_THUMB maps to the SQL column "thumb_path", while UPLOAD_THUMB_URL keeps the name
         * "upload_thumb_url".
         */
        public static final String UPLOAD_THUMB = "thumb_path";
        public static final String UPLOAD_THUMB_URL = "upload_thumb_url";
        public static final String UPLOAD_URL = "upload_url";
        public static final String UPLOAD_SHARE_TO = "share_to";
        public static final String UPLOAD_SHARE_FACEBOOK = "share_facebook";
        public static final String UPLOAD_SHARE_TWITTER = "share_twitter";
        public static final String UPLOAD_STATE = "upload_state";
        public static final String NEED_SAVE = "need_save";
        public static final String IS_GROUP = "is_group";
        public static final String RETRY_COUNT = "retry_count";
        public static final String RETRY_TIME = "retry_time";
    }

    /**
     * There is no IF NOT EXISTS, so this must run only while the table is absent, or execSQL
     * throws.
     */
    public static void creatTable(SQLiteDatabase db) {
        // uid, other_uid, post_id and chat_id are TEXT, so they compare as strings, e.g. "100"
        // sorts before "99". share_facebook, share_twitter, upload_state, need_save and is_group
        // get integer affinity. retry_count has text affinity and retry_time has integer affinity.
        final String create = "CREATE TABLE " + TABLE_NAME + " ( " + Column._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Column.UID
                + " TEXT NULL, " + Column.OTHER_UID + " TEXT NULL, "
                + Column.PATH + " TEXT NULL, " + Column.UPLOAD_ID
                + " TEXT NULL, " + Column.UPLOAD_PART + " TEXT NULL, "
                + Column.POST_ID + " TEXT NULL, " + Column.CHAT_ID
                + " TEXT NULL, " + Column.UPLOAD_THUMB + " TEXT NULL, "
                + Column.UPLOAD_THUMB_URL + " TEXT NULL, "
                + Column.UPLOAD_URL + " TEXT NULL, " + Column.UPLOAD_SHARE_TO
                + " TEXT NULL, " + Column.UPLOAD_SHARE_FACEBOOK
                + " INT NULL, " + Column.UPLOAD_SHARE_TWITTER
                + " INT NULL, " + Column.UPLOAD_STATE + " INT NULL, "
                + Column.NEED_SAVE + " INT NULL, " + Column.IS_GROUP
                + " INT NULL, " + Column.RETRY_COUNT + " TEXT NULL, "
                + Column.RETRY_TIME + " INT NULL" + " ); ";

        db.execSQL(create);
    }
}
