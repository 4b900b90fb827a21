/*
 * Defines the post_user_table SQLite table of feed posts. It holds the table name, a content URI,
 * the CREATE statement, the column constants, and helpers that pass column updates on to DBHelper.
 * createTables is the public way in; it passes TABLE_NAME to a private builder that takes the
 * table name as a parameter. Many fields that look numeric, such as created_time and distance, are
 * TEXT, while counts and flags are INT.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DBHelper;
import com.quadara.elnolin.android.database.DataProvider;

public class TablePost {
	public static final String TABLE_NAME = "post_user_table";
	public static final Uri CONTENT_URI = Uri.withAppendedPath(DataProvider.CONTENT_URI, TABLE_NAME);

	/**
	 * Creates the post table by calling the builder with TABLE_NAME. It throws if the table
	 * already exists.
	 */
	public static void createTables(final SQLiteDatabase db) {

		createTable(db, TABLE_NAME);
	}

	/**
	 * table_name is placed directly into the SQL with no quoting, so it must be a valid SQLite
	 * identifier.
	 */
	private static void createTable(final SQLiteDatabase db, final String table_name) {
		// AUTOINCREMENT keeps deleted _id values from being reused. The column order here differs
		// from the Column class, for example share_map comes before sending. Rows are read by
		// name, so the order has no effect.
		final String SQL_CREATE_LIST_TABLE = "CREATE TABLE " + table_name + " ( " + Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Column.POST_TYPE + " INT NULL, "
				+ Column.POST_ID + " BIGINT NULL, "
				+ Column.UID + " BIGINT NULL, "
				+ Column.FOLLOW_YOU + " TEXT NULL, "
				+ Column.FOLLOWED + " TEXT NULL, "
				+ Column.NAME + "  TEXT NULL, "
				+ Column.PROFILE_URL + " TEXT NULL, "
				+ Column.CREATE_TIME + " TEXT NULL, "
				+ Column.IMAGE_LIST + " TEXT NULL, "
				+ Column.LINK_LIST + " TEXT NULL, "
				+ Column.CONTENT + " TEXT NULL, "
				+ Column.GENDER + " TEXT NULL, "
				+ Column.BIRTHDAY + " TEXT NULL, "
				+ Column.COOL_COUNT + " INT NULL, "
				+ Column.LATITUDE + " TEXT NULL, "
				+ Column.LONGITUDE + " TEXT NULL, "
				+ Column.COMMENT_COUNT + " INT NULL, "
				+ Column.DISTANCE + " TEXT NULL, "
				+ Column.LOCATION_NAME + " TEXT NULL, "
				+ Column.ICON_URL + " TEXT NULL, "
				+ Column.SHARE_TITLE + " TEXT NULL, "
				+ Column.SHARE_NAME + " TEXT NULL, "
				+ Column.BACKGROUND_URL + " TEXT NULL, "
				+ Column.SHARE_RESULT + " TEXT NULL, "
				+ Column.SHARER_GAME_URL + " TEXT NULL, "
				+ Column.IMAGE_SIZE + " TEXT NULL, "
				+ Column.SHARE_GROUP_ID + " TEXT NULL, "
				+ Column.SHARE_GROUP_LOCATION + " TEXT NULL, "
				+ Column.SHARE_GROUP_NAME + " TEXT NULL, "
				+ Column.SHARE_GROUP_URL + " TEXT NULL, "
				+ Column.SHARER_QUIZ_ID + " INT NULL, "
				+ Column.VIDEO_URL + " TEXT NULL, "
				+ Column.VIDEO_THUMB + " TEXT NULL, "
				+ Column.VIDEO_DURATION + " INT NULL, "
				+ Column.VIDEO_SIZE + " TEXT NULL, "
				+ Column.VIDEO_LENGTH + " TEXT NULL, "
				+ Column.LIVE_CONTENT + " TEXT NULL, "
				+ Column.LIVE_ID + " TEXT NULL, "
				+ Column.LIVE_KUPLAY_ID + " TEXT NULL, "
				+ Column.LIVE_SHARE_URL + " TEXT NULL, "
				+ Column.SHARE_MAP + " TEXT NULL, "
				+ Column.STATE + " INT NULL, "
				+ Column.FLAG + " INT NULL, "
				+ Column.IS_COOL + " INT NULL, "
				+ Column.IS_SAVED + " INT NULL, "
				+ Column.IS_COMMENT + " INT NULL, "
				+ Column.INSERT_TIME + " BIGINT NULL "
				+ " ); ";
		// Runs as a single statement. If it fails, no table is created and execSQL throws.
		db.execSQL(SQL_CREATE_LIST_TABLE);

	}

	public static class Column {
		public static final String _ID = "_id";
		/**
		 * POST_TYPE is stored as "type", and STATE further down is stored as "sending".
		 */
		public static final String POST_TYPE = "type";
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
		public static final String VIDEO_URL = "video_url";
		public static final String VIDEO_THUMB = "video_thumb";
		public static final String VIDEO_DURATION = "video_duration";
		public static final String VIDEO_SIZE = "video_size";
		public static final String VIDEO_LENGTH = "video_length";
		public static final String LIVE_CONTENT = "live_content";
		public static final String LIVE_ID = "live_id";
		public static final String LIVE_KUPLAY_ID = "live_kuplay_id";
		public static final String LIVE_SHARE_URL = "live_share_url";
		public static final String STATE = "sending";
		public static final String FLAG = "flag";
		public static final String IS_COOL = "is_cool";
		public static final String IS_SAVED = "is_saved";
		public static final String IS_COMMENT = "is_comment";
		public static final String SHARE_MAP = "share_map";
		public static final String INSERT_TIME = "insert_time";
	}

	/**
	 * Passes TABLE_NAME together with the column and value to DBHelper.updateTableWithColumn, so
	 * callers do not need to give the table name.
	 */
	public static void updatePostTableWithColumn(final SQLiteDatabase db, String column, String value) {
		DBHelper.updateTableWithColumn(db, TABLE_NAME, column, value);
	}

	/**
	 * The int version hands the same arguments to DBHelper.updateTableWithIntColum.
	 */
	public static void updatePostTableWithIntColumn(final SQLiteDatabase db, String column, int value) {
		DBHelper.updateTableWithIntColum(db, TABLE_NAME, column, value);
	}

	/**
	 * Returns, for example, "post_user_table.uid" for "uid", which keeps the name unambiguous in
	 * joins.
	 */
	public static String getQueryColumn(String originalName) {
		return TablePost.TABLE_NAME + "." + originalName;
	}


}
