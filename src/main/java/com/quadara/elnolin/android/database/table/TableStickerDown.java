/*
 * Names the sticker_down table and its uid, sticker_id and timestamp columns and builds its
 * content URI; no SQL is run from here.
 */
package com.quadara.elnolin.android.database.table;

import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableStickerDown {
	public static final String TABLE_NAME = "sticker_down";

	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
			.appendPath(TABLE_NAME).build();

	public static class Column {
		public static final String _ID = "_id";
		public static final String UID = "uid";
		public static final String STICKER_ID = "sticker_id";
		public static final String TIMESTAMP = "timestamp";
	}

}
