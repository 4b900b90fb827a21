/*
 * Names the emoticon table, builds its provider URI from DataProvider.CONTENT_URI and lists the
 * column-name strings that queries and ContentValues keys against it use. No SQL is declared here.
 */
package com.quadara.elnolin.android.database.table;

import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableEmoticon {
	public static final String TABLE_NAME = "emoticon";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI
			.buildUpon().appendPath(TABLE_NAME).build();
	
	public static class Column {
		
		public static final String _ID = "_id";

		public static final String SYMBOL = "symbol";
		
		public static final String RECENT = "recent";
		
		public static final String NAME = "name";

		public static final String TYPE = "type";

		public static final String PATH = "path";

		public static final String THUMBNAIL = "thumbnail";
		
		public static final String PACKAGE = "package";
	}
}
