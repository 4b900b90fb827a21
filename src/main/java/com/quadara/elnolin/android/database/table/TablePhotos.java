/*
 * Holds the photos table name, its content URI under DataProvider and the column-name constants
 * for each user photo's id, URL, state and profile flag.
 */
package com.quadara.elnolin.android.database.table;

import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TablePhotos {
	public static final String TABLE_NAME = "photos";
	public static final Uri CONTENT_URI = Uri.withAppendedPath(DataProvider.CONTENT_URI, TABLE_NAME);

	public static class Column {
		public static final String _ID = "_id";
		public static final String UID = "uid";
		public static final String PHOTO_ID = "photo_id";
		public static final String PHOTO_URL = "photo_url";
		public static final String PHOTO_STATE = "photo_state";
		public static final String IS_PROFILE_IMG = "is_profile";
	}
}
