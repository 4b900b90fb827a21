/*
 * Makes the current user leave a group. setRequest stores the bean and the sequence value and
 * captures the account uid, so it must be called before the request runs. After the server accepts
 * the request, the local traces are removed in turn: the group in MyGroupCache, the group's entry
 * in the message list (its unread count is set to zero and notify is switched off first), the chat
 * rows for this group and user, the member row, and the user's entry in GroupCache.
 */
package com.quadara.elnolin.android.request;

import android.text.TextUtils;

import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.database.helper.ChatGroupDbHelper;
import com.quadara.elnolin.android.database.helper.GroupMemberDbHelper;
import com.quadara.elnolin.android.matches.MessageBean;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

public class QuitGroupByMyselfRequest extends BaseRequest {

    private GroupOperationBean mRequest;
    private String mUid;
    private String mSequece;

    public void setRequest(GroupOperationBean request, String sequece){
        mRequest = request;
        mSequece = sequece;
        mUid = UtilsFactory.accountUtils().getUid();
    }

    @Override
    protected void doRequest() {
        try {
            if (response(mServiceV2.quitGroup(mRequest).execute())){
                // When the uid is empty, all local cleanup is skipped, but success() is still
                // reported.
                if (!TextUtils.isEmpty(mUid)){
                    MyGroupCache.getCache(mAppContext, mUid).remove(mRequest.getGroup_id());
                    MessageBean groupMessage = MessageListCache.getInstance(mAppContext, mUid).get(mRequest.getGroup_id());
                    if (null != groupMessage){
                        groupMessage.setUnReadNumber(0);
                        groupMessage.setShowNotify(false);
                        MessageListCache.getInstance(mAppContext, mUid).remove(groupMessage);
                    }
                    ChatGroupDbHelper.getInstance(mAppContext).deleteByGroupId(mRequest.getGroup_id(), mUid);
                    GroupMemberDbHelper.getInstance(mAppContext).leaveGroupByDelete(mUid,mRequest.getGroup_id());
                    GroupCache.getInstance(mAppContext).removeMember(mRequest.getGroup_id(), mUid);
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


}
