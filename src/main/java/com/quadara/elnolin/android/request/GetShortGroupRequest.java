/*
 * Looks up one group by the ids in a GroupOperationBean and acts on what the server returns. A
 * non-empty reply is only checked: the current uid, the first group's id and its name must all be
 * non-empty, or failure is reported. An empty or missing list means the first requested group is
 * gone, so updateGroupDismiss and leaveGroupByChangeState are applied to it for the account.
 * Either path then notifies observers of the group table and reports success.
 */
package com.quadara.elnolin.android.request;

import android.text.TextUtils;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupInfoBean;
import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.database.helper.GroupDbHelper;
import com.quadara.elnolin.android.database.helper.MyGroupDbHelper;
import com.quadara.elnolin.android.database.table.TableGroup;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class GetShortGroupRequest extends GroupListBaseRequest {
	
	private String mUid;
	
	public GetShortGroupRequest() {
		// The uid is read once, at construction, and is used only in the non-empty check.
		mUid = UtilsFactory.accountUtils().getUid();
	}
	
	public void setRequest(GroupOperationBean request) {
		mRequest = request;
	}

	@Override
	protected void doRequest() {
		try {
			Response<DataResponse<Group.InfoRsp>> response = mServiceV2.getGroupInfo(mRequest).execute();
			if (response(response)) {
					List<GroupInfoBean> list = response.body().getData().getGroupInfoList();
					if (list != null && list.size() > 0) {
						if (TextUtils.isEmpty(mUid)) {
							failure();
							return;
						}
						GroupInfoBean info = list.get(0);
						if (TextUtils.isEmpty(info.getGroup_id())) {
							failure();
							return;
						}
						if (TextUtils.isEmpty(info.getName())) {
							failure();
							return;
						}
					} else {
						//群不存在
						if (mRequest.getGroup_id_list() != null && mRequest.getGroup_id_list().size() > 0) {
							String groupId = mRequest.getGroup_id_list().get(0);
							GroupDbHelper.getInstance(mAppContext).updateGroupDismiss(groupId, false);
							MyGroupDbHelper.getInstance(mAppContext).leaveGroupByChangeState(groupId, UtilsFactory.accountUtils().getUid());
						}
					}
					mAppContext.getContentResolver().notifyChange(TableGroup.CONTENT_URI, null);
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
