/*
 * Names the draft table, builds its provider URI and lists its column names; it declares no SQL.
 */
package com.quadara.elnolin.android.database.table;

import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableChatDraft {

	public static final String TABLE_NAME = "draft";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI
			.buildUpon().appendPath(TABLE_NAME).build();

	public static class Column {
		
		public static final String _ID = "_id";

		public static final String UID = "uid";
		
		public static final String MY_UID = "my_uid";
		
		public static final String DRAFT = "draft";

		public static final String CLOSE_FOLLOW = "close_follow";

		/**
		 * The stored column name is "firstime", so cursor reads must use this constant.
		 */
		public static final String FIRSTTIME = "firstime";
	}
}
