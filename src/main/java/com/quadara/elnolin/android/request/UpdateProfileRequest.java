/*
 * Sends edited profile fields to the service and, when they are accepted, copies them into the
 * cached copy of the current user's profile and into the account settings. The reply body is kept
 * for getStatusResponse and set to null on a network error.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.People2;
import com.quadara.elnolin.commons.http.entity.UpdateProfile;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateProfileRequest extends BaseRequest {
	private UpdateProfile.Request request;
	private DataResponse<People2> mPeopleDataResponse;
	
	public void setRequest(UpdateProfile.Request request) {
		this.request = request;
	}
	@Override
	protected void doRequest() {
		mService.updateProfile(request, new retrofit.Callback<DataResponse<People2>>(){

			@Override
			public void failure(RetrofitError error) {
				mPeopleDataResponse = null;
				UpdateProfileRequest.this.failure();
			}

			@Override
			public void success(DataResponse<People2> body,
								Response raw) {
				mPeopleDataResponse = body;
				if(response(body)){
					String uid = UtilsFactory.accountUtils().getUid();
					PeopleCache people = PeopleCache.getInstance(mAppContext);
					People2 p2 = people.getFromDBCache(uid, false);
					// If the current user is not in the cache, nothing local changes, yet success
					// is still reported.
					if (p2 != null) {
						// The new values come from the request that was sent, not from the People2
						// in the reply.
						p2.setName(request.getName());
						p2.setBirthDate(request.getBirthDate());
						p2.setTags(request.getTags());
						p2.setGender(request.getGender());
						p2.setAboutMe(request.getAboutMe());
						p2.setLastActiveTime(UtilsFactory.timestampUtils().getTime());
						// Name and birthday reach the account settings only when the cached
						// profile was found.
						UtilsFactory.accountUtils().setProfileBirthday(request.getBirthDate());
						UtilsFactory.accountUtils().setProfileName(request.getName());
						// Hands the edited profile back to the cache under the same uid.
						people.changeNotify(uid, p2);
					}
					UpdateProfileRequest.this.success();
				}else{
					UpdateProfileRequest.this.failure();
				}
			}
		});
	}
	
	public DataResponse<People2> getStatusResponse() {
		return mPeopleDataResponse;
	}

}
