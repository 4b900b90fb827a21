/*
 * Fetches one page of the current account's followers, 20 per page, and mirrors it into local
 * tables. Each user is upserted into the people table and linked to the account in the fans table,
 * the account's fans-send count in the charm table is set to 0, and observers of both tables are
 * notified. Loading page 1 or lower first clears the fans table, so later pages extend a fresh
 * list.
 */
package com.quadara.elnolin.android.request;

import android.location.Location;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.Gift;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.base.BaseUserListRequest;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.database.helper.FansDbHelper;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TableFans;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class FansListRequest extends BaseUserListRequest {

    private int mPageNumber;
    private long mUid;
    private List<Profile.Brief> mUsers;

    /**
     * The owner uid is read from the current account here, so setData must run before doRequest.
     */
    public void setData(int pageNumber) {
        mPageNumber = pageNumber;
        mUid = NumberUtils.getLong(UtilsFactory.accountUtils().getUid());
    }

    public List<Profile.Brief> getUsers() {
        return mUsers;
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Gift.HistoryRsp>> response = mServiceV2.getFansList(mUid, 20, mPageNumber).execute();
            if (response(response)) {
                mUsers = response.body().getData().getList();
                // An empty or missing page leaves the tables untouched but still reports
                // success(), and getUsers then returns that list or null.
                if(mUsers != null && mUsers.size() > 0){
                    if (mPageNumber <= 1) {
                        FansDbHelper.getInstance(mAppContext).delete();
                    }
                    for (Profile.Brief brief : mUsers) {
                        PeopleDBHelper.getInstance(mAppContext).insertOrUpdateItem(false, brief.getUid() + "", brief.getName(), brief.getBirthday(), brief.getDistance(), brief.getGender().toString(), brief.getAvatar());
                        FansDbHelper.getInstance(mAppContext).insertOrUpdateItem(brief.getUid() + "", mUid + "", 0);
                    }
                    CharmDbHelper.getInstance(mAppContext).updateFansSend((mUid + ""), 0);
                    
                    mAppContext.getContentResolver().notifyChange(TablePeople.CONTENT_URI, null);
                    mAppContext.getContentResolver().notifyChange(TableFans.CONTENT_URI, null);
                }
                success();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }

    }

    @Override
    public boolean needLocation() {
        return mPageNumber <= 1;
    }

    @Override
    public void onGetLocation(Location location) {
        // do nothing
    }

    @Override
    public boolean withNoLocation() {
        return false;
    }
}
