/*
 * Names the yogrters table, its columns and its content URI. No SQL is run here, and
 * getQueryColumn only builds qualified names for queries against the table.
 */
package com.quadara.elnolin.android.database.table;

import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableYogrters {

	public static final String TABLE_NAME = "yogrters";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
			.appendPath(TABLE_NAME).build();

	/**
	 * AGE and BIRTHDATE are separate columns, as are LIKED and LIKED_YOU, so each is written and
	 * read on its own.
	 */
	public static class Column {
		public static final String _ID = "_id";
		public static final String UID = "uid";
		public static final String DISTANCE = "distance";
		public static final String LIKED = "liked";
		public static final String LAST_ACTIVE = "last_active";
		public static final String VIEWED_COUNT = "viewed_count";
		public static final String CHALLENGE_COUNT = "challenge_count";
		public static final String LIKED_COUNT = "liked_count";
		public static final String LIKED_YOU = "liked_you";
		public static final String NAME = "name";
		public static final String AGE = "age";
		public static final String BIRTHDATE = "birthdate";
		public static final String GENDER = "gender";
		public static final String PROFILE_IMG_URL = "profile_img_url";

	}

	/**
	 * e.g. "age" gives "yogrters.age"; the argument is not checked against Column.
	 */
	public static String getQueryColumn(String column) {
		return TABLE_NAME + "." + column;
	}

}
