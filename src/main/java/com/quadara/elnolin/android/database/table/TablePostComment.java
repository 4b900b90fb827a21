/*
 * Defines the table_post_comment SQLite table, with its content URI, a column-qualifying helper
 * and two CREATE methods that build different schemas. Whichever method created the table decides
 * whether origin_comment exists. A query naming ORIGIN_COMMENT fails with "no such column" on a
 * table built by creatTable.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TablePostComment {
	public static final String TABLE_NAME = "table_post_comment";
	public static final Uri CONTENT_URI = Uri.withAppendedPath(
			DataProvider.CONTENT_URI, TABLE_NAME);

	/**
	 * Builds 15 columns: image_url comes after to_profile_name, and origin_comment (TEXT) comes
	 * last.
	 */
	public static void createTable(final SQLiteDatabase db) {
		final String SQL_CREATE_LIST_TABLE = "CREATE TABLE " + TABLE_NAME
				+ " ( " + Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Column.ID + " BIGINT NULL, " + Column.POST_ID + " BIGINT NULL, "
				+ Column.UID + " BIGINT NULL, " + Column.NAME + " TEXT NULL, "
				+ Column.PROFILE + " TEXT NULL, "
				+ Column.CREATE_TIME + "  BIGINT NULL, " + Column.CONTENT
				+ " TEXT NULL, " + Column.TO_PROFILE_NAME
				+ " TEXT NULL, " + Column.IMAGE_URL
				+ " TEXT NULL, " + Column.TO_USER
				+ " BIGINT NULL, " + Column.POST_UID + " BIGINT NULL, "
				+ Column.FLAG + " INT NULL, " + Column.TYPE + " INT NULL,"
				+ Column.ORIGIN_COMMENT + " TEXT NULL "
				+ " ); ";

		db.execSQL(SQL_CREATE_LIST_TABLE);
	}
	
	/**
	 * Builds 14 columns with no origin_comment, and image_url placed right after profile. The
	 * other types match createTable.
	 */
	public static void creatTable(final SQLiteDatabase db) {
		final String SQL_CREATE_LIST_TABLE = "CREATE TABLE " + TABLE_NAME
				+ " ( " + Column._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Column.ID + " BIGINT NULL, " + Column.POST_ID + " BIGINT NULL, "
				+ Column.UID + " BIGINT NULL, " + Column.NAME + " TEXT NULL, "
				+ Column.PROFILE + " TEXT NULL, "
				+ Column.IMAGE_URL + " TEXT NULL, "
				+ Column.CREATE_TIME + "  BIGINT NULL, " + Column.CONTENT
				+ " TEXT NULL, " + Column.TO_PROFILE_NAME
				+ " TEXT NULL, " + Column.TO_USER
				+ " BIGINT NULL, " + Column.POST_UID + " BIGINT NULL, "
				+ Column.FLAG + " INT NULL, " + Column.TYPE + " INT NULL "
				+ " ); ";

		db.execSQL(SQL_CREATE_LIST_TABLE);
	}
	
	/**
	 * Returns, for example, "table_post_comment.post_id" for "post_id".
	 */
	public static String getQueryColumn(String originalName) {
		return TablePostComment.TABLE_NAME + "." + originalName;
	}
	
	
	
	public static class Column {
		public static final String _ID = "_id";
		public static final String ID = "id";
		public static final String POST_ID = "post_id";
		public static final String UID = "uid";
		public static final String NAME = "name";
		public static final String PROFILE = "profile";
		public static final String CREATE_TIME = "create_time";
		public static final String CONTENT = "content";
		public static final String TO_PROFILE_NAME = "to_profile_name";
		public static final String IMAGE_URL = "image_url";
		public static final String TO_USER = "to_user";
		public static final String POST_UID = "post_uid";
		public static final String FLAG = "flag";
		public static final String TYPE = "type";
		public static final String ORIGIN_COMMENT = "origin_comment";


	}
}
