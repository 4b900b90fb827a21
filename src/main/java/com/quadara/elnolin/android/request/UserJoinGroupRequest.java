/*
 * Asks to join a group. Once the server accepts the GroupOperationBean, the current uid is
 * recorded as an applicant of that group in GroupMemberDbHelper. GroupCache is then told of the
 * join request, and success is reported.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.database.helper.GroupMemberDbHelper;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

public class UserJoinGroupRequest extends BaseRequest {

    @Override
    protected void doRequest() {
        try {
            if (response(mServiceV2.joinGroup(mRequest).execute())) {
                // Both local updates run only on an accepted response; a rejection or an
                // IOException leaves them untouched.
                GroupMemberDbHelper.getInstance(mAppContext).addApplyUidToGroupForApp(UtilsFactory.accountUtils().getUid(), mRequest.getGroup_id());
                GroupCache.getInstance(mAppContext).requestJoinGroup(mRequest.getGroup_id());
                success();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }

    public void setRequest(GroupOperationBean request) {
        this.mRequest = request;
    }

    private GroupOperationBean mRequest;
}
