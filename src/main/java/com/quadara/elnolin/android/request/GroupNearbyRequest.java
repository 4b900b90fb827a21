/*
 * Fetches groups near a location, paged by offset. It asks for a location first, and onGetLocation
 * copies the coordinates into the request set by setRequest, so that request must be set before
 * the location arrives. Each returned group is converted to a GroupFullBean, put into GroupCache
 * and appended to NearbyGroupCache, which a non-empty first page clears first.
 */
package com.quadara.elnolin.android.request;

import android.location.Location;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupInfoBean;

import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.NearbyGroupCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class GroupNearbyRequest extends GroupListBaseRequest {

	protected DataResponse<Group.NearbyRsp> mNearbyResponse;
	/**
	 * Hides the inherited GroupOperationBean mRequest, which this class leaves unset.
	 */
	protected Group.NearbyReq mRequest;

	public void setRequest(Group.NearbyReq request) {
		mRequest = request;
	}

	@Override
	protected void doRequest() {
		try {
			Response<DataResponse<Group.NearbyRsp>> response = mServiceV2.getNearbyGroup(mRequest).execute();
			if (response(response)) {
				// Kept apart from the inherited mResponse; read it through getNearbyResponse.
				mNearbyResponse = response.body();
				List<GroupInfoBean> list = response.body().getData().getGroupInfoList();
				if (list != null && list.size() > 0) {
					// An empty page, even at offset 0, leaves the nearby cache as it was.
					if (mRequest.getOffset() == 0) {
						NearbyGroupCache.getmInstance(mAppContext).clear();
					}
					List<GroupFullBean> fulls = new ArrayList<>();
					for (GroupInfoBean bean : list) {
						GroupFullBean full = GroupFullBean.createFromGroupInfoBean(bean);
						GroupCache.getInstance(mAppContext).put(bean.getGroup_id(), full);
						fulls.add(full);
					}
					NearbyGroupCache.getmInstance(mAppContext).addAll(fulls, false);
					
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


	public DataResponse<Group.NearbyRsp> getNearbyResponse() {
		return mNearbyResponse;
	}

	@Override
	public void onGetLocation(Location location) {
		super.onGetLocation(location);
		if (mRequest != null) {
			mRequest.setLatitude(location.getLatitude());
			mRequest.setLongitude(location.getLongitude());
		}

	}

	@Override
	public boolean needLocation() {
		return true;
	}

	@Override
	public boolean withNoLocation() {
		return false;
	}


}
