/*
 * Names the emoticon_type table, builds its provider URI and lists its column names; it declares
 * no SQL.
 */
package com.quadara.elnolin.android.database.table;

import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableEmoticonType {
	public static final String TABLE_NAME = "emoticon_type";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI
			.buildUpon().appendPath(TABLE_NAME).build();
	
	public static class Column {
		
		public static final String _ID = "_id";

		public static final String TYPE_ID = "type_id";
		
		/**
		 * NAME maps to "type_name", not "name", so it does not collide with the name column of
		 * TableEmoticon in a join.
		 */
		public static final String NAME = "type_name";
		
		public static final String ICON = "icon";
		
		public static final String IS_NEW = "is_new";

		public static final String PASTE = "paste";

		public static final String SETTING_PATH = "setting_path";

		public static final String TIMESTAMP = "timestamp";
		
		public static final String TINY_ICON= "tiny_icon";
		
		/**
		 * The stored column name is "detail_imge", spelled as written here.
		 */
		public static final String DETAIL_IMAGE="detail_imge";

		public static final String STATE = "state";
		
		public static final String DETAIL_ABOUT = "detail_about";
		
		public static final String INTRO = "intro";
		
	}
}
