/*
 * Saves profile edits through the v2 service and, when they are accepted, copies name, birthday,
 * bio and gender into the local copies of the current user's profile. These copies are the
 * YogrterManager full user, the PeopleCache entry with its change notice, and the name and
 * birthday kept by accountUtils. setRequest must run first.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.StatusResponse;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.manager.YogrterManager;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateProfileRequest extends BaseRequest
{
	private Profile.ExtendReq request;

	public void setRequest(Profile.ExtendReq request)
	{
		this.request = request;
	}

	@Override
	protected void doRequest()
	{
		Call<StatusResponse> call = mServiceV2.updateProfile(request);
		try
		{
			Response<StatusResponse> response1 = call.execute();
			// A non-200 status calls failure. A 200 that the inherited response check rejects ends
			// here without calling success.
			if(response1.code() == 200)
			{
				if(response(response1))
				{
					Profile.Extend extend = YogrterManager.getInstance().getFullUser(UtilsFactory.accountUtils().getUid());
					// With no cached full user, a fresh Extend holding only the parsed uid is
					// built so the edited fields are still stored. Long.valueOf throws
					// NumberFormatException if the uid string is not numeric.
					if(extend == null)
					{
						extend = new Profile.Extend();
						extend.setUid(Long.valueOf(UtilsFactory.accountUtils().getUid()));
					}
					extend.setName(request.getName());
					extend.setBirthday(request.getBirthday());
					extend.setBio(request.getBio());
					extend.setGender(request.getGender());

					YogrterManager.getInstance().putFullUser(extend);
					// The profile screens read PeopleCache, which keeps its own copy.
					PeopleCache people = PeopleCache.getInstance(mAppContext);
					Profile.Extend cached = people.getFromDBCache(UtilsFactory.accountUtils().getUid(), false);
					if (cached != null) {
						cached.setName(request.getName());
						cached.setBirthday(request.getBirthday());
						cached.setBio(request.getBio());
						cached.setGender(request.getGender());
						people.changeNotify(UtilsFactory.accountUtils().getUid(), cached);
					}
					// Only the name and birthday are mirrored into accountUtils; the bio and
					// gender live only in the profile copies.
					UtilsFactory.accountUtils().setProfileBirthday(request.getBirthday());
					UtilsFactory.accountUtils().setProfileName(request.getName());
					success();
				}
			}
			else
			{
				failure();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			failure();
		}
	}
}
