/*
 * Declares the follow_history table: its name, provider URI, the creatTable SQL, column names and
 * getQueryColumn, which prefixes a column with "follow_history." for joins.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableFollowHistory {
    public static final String TABLE_NAME = "follow_history";

    public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
            .appendPath(TABLE_NAME).build();

    public static void creatTable(SQLiteDatabase db) {
        // uid and owner_user are BIGINT, which gives them INTEGER affinity. Every other data
        // column is TEXT, including age, distace, following and followers, so SQL sorts on them
        // compare text; for example, "10" sorts before "9".
        String sql = "CREATE TABLE " + TABLE_NAME + " ( " + //
                Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + //
                Column.UID + " BIGINT NULL, " + //
                Column.AS_USER + " BIGINT NULL, " + //
                Column.BIRTHDAY + "  TEXT NULL, " + //
                Column.DISTANCE  + " TEXT NULL, " + //
                Column.FOLLOWERING  + " TEXT NULL, " + //
                Column.FOLLOWERS  + " TEXT NULL, " + //
                Column.PROFILE_IMG_URL  + " TEXT NULL, " + //
                Column.GENDER  + " TEXT NULL, " + //
                Column.NAME  + " TEXT NULL, " + //
                Column.TYPE  + " TEXT NULL " + //
                " ); ";
        db.execSQL(sql);
    }

    public static class Column {
        public static final String _ID = "_id";

        public static final String UID = "uid";

        /**
         * AS_USER maps to the column "owner_user", not "as_user".
         */
        public static final String AS_USER = "owner_user";

        /**
         * BIRTHDAY maps to the column "age".
         */
        public static final String BIRTHDAY = "age";
        
        /**
         * The stored column name is "distace", spelled as written here.
         */
        public static final String DISTANCE = "distace";
        
        public static final String FOLLOWERING = "following";
        
        public static final String FOLLOWERS = "followers";
        
        public static final String PROFILE_IMG_URL = "img_url";
        
        public static final String GENDER = "gender";
        
        public static final String NAME = "name";        

        public static final String TYPE = "type";
    }

    public static String getQueryColumn(String name) {
        return TABLE_NAME + "." + name;
    }
}
