/*
 * Keeps one user's list of group ids, backed by the group-table rows whose my_uid matches that
 * user, and tells listeners whether the signed-in account owns any of those groups. getCache holds
 * a single instance and swaps it when a different uid is asked for, destroying the old one before
 * building and initialising the new one. Adds, removes and clears are mirrored into the database
 * through GroupDbHelper. Ownership is found by looking each id up in GroupCache and comparing its
 * group_uid with the current account's uid.
 */
package com.quadara.elnolin.android.cache;

import android.content.Context;
import android.database.Cursor;

import co.elnolin.commons.http.group.GroupInfoBean;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.helper.GroupDbHelper;
import com.quadara.elnolin.android.database.table.TableGroup;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.request.GetUserGroupRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class MyGroupCache extends BaseListPresenter<String> {

    /**
     * The one shared instance; getCache replaces it whenever it is asked for a different uid.
     */
    private static MyGroupCache mCache;
    /**
     * The user whose groups this instance holds; it is the my_uid filter when reading and the
     * owner key in every database write.
     */
    private String              uid;

    /**
     * The method is already synchronized on the class, so the inner block re-takes the same
     * monitor and the uid test is simply repeated. Asking for "42" while "7" is held destroys the
     * "7" instance, then builds and initialises a fresh one for "42".
     */
    public static synchronized MyGroupCache getCache(Context context, String uid) {
        if (mCache == null || !mCache.uid.equals(uid)) {
            synchronized (MyGroupCache.class) {
                if (mCache == null || !mCache.uid.equals(uid)) {
                    if (mCache != null) {
                        mCache.destory();
                    }
                    mCache = new MyGroupCache(context, uid);
                    mCache.init();
                }
            }
        }
        return mCache;

    }

    /**
     * Scans the ids in order and stops at the first one the account owns. The id handed to
     * callbacks is that owned id, or the last id scanned when none is owned, or null for an empty
     * list. Callbacks run on the calling thread, and only those implementing MyGroupCallback are
     * told.
     */
    public boolean hasCreatedGroup() {

        List<String> groups = getList();
        boolean has = false;
        String id = null;
        if (groups != null && groups.size() > 0) {
            for (String sid : groups) {
                id = sid;
                if (checkGroup(sid)) {
                    has = true;
                    break;
                }
            }
        }
        if (mCallbacks != null && mCallbacks.size() > 0) {
            for (IListCallback<String> back : mCallbacks) {
                if (back instanceof MyGroupCallback) {
                    ((MyGroupCallback) back).hasCreateGroup(has, id);
                }
            }
        }
        return has;

    }

    /**
     * Both limits come from integer resources. A list at or above max_group is refused with a
     * toast. Otherwise hasCreate becomes 1 if any listed group is owned, else 0, and creation is
     * allowed while it is below max_creator_group. For example, with max_creator_group at 1, one
     * owned group blocks creation; at 2 it never blocks, since hasCreate stops at 1.
     */
    public boolean canCreateGroup() {
        int max_group = mApplicationContext.getResources().getInteger(
                R.integer.max_group);
        int max_creator_group = mApplicationContext.getResources().getInteger(
                R.integer.max_creator_group);
        List<String> list = getList();
        if (list != null && list.size() >= max_group) {
            UtilsFactory.tools().showToast(R.string.dialog_group_member_max_for_user);
            return false;
        }
        int hasCreate = 0;
        if (list != null && list.size() > 0) {
            for (String id : list) {
                if (checkGroup(id)) {
                    hasCreate = 1;
                    break;
                }
            }
        }
        if (hasCreate < max_creator_group) {
            return true;
        }
        UtilsFactory.tools().showToast(R.string.only_create_group);
        return false;
    }

    /**
     * True only when GroupCache yields a bean whose group_uid equals the current account uid; a
     * missing bean or owner counts as not owned.
     */
    private boolean checkGroup(String id) {
        GroupInfoBean bean = GroupCache.getInstance(mApplicationContext)
                .getFromDBCache(id, false);
        if (bean == null || bean.getGroup_uid() == null) {
            return false;
        }
        return bean.getGroup_uid().equals(UtilsFactory.accountUtils().getUid());
    }

    public MyGroupCache(Context context, String uid) {
        super(context);
        this.uid = uid;
    }

    /**
     * A membership test: it returns the key itself when the list holds it, otherwise null.
     */
    @Override
    public String get(String key) {
        synchronized (this) {
            List<String> list = getList();
            if (list != null && list.contains(key)) {
                return key;
            }
        }
        return null;

    }

    @Override
    protected void onAdd(String item) {
        // Records in the database that this uid belongs to the group.
        GroupDbHelper.getInstance(mApplicationContext).setUserGroup(uid, item);
    }

    @Override
    protected void onRemove(String item) {
        GroupDbHelper.getInstance(mApplicationContext).clearUserGroup(uid, item);
        // Re-checks ownership after the row is gone, so listeners learn whether the user still
        // owns a group.
        hasCreatedGroup();
    }

    @Override
    protected void onClear() {
        GroupDbHelper.getInstance(mApplicationContext).clearUserGroup(uid);
    }

    @Override
    public void addAll(List<String> items, boolean notification) {
        super.addAll(items, notification);
        // Ownership is re-evaluated once for the whole batch rather than once per item.
        hasCreatedGroup();

    }

    @Override
    public void add(final String item, boolean notification) {
        super.add(item, notification);
        // Only an owned group triggers a notification, posted to the UI thread with has=true and
        // this id.
        if(checkGroup(item)){
        postUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCallbacks != null && mCallbacks.size() > 0) {
                    for (IListCallback<String> back : mCallbacks) {
                        if (back instanceof MyGroupCallback) {
                            ((MyGroupCallback) back).hasCreateGroup(true, item);
                        }
                    }
                }
            }
        });
        }
    }

    @Override
    protected List<String> readFromDb() {
        List<String> list = new ArrayList<>();
        // Reads just the id column for rows whose my_uid equals this uid.
        Cursor c = mApplicationContext.getContentResolver().query(TableGroup.CONTENT_URI,
                new String[] {
                        "id"
                }, "my_uid = ?", new String[] {
                        uid
                }, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    String id = c.getString(0);
                    list.add(id);
                } while (c.moveToNext());
            }
            c.close();

        }
        // The network refresh starts after the local read; the returned list holds only the rows
        // already stored.
        new GetUserGroupRequest(uid).run();
        return list;
    }

    /**
     * The callback through which ownership results reach listeners.
     */
    public interface MyGroupCallback<T> extends IListCallback<T> {
        void hasCreateGroup(boolean hasGrop, String id);
    }
}
