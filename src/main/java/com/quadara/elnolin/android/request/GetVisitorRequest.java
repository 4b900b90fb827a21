package com.quadara.elnolin.android.request;

import android.location.Location;

import co.elnolin.commons.http.DataResponse;

import com.quadara.elnolin.android.base.BaseUserListRequest;

import java.util.List;

public class GetVisitorRequest extends BaseUserListRequest {
	
	private Request mRequest;
	/**
	 * This field is returned as is by getResponse.
	 */
	public DataResponse<Response> mResponse;

	

	public void setRequest(Request request) {
		mRequest = request;
	}	
	
	@Override
	protected void doRequest() {
		
	}

	
	@Override
	public void onGetLocation(Location loc) {
		
	}



	@Override
	public DataResponse<Response> getResponse() {
		return mResponse;
	}

	/**
	 * Page request: at most limit entries, positioned by timestamp.
	 */
	public static class Request {
		public int limit;
		public long timestamp;
	}

	/**
	 * One page of mini profiles. hasMore and nextTimestamp carry the paging state back to the
	 * caller.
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
