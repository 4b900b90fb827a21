/*
 * Removes another member from a group as an admin through removeGroup. In the bean built by set(),
 * request_uid is the member being removed and uid is the current account. On success, that member
 * is removed from the GroupCache manager and member lists and from the group-member table. On
 * failure, the status is copied into mStatusResponse so callers can read getResponseCode(), and an
 * INVALID_MEMBER code shows its own toast instead of the default handling.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.StatusResponse;
import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.database.helper.GroupMemberDbHelper;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

public class QuitGroupByAdminRequest extends GroupOperationBaseRequest {
    public StatusResponse mStatusResponse;

    /**
     * This returns 0 when no failure status has been stored, for example before the request runs,
     * after it succeeds, or after an IOException.
     */
    public int getResponseCode(){
        int result = 0;
        if (null != mStatusResponse){
            result = mStatusResponse.getCode();
        }
        return result;
    }

    public void set(String request_id, String request_group_id, String request_name) {
        mRequest = new GroupOperationBean();
        mRequest.setRequest_uid(NumberUtils.getLong(request_id));
        mRequest.setGroup_id(request_group_id);
        mRequest.setUid(NumberUtils.getLong(UtilsFactory.accountUtils().getUid()));
        mRequest.setGroup_name(request_name);

    }

    @Override
    protected void doRequest() {

        try {
            // The non-toasting check is used here so that the error message can be chosen below,
            // based on the code.
            if (responseNotToast(mServiceV2.removeGroup(mRequest).execute())) {
                GroupCache.getInstance(mAppContext).removeManager(mRequest.getGroup_id(), "" + mRequest.getRequest_uid());
                GroupCache.getInstance(mAppContext).removeMember(mRequest.getGroup_id(), "" + mRequest.getRequest_uid());
                GroupMemberDbHelper.getInstance(mAppContext).leaveGroupByDelete(String.valueOf(mRequest.getRequest_uid()),mRequest.getGroup_id());
                success();
            } else {
                mStatusResponse = mResponse;
                if (null != mResponse){
                    // An INVALID_MEMBER code gets the member_not_group toast. Any other code goes
                    // through response() for the default handling. Both paths then call failure().
                    if (mResponse.getCode() == ExceptionStatus.INVALID_MEMBER.getCode()){
                        UtilsFactory.tools().showToast(mAppContext.getString(R.string.member_not_group,request_name));
                    } else {
                        response(mResponse);
                    }
                    failure();
                } else {
                    failure();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }


}
