/*
 * Creates a group from a GroupInfoBean with an optional media part and a sequence string, all
 * given through setRequest, which must come before doRequest. On success the server's group id and
 * image url are written into that same bean. The bean is then cached in GroupCache and added to
 * its owner's MyGroupCache list, and getGroupID reads the id back from it.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupInfoBean;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.MyGroupCache;

import java.io.IOException;

import okhttp3.MultipartBody;

import retrofit2.Response;

public class GroupCreateRequest extends BaseRequest {
	
	private Group.CreateReq mRequest;
	private MultipartBody.Part mMedia;
	private String mSequence;
	
	public GroupCreateRequest() {

	}

	public void setRequest(GroupInfoBean group, MultipartBody.Part body, String sequence) {
		mRequest = new Group.CreateReq();
		mRequest.setGroupInfo(group);
		mMedia = body;
		mSequence = sequence;
	}
	
	
	@Override
	protected void doRequest() {
		try {
			Response<DataResponse<Group.CreateRsp>> response = mServiceV2.createGroup(mSequence, mRequest, mMedia).execute();
			if (response(response)) {
				DataResponse<Group.CreateRsp> rsp = response.body();
				mRequest.getGroupInfo().setGroup_id(rsp.getData().getGroup_id());
				mRequest.getGroupInfo().setImageurl(rsp.getData().getImageurl());
				GroupCache.getInstance(mAppContext).put(mRequest.getGroupInfo().getGroup_id(), GroupFullBean.createFromGroupInfoBean(mRequest.getGroupInfo()));
				// Keyed by the bean's group_uid, so the group goes into its owner's list, which
				// need not be the logged-in account's.
				MyGroupCache.getCache(mAppContext, mRequest.getGroupInfo().getGroup_uid()).add(mRequest.getGroupInfo().getGroup_id(), true);
				success();
			} else {
				failure();
			}
		} catch (IOException e) {
			e.printStackTrace();
			failure();
		}
	}

	public String getGroupID() {
		return mRequest.getGroupInfo().getGroup_id();
	}
}
