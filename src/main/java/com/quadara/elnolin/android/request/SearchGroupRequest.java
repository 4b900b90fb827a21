/*
 * Searches groups synchronously through the V2 service and caches what it finds. doRequest sends
 * the GroupOperationBean given by setRequest and converts each returned GroupInfoBean into a
 * GroupFullBean. Each GroupFullBean is put in GroupCache under its group id before success is
 * reported. An IOException or a rejected response ends in failure with nothing cached.
 */
package com.quadara.elnolin.android.request;

import android.util.Log;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupInfoBean;
import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.GroupCache;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class SearchGroupRequest extends GroupListBaseRequest {

    @Override
    protected void doRequest() {
        Log.i("Group", "start do request about group search");
        try {
            Response<DataResponse<Group.InfoRsp>> response = mServiceV2.getGroupInfo(mRequest).execute();

            if (response(response)) {
                List<GroupInfoBean> groupInfoBeanList = response.body().getData().getGroupInfoList();
                // A null or empty list still counts as success; the cache is left as it was, and
                // no old entries are removed.
                if (groupInfoBeanList != null && groupInfoBeanList.size() > 0) {
                    for (GroupInfoBean groupInfoBean : groupInfoBeanList) {
                        GroupFullBean groupFullBean = GroupFullBean.createFromGroupInfoBean(groupInfoBean);
                        GroupCache.getInstance(mAppContext).put(groupInfoBean.getGroup_id(), groupFullBean);
                    }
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

    protected GroupOperationBean mRequest;

    public void setRequest(GroupOperationBean request) {
        this.mRequest = request;
    }
}
