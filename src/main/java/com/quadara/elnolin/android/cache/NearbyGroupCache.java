/*
 * Holds nearby groups as full group beans while the nearby-group table stores only their ids.
 * readFromDb rebuilds the list by reading each stored id and resolving it through GroupCache.
 * Adds, removes and clears become an insert, a delete of matching rows and a delete of the whole
 * table, all through the content resolver. The instance is a lazily created, process-wide
 * singleton.
 */
package com.quadara.elnolin.android.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.database.table.TableGroupNearBy;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

public class NearbyGroupCache extends BaseListPresenter<GroupFullBean> {

    public static volatile NearbyGroupCache mInstance;

    /**
     * Double-checked creation on a volatile field. Only the first caller's context reaches the
     * constructor; contexts from later calls are ignored.
     */
    public static NearbyGroupCache getmInstance(Context mContext) {
        if (mInstance == null) {
            synchronized (NearbyGroupCache.class) {
                if (mInstance == null) {
                    mInstance = new NearbyGroupCache(mContext);
                }
            }
        }
        return mInstance;
    }

    public NearbyGroupCache(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(GroupFullBean item) {
        ContentValues values = new ContentValues();
        // Only the group id is stored; every other field is recovered from GroupCache when the
        // list is read back.
        values.put("id", item.getGroup_id());
        mApplicationContext.getContentResolver().insert(TableGroupNearBy.CONTENT_URI, values);
    }

    @Override
    protected void onRemove(GroupFullBean item) {
        // Deletes the rows whose id matches the bean's group id, converted to a string.
        mApplicationContext.getContentResolver().delete(TableGroupNearBy.CONTENT_URI,
                "id = ?", new String[] {
                        String.valueOf(item.getGroup_id())
                });
    }

    @Override
    protected void onClear() {
        // A null selection deletes every row in the table.
        mApplicationContext.getContentResolver().delete(TableGroupNearBy.CONTENT_URI, null,
                null);
    }

    @Override
    protected List<GroupFullBean> readFromDb() {
        List<GroupFullBean> list = new ArrayList<>();
        Cursor cursor = mApplicationContext.getContentResolver().query(
                TableGroupNearBy.CONTENT_URI, new String[] {
                        "id"
                }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(0);
                    // Ids that GroupCache cannot resolve are skipped, so the list can be shorter
                    // than the table.
                    GroupFullBean bean = GroupCache.getInstance(mApplicationContext).getFromDBCache(
                            id, true);
                    if (bean != null) {
                        list.add(bean);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;

    }

	/**
	 * Returns null for any id, so a lookup by id always misses here.
	 */
	@Override
	public GroupFullBean get(String id) {
		return null;
	}

}
