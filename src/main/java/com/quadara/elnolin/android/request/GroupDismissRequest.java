/*
 * Dismisses a group and, once the server agrees, clears its local traces. The group is passed to
 * GroupCache.dismissGroup, removed from the account's MyGroupCache, its chat list cache is emptied
 * and its conversation entry is taken out of MessageListCache. A failed call leaves all of these
 * as they were.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.matches.MessageBean;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

public class GroupDismissRequest extends BaseRequest {

	private GroupOperationBean mRequest;
	private String mUid;

	public GroupDismissRequest() {
	}

	public void setRequest(GroupOperationBean request) {
		mRequest = request;
		// The account uid is captured when the request is set, not when it runs.
		mUid = UtilsFactory.accountUtils().getUid();
	}

	@Override
	protected void doRequest() {
		try {
			if (response(mServiceV2.dismissGroup(mRequest).execute())) {
				GroupCache.getInstance(mAppContext).dismissGroup(mRequest.getGroup_id());
				MyGroupCache.getCache(mAppContext, mUid).remove(mRequest.getGroup_id());
				ChatListCache listCache = null;
				// A null return means no chat list cache exists for this group, so there is
				// nothing to clear.
				if ((listCache = ChatListCache.getListCache(mRequest.getGroup_id(), mUid)) != null) {
					listCache.clear();
				}
				MessageBean messageBean = MessageListCache.getInstance(mAppContext, mUid).get(mRequest.getGroup_id());
				if (messageBean != null) {
					MessageListCache.getInstance(mAppContext, mUid).remove(messageBean);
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
