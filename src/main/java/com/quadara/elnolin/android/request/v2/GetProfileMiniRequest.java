/*
 * Fetches short profiles for a batch of user ids in one call and stores them in two places: in
 * miniUser for the caller, and in PeopleCache as partial profiles. setData fills the one shared
 * request object, doRequest sends it, and getUsers reads the list once success has been raised.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.PeopleCache;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class GetProfileMiniRequest extends BaseRequest {

    /**
     * Created once per instance. setData and getRequest both work on this same object, so changes
     * made through either one are sent by the next doRequest.
     */
    private Profile.BatchMiniReq req = new Profile.BatchMiniReq();
    /**
     * Stays null until a reply with a non-null list arrives.
     */
    private List<Profile.Mini> miniUser;

    public void setData(List<Long> uids) {
        req.setUidList(uids);

    }

    public List<Profile.Mini> getUsers() {
        return miniUser;
    }

    public Profile.BatchMiniReq getRequest() {
        return req;
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Profile.BatchMiniRsp>> response = mServiceV2.getProfileMini(req).execute();
            if (response(response)) {
                DataResponse<Profile.BatchMiniRsp> dataResponse = response.body();
                List<Profile.Mini> miniUserList = dataResponse.getData().getMiniList();
                if (miniUserList == null) {
                    failure();
                } else {
                    miniUser = miniUserList;
                    for (Profile.Mini mini : miniUserList) {
                        // Only uid, name and avatar are copied, so the cached entry is a partial
                        // profile, keyed by the uid as a decimal string.
                        Profile.Extend extend = new Profile.Extend();
                        extend.setUid(mini.getUid());
                        extend.setName(mini.getName());
                        extend.setAvatar(mini.getAvatar());
                        PeopleCache.getInstance(mAppContext).put(mini.getUid() + "", extend);
                    }
                    success();
                }
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }

    }
}
