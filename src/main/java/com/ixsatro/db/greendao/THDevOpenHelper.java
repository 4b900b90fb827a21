/*
 * A greenDAO open helper whose onUpgrade does nothing, so a schema version change leaves existing
 * tables and rows as they are.
 */
package com.ixsatro.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixsatro.DaoMaster;

public class THDevOpenHelper extends DaoMaster.OpenHelper {
	public THDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
