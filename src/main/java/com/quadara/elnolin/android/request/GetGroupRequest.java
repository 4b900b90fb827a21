/*
 * Refreshes the groups named in the operation bean. It fetches their info from the v2 service on
 * the current thread and, for each requested id that comes back, updates GroupCache and the member
 * data through initMemberDB. Any requested id the reply leaves out is dismissed locally.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupInfoBean;
import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.GroupCache;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class GetGroupRequest extends GroupListBaseRequest {

    /**
     * mRequest is a field of GroupListBaseRequest; the ids to refresh come from this bean.
     */
    public GetGroupRequest(GroupOperationBean operationBean) {
        mRequest = operationBean;
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Group.InfoRsp>> response = mServiceV2.getGroupInfo(mRequest).execute();
            if (response(response)) {
                // When this list is null, every requested id counts as missing and gets dismissed.
                List<GroupInfoBean> groupInfoBeanList = response.body().getData().getGroupInfoList();
                // Driven by the requested ids, not the reply. For example, asking for [a, b] and
                // getting back only a caches a and dismisses b.
                for (String s : mRequest.getGroup_id_list()) {
                    boolean noThisGroup = true;
                    if (groupInfoBeanList != null) {
                        for (GroupInfoBean item : groupInfoBeanList) {
                            if (item.getGroup_id().equals(s)) {
                                noThisGroup = false;
                                GroupCache.getInstance(mAppContext).put(s, GroupFullBean.createFromGroupInfoBean(item));
                                initMemberDB(item);
                                // Stops at the first reply entry with a matching id, so a
                                // duplicate entry for the same group is ignored.
                                break;
                            }
                        }
                    }
                    if (noThisGroup) {// group missing from the response, remove it locally
                        GroupCache.getInstance(mAppContext).dismissGroup(s);
                    }
                }
                // Reported as success even when some or all of the groups were dismissed.
                success();
            } else failure();
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }
}
