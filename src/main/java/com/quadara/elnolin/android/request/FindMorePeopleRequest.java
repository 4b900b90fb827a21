/*
 * Fetches one page of nearby people from the v2 service, filtered by the gender and age range
 * stored in SharedPref, and caches each returned profile in PeopleCache. It then hands the page's
 * ids to NearByPeopleListManager. offset is the page number. setOffset(1) marks a first load and
 * makes needLocation true, and each page that comes back with a list moves offset on to the next
 * page. mRequest is created only in onGetLocation, so doRequest needs that call to have happened
 * on some load first. haseMoreData then reports what filterPeopleList returned for the last page
 * that kept any ids.
 */
package com.quadara.elnolin.android.request;

import android.location.Location;
import android.text.TextUtils;

import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.account.User;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseUserListRequest;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.framwork.post.NearByPeopleListManager;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class FindMorePeopleRequest extends BaseUserListRequest {

    private final String TAG = getClass().getSimpleName();
    /**
     * Page number sent to the server; 1 means a fresh load, and the first-page behaviour below
     * keys off that value.
     */
    private int offset = 1;
    /**
     * Stays false until a page keeps at least one id; a page that keeps none leaves the previous
     * value untouched.
     */
    private boolean mCanLoadMore = false;
    /**
     * Read once when the request is built; used as the second party in the block check for every
     * returned user.
     */
    private String mUid = UtilsFactory.accountUtils().getUid();

    private User.NearbyReq mRequest;

    public void setOffset(int offset) {
        this.offset = offset;
        // mIsFirstLoad comes from the base class and is true only for page 1, so setOffset(2)
        // after a first load clears it.
        if (offset == 1) mIsFirstLoad = true;
        else mIsFirstLoad = false;
    }

    @Override
    public boolean needLocation() {
        // Only the first page asks for a location; later pages reuse the request object made on
        // the first one.
        return offset == 1;
    }

    @Override
    public void onGetLocation(Location location) {
        // An existing request is kept, not rebuilt, because doRequest overwrites every filter and
        // paging field on each call anyway.
        if (mRequest == null) mRequest = new User.NearbyReq();
    }

    @Override
    protected void doRequest() {
        String gender = SharedPref.read("yogrters_gender", mAppContext);
        // A missing or empty stored gender falls back to UNKNOWN; Gender.valueOf throws
        // IllegalArgumentException for a stored string that matches no constant.
        if (TextUtils.isEmpty(gender)) gender = Gender.UNKNOWN.toString();
        mRequest.setGender(Gender.valueOf(gender));
        int min_age;
        int max_age;
        String minAge = SharedPref.read("yogrters_min_age", mAppContext);
        if (!TextUtils.isEmpty(minAge)) {
            // Integer.parseInt throws NumberFormatException on a non-numeric stored value, and
            // nothing here catches it.
            min_age = Integer.parseInt(minAge);
        } else {
            min_age = mAppContext.getResources().getInteger(R.integer.age_min_limit);
        }
        String maxAge = SharedPref.read("yogrters_max_age", mAppContext);
        if (!TextUtils.isEmpty(maxAge)) {
            max_age = Integer.parseInt(maxAge);
        } else {
            max_age = mAppContext.getResources().getInteger(R.integer.age_max_limit);
        }
        mRequest.setMinAge(min_age);
        mRequest.setMaxAge(max_age);
        // The page size comes from a resource, so each call asks for the same number of people.
        mRequest.setPageSize(mAppContext.getResources().getInteger(R.integer.random_list_query_amount));
        mRequest.setPageNumber(offset);
        Logger.error(TAG, "FindMorePeopleRequest offset=" + offset);
        try {
            // execute() runs the call on the current thread and blocks until the reply or an
            // IOException arrives.
            Response<DataResponse<User.NearbyRsp>> response = mServiceV2.getNearbyPeople(mRequest).execute();
            if (response(response)) {
                if (response.body().getData() != null && response.body().getData().getList() != null) {
                    // Only page 1 clears the manager, so later pages add to the list built so far
                    // instead of replacing it.
                    if (offset == 1) NearByPeopleListManager.getInstance(mAppContext).clear();
                    // Collects kept uids in reply order; it serves both to drop repeats within
                    // this page and as the input to filterPeopleList.
                    List<String> ids = new ArrayList<>();
                    for (Profile.Brief brief : response.body().getData().getList()) {
                        // skip blocked users and duplicates
                        if (!BlockDbHelper.getInstance(mAppContext).isBlockOrBlocked(brief.getUid() + "", mUid))
                            if (!ids.contains(brief.getUid() + "")) {
                                PeopleCache.getInstance(mAppContext).savePeopleList(brief.getUid() + "", brief.getName(), brief.getBirthday(), brief.getDistance(), brief.getGender(), brief.getAvatar(), brief.getBio());
                                ids.add(brief.getUid() + "");
                            }
                    }
                    // If every entry was blocked or repeated, filterPeopleList is not called and
                    // mCanLoadMore keeps its old value.
                    if (ids.size() > 0)
                        mCanLoadMore = NearByPeopleListManager.getInstance(mAppContext).filterPeopleList(ids, false);
                    // Advances whenever a list came back, even one where every entry was filtered
                    // out; for example, page 1 with any list makes the next call ask for page 2.
                    offset++;
                }
                // Success is also reported when the data or its list is null; in that case offset
                // does not move, so the next call asks for the same page again.
                success();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }

    public boolean haseMoreData() {
        return mCanLoadMore;
    }

}
