/*
 * Sends a group update with an optional media part, both given through setRequest. On success the
 * cached bean from GroupCache takes the request's name, content, tag, owner, background, type name
 * and type id, plus the image url from the reply and a fresh last-request stamp, and is then put
 * back. A failed call changes nothing.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.group.Group;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

import okhttp3.MultipartBody;

import retrofit2.Response;

public class GroupUpdateRequest extends BaseRequest {

	private Group.UpdateReq mRequest;
	private MultipartBody.Part media;

	public GroupUpdateRequest() {
	}

	public void setRequest(Group.UpdateReq request, MultipartBody.Part body) {
		mRequest = request;
		this.media = body;
	}

	@Override
	protected void doRequest() {
		try {
			Response<DataResponse<Group.UpdateRsp>> response = mServiceV2.updateGroup(mRequest, media).execute();
			if (response(response)) {
				GroupFullBean cacheData = GroupCache.getInstance(mAppContext).getFromDBCache(mRequest.getGroup_id(), false);
				cacheData.setImageurl(response.body().getData().getImageurl());
				// The stamp is the account uid, an underscore and the current time in
				// milliseconds.
				cacheData.setLastRequestTime(UtilsFactory.accountUtils().getUid() + "_" + System.currentTimeMillis());
				cacheData.setName(mRequest.getGroup_name());
				cacheData.setContent(mRequest.getContent());
				cacheData.setTag(mRequest.getTag());
				cacheData.setGroup_uid("" + mRequest.getGroup_uid());
				cacheData.setBkgImgid(mRequest.getBkgImgid());
				cacheData.setTypeName(mRequest.getTypeName());
				cacheData.setTypeId(mRequest.getTypeId());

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
