/*
 * Rejects a join request through rejectGroup, using the mRequest kept by
 * GroupOperationBaseRequest. After the server accepts, the requesting user's pending request for
 * that group is cleared from the group-member table, keyed by request_uid as a string and the
 * group id.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.database.helper.GroupMemberDbHelper;

import java.io.IOException;

public class RejectJoinGroupRequest extends GroupOperationBaseRequest {

    @Override
    protected void doRequest() {
        try {
            if (response(mServiceV2.rejectGroup(mRequest).execute())){
                GroupMemberDbHelper.getInstance(mAppContext).clearRequestOnlyGroup("" + mRequest.getRequest_uid(),
                        mRequest.getGroup_id());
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
