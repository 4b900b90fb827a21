/*
 * A location-aware request base that saves user rows through PeopleDBHelper, passing false as the
 * first argument on every insert or update.
 */
package com.quadara.elnolin.android.base;

import com.quadara.elnolin.android.database.helper.PeopleDBHelper;

public abstract class BaseUserListRequest extends BaseWithLocationRequest {

    public boolean mIsFirstLoad;

    public void insertOrUpdate(String userId, String age, String gender, double distance, String signature, String time, boolean needUpdate, boolean showDistance) {
        PeopleDBHelper.getInstance(mAppContext).insertOrUpdateItem(false, userId, age, gender, distance, signature, time, needUpdate, showDistance);
    }
}
