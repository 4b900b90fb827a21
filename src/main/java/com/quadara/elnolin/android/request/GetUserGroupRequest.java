/*
 * Syncs a user's cached group list with the groups the server says the user belongs to. Every
 * returned group is written into GroupCache. The id list in MyGroupCache is then diffed against
 * the reply, dropping ids the server no longer lists and adding new ones. Any change writes the
 * refrensh_push preference.
 */
package com.quadara.elnolin.android.request;

import android.util.Log;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupInfoBean;
import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.NumberUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class GetUserGroupRequest extends GroupListBaseRequest {

	private String mUid;

	public GetUserGroupRequest(String uid) {
		mUid = uid;
	}

	@Override
	protected void doRequest() {
		GroupOperationBean request = new GroupOperationBean();
		request.setUid(NumberUtils.getLong(mUid));
		try {
			Response<DataResponse<Group.InfoRsp>> response = mServiceV2.getGroupInfo(request).execute();
			if (response(response)) {
				List<GroupInfoBean> groups = response.body().getData().getGroupInfoList();
				MyGroupCache cache = MyGroupCache.getCache(mAppContext, mUid);
				List<String> thisTime = cache.getList();
				List<String> newTime = new ArrayList<>();
				boolean diff = false;
				if (groups != null && groups.size() > 0) {
					for (GroupInfoBean bean : groups) {
						// remove doubles as the membership test: ids it finds are taken out of
						// thisTime, so what stays there afterwards are cached ids the server
						// dropped. For cache [a, b] and reply [b, c], thisTime ends as [a] and
						// newTime as [c].
						if (!thisTime.remove(bean.getGroup_id())) {
							// not in old group list, need do diff
							if (!newTime.contains("" + bean.getGroup_id())) {
								newTime.add(bean.getGroup_id());
							}
						}
						GroupCache.getInstance(mAppContext).put(bean.getGroup_id(), GroupFullBean.createFromGroupInfoBean(bean));
					}
				}
				// An empty or missing reply leaves every cached id here, so all of them are
				// removed.
				if (thisTime.size() > 0) {
					for (String id : thisTime) {
						cache.remove(id);
					}
					diff = true;
				}
				if (newTime.size() > 0) {
					for (String id : newTime) {
						Log.i("HB", "add group "+id);
						cache.add(id, true);
					}
					diff = true;
				}
				if (diff) {
					SharedPref.write("refrensh_push", "", mAppContext);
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
	
}
