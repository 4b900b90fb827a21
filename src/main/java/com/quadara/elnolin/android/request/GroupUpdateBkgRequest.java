/*
 * Sends a background-only group update with no media part. On success the group's bean is taken
 * from GroupCache through getFromDBCache, only its background id is replaced, and the bean is put
 * back under the same id. Its other fields keep their cached values, and a failed call changes
 * nothing.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.group.Group;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.GroupCache;

import java.io.IOException;

import retrofit2.Response;

/**
 * Sends a group's new background (group id and background id only) and keeps it in the cached group.
 */
public class GroupUpdateBkgRequest extends BaseRequest {

	private Group.UpdateReq mRequest;

	public void setRequest(Group.UpdateReq request) {
		mRequest = request;
	}

	@Override
	protected void doRequest() {
		try {
			Response<DataResponse<Group.UpdateRsp>> response = mServiceV2.updateGroup(mRequest, null).execute();
			if (response(response)) {
				GroupFullBean cacheData = GroupCache.getInstance(mAppContext).getFromDBCache(mRequest.getGroup_id(), false);
				cacheData.setBkgImgid(mRequest.getBkgImgid());
				GroupCache.getInstance(mAppContext).put(mRequest.getGroup_id(), cacheData);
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
