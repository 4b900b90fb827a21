/*
 * Defines the people SQLite table of user profiles: its name, content URI, CREATE statement, a
 * statement that removes rows sharing a uid, and a column-qualifying helper. uid is the table's
 * key. Counters such as liked_count and viewed_count are TEXT, while the follower, post and level
 * figures are INT.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TablePeople {
	public static final String TABLE_NAME = "people";
	public static final Uri CONTENT_URI = Uri.withAppendedPath(
			DataProvider.CONTENT_URI, TABLE_NAME);

	public static void createTable(final SQLiteDatabase db) {
		// uid is TEXT PRIMARY KEY NOT NULL, so a second plain insert with the same uid fails. _id
		// here is an ordinary INTEGER column, not a key.
		final String SQL_CREATE_LIST_TABLE = "CREATE TABLE " + TABLE_NAME
				+ " ( " + Column._ID + " INTEGER " + ", " + Column.UID
				+ " TEXT PRIMARY KEY NOT NULL" + ", " + Column.BIRTHDATE
				+ " TEXT NULL, " + Column.CHALLENGE_COUNT + " TEXT NULL, "
				+ Column.DISTANCE + " TEXT NULL, " + Column.GENDER
				+ " TEXT NULL, " + Column.LIKED + " TEXT NULL, "
				+ Column.LIKED_COUNT + " TEXT NULL, " + Column.NAME
				+ " TEXT NULL, " + Column.PROFILE_IMG_URL + " TEXT NULL, "
				+ Column.VIEWED_COUNT + " TEXT NULL, " + Column.ABOUT_ME
				+ " TEXT NULL, " + Column.LIKED_YOU + " TEXT NULL, "
				+ Column.REFRESH_TIME + " TEXT NULL," + Column.POPULARITY
				+ " TEXT NULL, " + Column.LAST_ACTIVE + " INT NULL, "
				+ Column.NID + " TEXT NULL," + Column.TAGS + " TEXT NULL,"
				+ Column.FOLLOWER_NUMBER + " INT NULL,"
				+ Column.FOLLOWING_NUMBER + " INT NULL," + Column.POST_NUMBER
				+ " INT NULL," + Column.MY_LEVEL + " INT NULL,"
				+ Column.MY_SCORE + " INT NULL," + Column.BKG_IMAGE_ID
				+ " INT NULL," + Column.BKG_IMAGE_URL + " TEXT NULL,"
				+ Column.GROUP_LIST_JSON + " TEXT NULL, " + Column.TOP_FANS
				+ " TEXT NULL, " + Column.VERSIONCODE + " INT NULL, "
				+ Column.UNLIKE_TIME + " INT NULL, " + Column.INSERT_TIME
				+ " BIGINT NULL " + " ); ";

		db.execSQL(SQL_CREATE_LIST_TABLE);
	}

	/**
	 * For each uid that appears more than once, keeps the row with the smallest _id and deletes
	 * the rest. For example, rows (_id 1, uid a), (_id 4, uid a) and (_id 2, uid b) lose only _id
	 * 4. Uids that appear once are never touched.
	 */
	public static void deleteDuplicateTable(final SQLiteDatabase db) {
		final String SQL_DELETE = "Delete from " + " " + TABLE_NAME + " WHERE "
				+ Column.UID + " IN (SELECT " + Column.UID + " FROM "
				+ TABLE_NAME + " GROUP BY " + Column.UID
				+ " having  COUNT(uid)>1) " + "AND " + Column._ID
				+ " NOT IN ( SELECT  MIN(" + Column._ID + ") from "
				+ TABLE_NAME + " GROUP BY " + Column.UID
				+ " having  COUNT(uid)>1)";
		db.execSQL(SQL_DELETE);
	}

	/**
	 * Prefixes a column with the table, for example "uid" becomes "people.uid", so joins with
	 * tables that also have uid can tell the columns apart.
	 */
	public static String getQueryColumn(String originalName) {
		return TablePeople.TABLE_NAME + "." + originalName;
	}

	public static class Column {
		public static final String _ID = "_id";
		public static final String UID = "uid";
		public static final String BIRTHDATE = "birthdate";
		public static final String CHALLENGE_COUNT = "challenge_count";
		public static final String DISTANCE = "distance";
		public static final String GENDER = "gender";
		public static final String LIKED = "liked";
		public static final String LIKED_COUNT = "liked_count";
		public static final String NAME = "name";
		public static final String PROFILE_IMG_URL = "profile_img_url";
		public static final String VIEWED_COUNT = "viewed_count";
		public static final String ABOUT_ME = "about_me";
		public static final String LIKED_YOU = "liked_you";
		public static final String REFRESH_TIME = "refresh_time";
		/**
		 * POPULARITY is stored under the column "quiz_profile".
		 */
		public static final String POPULARITY = "quiz_profile";
		public static final String LAST_ACTIVE = "last_active";
		public static final String NID = "nid";
		public static final String TAGS = "tags";
		/**
		 * FOLLOWER_NUMBER is stored as "follow_number" and FOLLOWING_NUMBER as "followed_number".
		 */
		public static final String FOLLOWER_NUMBER = "follow_number";
		public static final String FOLLOWING_NUMBER = "followed_number";
		public static final String POST_NUMBER = "post_count";
		public static final String MY_LEVEL = "my_level";
		public static final String MY_SCORE = "my_score";
		public static final String BKG_IMAGE_ID = "bkgImgid";
		public static final String BKG_IMAGE_URL = "bkgUrl";
		public static final String GROUP_LIST_JSON = "group_list_json";
		public static final String TOP_FANS = "topFansArray";
		public static final String VERSIONCODE = "versioncode";
		public static final String UNLIKE_TIME = "unlike_time";
		public static final String INSERT_TIME = "insert_time";

	}
}
