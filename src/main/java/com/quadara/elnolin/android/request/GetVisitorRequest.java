/*
 * Fetches one page of profile visitors, paged by timestamp, and feeds it into the shared visitor
 * list. Each entry is turned into a Profile.Extend in PeopleCache, keyed by its uid as a string,
 * and the ids are appended to VisitorPeopleListManager in reply order. The reply body is kept for
 * getResponse.
 */
package com.quadara.elnolin.android.request;

import android.location.Location;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.base.BaseUserListRequest;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.framwork.post.VisitorPeopleListManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetVisitorRequest extends BaseUserListRequest {
	
	private Request mRequest;
	public DataResponse<Response> mResponse;

	

	public void setRequest(Request request) {
		mRequest = request;
	}	
	
	@Override
	protected void doRequest() {
		try {
			// Fully qualified because the nested Response class below hides retrofit2.Response by
			// that simple name.
			retrofit2.Response<DataResponse<Response>> response = mServiceV2.getVisitors(mRequest).execute();
			if (response(response)) {
				mResponse = response.body();
				// A reply without data or without a profile list still reports success but leaves
				// the visitor list untouched.
				if (mResponse.getData() != null && mResponse.getData().miniProfileList != null) {
					// the first page starts the list again
					if (mRequest.timestamp <= 1) {
						VisitorPeopleListManager.getmInstance(mAppContext).clear();
					}
					List<String> ids = new ArrayList<>();
					for (Response.ProfileMini mini : mResponse.getData().miniProfileList) {
						Profile.Extend profile = new Profile.Extend();
						profile.setUid(mini.uid);
						profile.setName(mini.name);
						profile.setDistance(mini.distance);
						profile.setAvatar(mini.profileImageUrl);
						profile.setFollowed(mini.liked);
						PeopleCache.getInstance(mAppContext).put(mini.uid + "", profile);
						ids.add(mini.uid + "");
					}
					VisitorPeopleListManager.getmInstance(mAppContext).addAll(ids, false);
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

	
	@Override
	public void onGetLocation(Location loc) {
		
	}



	@Override
	public DataResponse<Response> getResponse() {
		return mResponse;
	}

	public static class Request {
		public int limit;
		public long timestamp;
	}

	/**
	 * Page reply: besides the profiles it carries hasMore and nextTimestamp, which the caller
	 * reads through getResponse.
	 */
	public static class Response {
		public List<ProfileMini> miniProfileList;
		public boolean hasMore;
		public long nextTimestamp;

		public static class ProfileMini {
			public String name;
			public boolean liked;
			public long uid;
			public double distance;
			public String profileImageUrl;
		}


	}

}
