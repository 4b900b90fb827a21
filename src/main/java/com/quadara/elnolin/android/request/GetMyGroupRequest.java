/*
 * Fetches the user's groups and reconciles them with the locally cached list of group ids. Every
 * group returned is written to GroupCache. Ids missing from the server reply are removed from
 * MyGroupCache, and new ids are added to it. When membership changes, a flag is written to
 * SharedPref before success is reported.
 */
package com.quadara.elnolin.android.request;

import android.util.Log;

import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.server.ServerManager;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.group.GroupInfoBean;
import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupOperationBean;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetMyGroupRequest extends GroupListBaseRequest {

    private String mUid;

    public GetMyGroupRequest() {
        // The uid is captured at construction, so every later doRequest on this object uses that
        // account.
        mUid = UtilsFactory.accountUtils().getUid();
    }

    @Override
    protected void doRequest() {
        GroupOperationBean gob = new GroupOperationBean();
        gob.setUid(NumberUtils.getLong(mUid));
        ServerManager.getService(mAppContext).getMyGroup(gob, new retrofit.Callback<DataResponse<Group.InfoRsp>>() {
            @Override
            public void success(DataResponse<Group.InfoRsp> response, Response r) {
                // Kept in the inherited mResponse before the check, so it is available even when
                // the reply is rejected; a network error sets it to null.
                mResponse = response;
                if(response(response)){
                    List<GroupInfoBean> groupInfoList = response.getData().getGroupInfoList();
                    MyGroupCache myGroupCache = MyGroupCache.getCache(mAppContext, mUid);
                    // Starts as the cached ids; each id the server returns is removed here, so
                    // whatever remains is gone on the server.
                    List<String> toRemove = myGroupCache.getList();
                    List<String> toAdd = new ArrayList<String>();
                    boolean update = false;
                    if(groupInfoList != null && groupInfoList.size() > 0){
                        for (GroupInfoBean bean : groupInfoList){
                            // Example: cached a and b with server b and c leaves a in toRemove and
                            // puts c in toAdd, so update becomes true.
                            if(!toRemove.remove(bean.getGroup_id())){
                                if(!toAdd.contains(bean.getGroup_id()+"")){
                                    toAdd.add(bean.getGroup_id());
                                }
                            }
                            // Every returned group is cached, whether it is new or already known.
                            GroupCache.getInstance(mAppContext).put(bean.getGroup_id(), GroupFullBean.createFromGroupInfoBean(bean));
                        }
                    }

                    if(toRemove.size() > 0){
                        update = true;
                        for (String groupId : toRemove){
                            myGroupCache.remove(groupId);
                        }
                    }

                    if(toAdd.size() > 0) {
                        update = true;
                        for (String groupId : toAdd) {
                            Log.i("HB", "add group " + groupId);
                            myGroupCache.add(groupId, true);
                        }
                    }
                    if(update){
                        // Written only when membership changed; an unchanged list leaves it
                        // untouched.
                        SharedPref.write("refrensh_push", "", mAppContext);
                    }
                    GetMyGroupRequest.this.success();
                }else{
                    GetMyGroupRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mResponse = null;
                GetMyGroupRequest.this.failure();
            }
        });
    }
}
