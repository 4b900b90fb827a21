/*
 * Keeps one shared list of nearby user uids backed by the TableYogrters provider. The list loads
 * from the column named in selectStr, filterPeopleList merges new uids in, and onAdd writes each
 * added uid back through YogrtersDBHelper. remove changes only the in-memory list, and clear calls
 * delete with no selection.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadara.elnolin.android.database.helper.YogrtersDBHelper;
import com.quadara.elnolin.android.database.table.TableYogrters;
import com.quadara.elnolin.android.utils.AppMode;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class NearByPeopleListManager extends BasePeopleListManager {
	private static NearByPeopleListManager mInstance;

	private NearByPeopleListManager(Context context) {
		super(context);

	}

	public static NearByPeopleListManager getInstance(Context context) {
		if (mInstance == null) {
			// Locks on PostNearByPresenter.class, the same object that
			// PostCoolListManager.getInstance locks on.
			synchronized (PostNearByPresenter.class) {
				if (mInstance == null) {
					mInstance = new NearByPeopleListManager(context);
				}
			}
		}
		return mInstance;
	}

	@Override
	protected Cursor read() {
				Cursor cursor = mApplicationContext.getContentResolver()
						.query(TableYogrters.CONTENT_URI, selectStr, null,
								null, null);
				return cursor;
	}

	/**
	 * 去重返回手否有新数据进来
	 * @param list
	 * @return
	 */
	public boolean filterPeopleList(List<String> list, boolean head) {
		// Keeps only uids not already listed: with current [b] and list [a, b, c], a and c are
		// kept, b is skipped and logged only outside release mode, then addAll([a, c], head) runs
		// and true is returned. An empty list still reaches addAll with an empty batch, and false
		// is returned.
		synchronized (this) {
			List<String> uids = getList();
			List<String> filteredNearbyUsers = new ArrayList<>();
			if (uids != null) {
				for (String uid : list) {
					if (!uids.contains(uid)) {
						filteredNearbyUsers.add(uid);
					} else {
						if (UtilsFactory.build().getAppMode() != AppMode.APP_PROD_RELEASE_MODE) {
							Logger.error("去重", "remove =" + uid);
						}
					}
				}
			}
			addAll(filteredNearbyUsers, head);
			return filteredNearbyUsers.size() > 0;
		}

	}

	/**
	 * Projection used by read: the single column that TableYogrters.getQueryColumn gives for uid.
	 */
	public String[] selectStr = { TableYogrters
			.getQueryColumn("uid") };



	@Override
	protected void onAdd(String t) {
				ContentValues cv = new ContentValues();
				cv.put("uid", t);
				YogrtersDBHelper.getInstance(mApplicationContext)
						.insertOrUpdateItem(cv, t);
	}

	@Override
	protected void onRemove(String t) {
	}

	@Override
	protected void onClear() {
				String where = null;
				String[] selectionArgs = null;
				mApplicationContext.getContentResolver().delete(
						TableYogrters.CONTENT_URI, where, selectionArgs);
	}
}
