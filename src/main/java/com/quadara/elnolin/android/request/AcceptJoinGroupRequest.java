/*
 * Accepts a pending request to join a group and mirrors the result locally. When the server
 * accepts, or reports the requester is already a member, the requester is stored as an accepted
 * member in the group-member table and added to the group cache before success(). A request the
 * server says was already handled is deleted from that table, and every other path ends in
 * failure().
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.enums.ExceptionStatus;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.database.helper.GroupMemberDbHelper;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

public class AcceptJoinGroupRequest extends GroupOperationBaseRequest {

	@Override
	protected void doRequest() {
		try {
			// A false result is sorted by the error code in mResponse; with no mResponse at all
			// the request just fails.
			if (responseNotToast(mServiceV2.acceptGroup(mRequest).execute())) {
				GroupMemberDbHelper.getInstance(mAppContext).acceptUpdateOrInsertGroupMember(mRequest.getGroup_id() , mRequest.getRequest_uid() + "");
				GroupCache.getInstance(mAppContext).addMember(mRequest.getGroup_id(), String.valueOf(mRequest.getRequest_uid()));
				success();
			}else if (mResponse != null){
				if (mResponse.getCode() == ExceptionStatus.REQUEST_ALREADY_HANDLED.getCode()) {
					// The request no longer needs action, so its local row is removed instead of
					// being marked accepted.
					GroupMemberDbHelper.getInstance(mAppContext).delete(mRequest.getGroup_id() , String.valueOf(mRequest.getRequest_uid()));
					UtilsFactory.tools().showToast(mAppContext.getString(R.string.other_has_handler));
				}else if (mResponse.getCode() == ExceptionStatus.ALREADY_MEMBER.getCode()) {
					GroupMemberDbHelper.getInstance(mAppContext).acceptUpdateOrInsertGroupMember(mRequest.getGroup_id() , mRequest.getRequest_uid() + "");
					GroupCache.getInstance(mAppContext).addMember(mRequest.getGroup_id(), String.valueOf(mRequest.getRequest_uid()));
					UtilsFactory.tools().showToast(mAppContext.getString(R.string.member_in_group, request_name));
					success();
					// Returning here skips the shared failure() below, so this code counts as a
					// success.
					return;
				}else if (mResponse.getCode() == ExceptionStatus.GROUP_LIMITATION.getCode()) {
					UtilsFactory.tools().showToast(mAppContext.getString(R.string.group_number_limit, request_name));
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
