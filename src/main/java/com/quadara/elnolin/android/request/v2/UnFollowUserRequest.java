/*
 * Unfollows a user through the v2 service and, once the server accepts, adjusts cached counts
 * locally. The target's full profile in YogrterManager loses its followed flag and one follower,
 * and the current account's PeopleCache profile loses one following. setReq must run first, and no
 * success or failure callback is invoked from here.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.account.Account;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.manager.YogrterManager;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

public class UnFollowUserRequest extends BaseRequest
{
	private Account.RevokeBlockReq req;

	public void setReq(long target)
	{
		req = new Account.RevokeBlockReq();
		req.setTarget(target);
	}

	@Override
	protected void doRequest()
	{
		try
		{
			if(response(mServiceV2.unFollowUser(req).execute()))
			{
				Profile.Extend user = YogrterManager.getInstance().
						getFullUser("" + req.getTarget());
				// A target not held by YogrterManager is skipped, so a follower count of 10
				// becomes 9 only when that profile is cached.
				if(user != null)
				{
					user.setFollowed(false);
					user.setFollowerAmount(user.getFollowerAmount() - 1);
					YogrterManager.getInstance().putFullUser(user);
				}
				// The own following count drops by one, as FollowUserRequest raises it.
				String uid = UtilsFactory.accountUtils().getUid();
				PeopleCache peopleCache = PeopleCache.getInstance(mAppContext);
				Profile.Extend profile = peopleCache.getFromDBCache(uid, false);
				if (profile != null) {
					profile.setFollowingAmount(profile.getFollowingAmount() - 1);
					peopleCache.changeNotify(uid, profile);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
