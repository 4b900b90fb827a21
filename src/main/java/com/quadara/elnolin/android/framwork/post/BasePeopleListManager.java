/*
 * Specialises the list presenter to String uids read from a Cursor that subclasses supply through
 * read. readFromDb returns null at once, so getList starts empty. The runnable passed to
 * postThread later takes column 0 of each row and pushes the uids to the front with addAll(data,
 * true), which also queues onAdd for each uid.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePeopleListManager extends BaseListPresenter<String> {

	public BasePeopleListManager(Context context) {
		super(context);
	}

	@Override
	public String get(String uid) {
		if (mList != null && mList.contains(uid)) {
			return uid;
		} else {
			return null;
		}
	}

	@Override
	protected List<String> readFromDb() {
		postThread(new Runnable() {

			@Override
			public void run() {
				Cursor cursor = read();
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						List<String> data = new ArrayList<String>();
						while (true) {
							data.add(cursor.getString(0));
							if (!cursor.moveToNext()) {
								break;
							}
						}
						if (data.size() > 0) {
							addAll(data, true);
						}
					}
					cursor.close();
				}
			}
		});
		return null;
	}

	protected abstract Cursor read();

}
