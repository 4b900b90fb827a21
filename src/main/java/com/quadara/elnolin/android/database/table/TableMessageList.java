/*
 * Defines the message_list SQLite table, which has one row per conversation. It holds the table
 * name, a content URI under DataProvider, the CREATE statement and the column-name constants. Code
 * that reads or writes rows should use the Column constants, because several of them differ from
 * the column names they stand for.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableMessageList {
	public static final String TABLE_NAME = "message_list";
	public static final Uri CONTENT_URI = Uri.withAppendedPath(DataProvider.CONTENT_URI, TABLE_NAME);

	public static void createTable(final SQLiteDatabase db) {
		// Plain CREATE TABLE with no IF NOT EXISTS, so execSQL throws if message_list already
		// exists. The flag-like columns are TEXT, so whatever strings callers write are stored and
		// compared as text.
		final String SQL_CREATE_LIST_TABLE = "CREATE TABLE " + TABLE_NAME + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Column.ID + " TEXT NULL, "
				+ Column.NAME + " TEXT NULL, "
				+ Column.ICON + " TEXT NULL, "
				+ Column.TIMESTAMP + " INT NULL, "
				+ Column.IS_GROUP + " TEXT NULL, "
				+ Column.GROUP_MANAGER + " TEXT NULL, "
				+ Column.HAS_SEND_MESSAGE + " TEXT NULL, "
				+ Column.LAST_MESSAGE_TYPE + " TEXT NULL, "
				+ Column.LAST_MESSAGE + " TEXT NULL, "
				+ Column.OWNUID + " TEXT NULL, "
				+ Column.ADMIN_JSON + " TEXT NULL, "
				+ Column.TARGET_UID + " TEXT NULL, "
				+ Column.UNREAD_NUMBER + " INTEGER NULL, "
				+ Column.HAS_RECEIVE_MESSAGE + " TEXT NULL, "
				+ Column.REMOVED + " TEXT NULL, "
				+ Column.READ_ID + " INT NULL, "
				+ Column.SHOW_NOTIFY + " TEXT NULL, "
				+ Column.LAST_TYPE + " TEXT NULL "
				+ " ); ";

		db.execSQL(SQL_CREATE_LIST_TABLE);
	}

	public static class Column {
		public static final String _ID = "_id";
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String ICON = "icon";
		public static final String TIMESTAMP = "timestamp";
		public static final String IS_GROUP = "is_group";
		public static final String GROUP_MANAGER = "group_manager";
		/**
		 * HAS_SEND_MESSAGE writes to the column "is_matches", and OWNUID below writes to "my_uid",
		 * so the constant names do not match the stored names.
		 */
		public static final String HAS_SEND_MESSAGE = "is_matches";
		public static final String LAST_MESSAGE_TYPE = "message_type";
		public static final String LAST_MESSAGE = "message";
		public static final String OWNUID = "my_uid";
		public static final String ADMIN_JSON = "admin_json";
		public static final String TARGET_UID = "targetUid";
		public static final String UNREAD_NUMBER = "unread_number";
		public static final String HAS_RECEIVE_MESSAGE = "owner_has_receive_message";
		public static final String REMOVED = "has_removed";
		public static final String READ_ID = "read_id";
		public static final String SHOW_NOTIFY = "show_notify";
		/**
		 * LAST_TYPE ("last_message_type") is a separate column from LAST_MESSAGE_TYPE
		 * ("message_type"), and the two hold independent values.
		 */
		public static final String LAST_TYPE = "last_message_type";
	}
}
