/*
 * A single shared list manager for searched people, holding String entries. Adding and removing
 * store nothing, clearing empties the search-user store through SearchUserDbHelper, and read
 * supplies no cursor.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.Context;
import android.database.Cursor;

import com.quadara.elnolin.android.database.helper.SearchUserDbHelper;

public class SearchPeoleListManager extends BasePeopleListManager {

    private static SearchPeoleListManager mInstance;

    private SearchPeoleListManager(Context context) {
        super(context);
    }

    /**
     * Lazily creates the instance under a class lock. Only the first call's context reaches the
     * constructor.
     */
    public static SearchPeoleListManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PostNearByPresenter.class) {
                if (mInstance == null) {
                    mInstance = new SearchPeoleListManager(context);
                }
            }
        }
        return mInstance;

    }

    @Override
    protected void onAdd(final String o) {

    }

    @Override
    protected void onRemove(final String o) {

    }

    @Override
    protected void onClear() {
        SearchUserDbHelper.getInstance(mApplicationContext).clearSearchUser();
    }

    @Override
    protected Cursor read() {
        return null;
    }
}
