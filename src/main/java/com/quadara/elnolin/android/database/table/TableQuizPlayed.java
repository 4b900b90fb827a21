/*
 * Names the quiz_played table, whose rows tie a quiz_id and played data to my_uid, and provides
 * its URI and a clearTable that removes all rows.
 */
package com.quadara.elnolin.android.database.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quadara.elnolin.android.database.DataProvider;

public class TableQuizPlayed {
	public static final String TABLE_NAME = "quiz_played";
	public static final Uri CONTENT_URI = DataProvider.CONTENT_URI.buildUpon()
			.appendPath(TABLE_NAME).build();
	public static class Column {
		public static final String _ID = "_id";
		public static final String QUIZ_ID = "quiz_id";
		public static final String PLAYED_DATA = "played_data";
		public static final String MY_UID = "my_uid";
	}
	
	/**
	 * One DELETE with no WHERE clause, so the rows of every my_uid go, not just one user's.
	 */
	public static void clearTable(SQLiteDatabase db) {
        final String clear = "DELETE FROM " + TABLE_NAME + "; ";
        db.execSQL(clear);
    }
}
