/*
 * Abstract base for group requests: it keeps the last data reply for getResponse and offers
 * helpers that copy a GroupInfoBean into local tables. It opts out of location, with needLocation
 * false and withNoLocation true.
 */
package com.quadara.elnolin.android.request;

import android.location.Location;
import android.util.Log;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.StatusResponse;
import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupInfoBean;
import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.base.BaseWithLocationRequest;
import com.quadara.elnolin.android.database.helper.GroupDbHelper;
import com.quadara.elnolin.android.database.helper.GroupMemberDbHelper;
import com.quadara.elnolin.android.database.helper.MessagesListDBHelper;
import com.quadara.elnolin.android.database.helper.MyGroupDbHelper;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class GroupListBaseRequest extends BaseWithLocationRequest{

	protected GroupOperationBean mRequest;
	protected DataResponse<Group.InfoRsp> mResponse;

	@Override
	protected boolean response(StatusResponse response) {
		if (response instanceof DataResponse) {
			// The generic cast is unchecked at runtime, so any DataResponse reaching here is
			// stored and returned by getResponse as an InfoRsp reply.
			mResponse = (DataResponse<Group.InfoRsp>) response;
			return super.dataResponse((DataResponse<?>) response);
		}
		return super.response(response);
	}

	@Override
	public DataResponse<Group.InfoRsp> getResponse() {
		return mResponse;
	}

	public void syncDB(GroupInfoBean info, boolean isNewCache, boolean mustUpdateImage) {
		//更新MessageListDB
		MessagesListDBHelper.getInstance(mAppContext).syncOtherDb(info.getGroup_id(), info.getName(), info.getImageurl(), info.getGroup_uid(),
				UtilsFactory.elnolinMapsUtils().toJson(info.getAdmins()));
		
		//更新groupDB
		GroupDbHelper.getInstance(mAppContext).insertOrUpdateItem(info, mustUpdateImage);
				
		// A membership row is written only for a new cache entry whose member list holds this uid:
		// members [u1, u2] with uid u2 writes it, while uid u3 skips it.
		String uid = UtilsFactory.accountUtils().getUid();
		//更新myGroupDB
		if (isNewCache && info.getMembers() != null && info.getMembers().contains(uid)) {
			MyGroupDbHelper.getInstance(mAppContext).insertOrUpdateItem(info.getGroup_id(), uid);
		}
		
	}
	
	/**
	 * Resets the group's member rows, then inserts or updates one row per member; a null member
	 * list leaves only the reset.
	 */
	public void initMemberDB(GroupInfoBean info) {
		//更新memberDB
		GroupMemberDbHelper.getInstance(mAppContext).initGroupMember(info.getGroup_id(), false);
		if (info.getMembers() != null) {
			// Iterates a copy, so changes to the bean's own list during the loop cannot disturb
			// it.
			CopyOnWriteArrayList<String> members = new CopyOnWriteArrayList<String>(info.getMembers());
			for (String member : members) {
				GroupMemberDbHelper.getInstance(mAppContext).acceptUpdateOrInsertGroupMember(info.getGroup_id(), member);
			}
		
		}
	}
	
	@Override
	public void onGetLocation(Location location) {
		Log.i("Group", "on get Location ? ");

	}

	@Override
	public boolean needLocation() {
		return false;
	}

	@Override
	public boolean withNoLocation() {
		return true;
	}
}
