/*
 * Revokes admin rights from a group member. set builds the operation bean the same way
 * AssignAsAdminRequest.setAdmin does, and doRequest posts it. On success the member is removed
 * from the cached manager list. An INVALID_ADMIN reply means the server no longer counts them as
 * admin, so they are removed too, but the call still ends in failure(). An INVALID_MEMBER reply
 * shows a toast naming request_name.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.StatusResponse;
import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

public class DenyAdminRequest extends GroupOperationBaseRequest {

	public StatusResponse mStatusResponse;

	/**
	 * Same order as AssignAsAdminRequest.getResponseCode: the status response first, then
	 * mResponse, and otherwise 0.
	 */
	public int getResponseCode() {
		if (mStatusResponse != null) {
			return mStatusResponse.getCode();
		}
		if (mResponse != null) {
			return mResponse.getCode();
		}
		return 0;
	}
	
	public void set(String requestUid , String groupID , String groupName){
		mRequest = new GroupOperationBean();
		mRequest.setRequest_uid(NumberUtils.getLong(requestUid));
		mRequest.setGroup_id(groupID);
		mRequest.setUid(NumberUtils.getLong(UtilsFactory.accountUtils().getUid()));
		mRequest.setGroup_name(groupName);
	}
	
	
	@Override
	protected void doRequest() {
		try {
			if (responseNotToast(mServiceV2.revokeAdmin(mRequest).execute())) {
				GroupCache.getInstance(mAppContext).removeManager(mRequest.getGroup_id(), mRequest.getRequest_uid() + "");
				// The cache is updated first, so it already reflects the change when success()
				// runs.
				success();
			}else if (mResponse != null){
				if (mResponse.getCode() == ExceptionStatus.INVALID_MEMBER.getCode()) {
					UtilsFactory.tools().showToast(mAppContext.getString(R.string.member_not_group, request_name));
				}else if (mResponse.getCode() == ExceptionStatus.INVALID_ADMIN.getCode()) {
					GroupCache.getInstance(mAppContext).removeManager(mRequest.getGroup_id(), mRequest.getRequest_uid() + "");
				}else {
					response(mResponse);
				}
				failure();
			}else {
				failure();
			}
		}  catch (IOException e) {
			e.printStackTrace();
			failure();
		}
	}

}
