/*
 * Names the chat table, builds its provider URI from DataProvider.CONTENT_URI and lists the column
 * names used for chat messages. Unlike several of the table classes beside it, it declares no SQL.
 */
package com.quadara.elnolin.android.database.table;

import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableChat {
	public static final String TABLE_NAME = "chat";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI
			.buildUpon().appendPath(TABLE_NAME).build();

	public static class Column {

		public static final String _ID = "_id";

		// id for send message
		public static final String MESSAGE_ID = "messages_id";

		public static final String UID = "uid";

		public static final String MY_UID = "my_uid";

		public static final String TYPE = "type";

		/**
		 * The column name is plural, "messages", as is "messages_id" for MESSAGE_ID.
		 */
		public static final String MESSAGE = "messages";

		public static final String TIMESTAMP = "timestamp";

		public static final String MEDIA = "media";

		public static final String MEDIA_TYPE = "media_type";

		public static final String SENDING = "sending";

		public static final String VIDEO_PATH = "video_path";

		public static final String VIDEO_THUMBNAIL_PATH = "thumbnail_path";

		public static final String VIDEO_THUMBNAIL_URL = "thumbnail_url";

		public static final String VIDEO_URL = "video_url";

		public static final String IMAGE_SIZE = "image_size";

		public static final String DURATION = "duration";

		public static final String DICT = "dict";

		public static final String ATTACH_DICT = "attach_dict";

		/**
		 * The constant name and the stored column name differ: NOTIFYUID maps to "has_notify".
		 */
		public static final String NOTIFYUID = "has_notify";

		/**
		 * READ_STATE maps to the column "uploading", so queries must use the constant rather than
		 * a name guessed from it.
		 */
		public static final String READ_STATE = "uploading";

		public static final String GIFT_COINS = "gift_coins";

		public static final String GIFT_NAME = "gift_name";

		public static final String GIFT_URL = "gift_url";

	}

}
