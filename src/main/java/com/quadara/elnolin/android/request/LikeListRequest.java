/*
 * Holds a like-list query with the uid, paging, user type and coordinates, plus the shape of the
 * users in the reply. A location is needed only for the first page, when offset is zero or below.
 * onGetLocation writes that location into the request, so setRequest must be called first.
 */
package com.quadara.elnolin.android.request;

import android.location.Location;

import com.quadara.elnolin.android.base.BaseUserListRequest;

import java.util.List;

public class LikeListRequest extends BaseUserListRequest {
	private Request mRequest;

	public void setRequest(Request request) {
		mRequest = request;
	}

	@Override
	public void onGetLocation(Location loc) {
		mRequest.lat = loc.getLatitude();
		mRequest.lon = loc.getLongitude();
	}

	@Override
	public boolean needLocation() {
		// Offset 0 asks for a location; offset 20 does not.
		return mRequest.offset <=0;
	}

	@Override
	protected void doRequest() {
	}

	public static class Request {
		public long uid;
		public int offset;
		public int limit;
		public int usertype;
		public double lat;
		public double lon;
	}

	public static class Response {
		public List<User> user_list;

		public static final class User {
			public long uid;
			public String image;
			public String gender;
			public  String birthday;
			public String name;
			public double distance;
			public int type;
			public boolean likeyou;
			public boolean liked;
		}
	}

	@Override
	public boolean withNoLocation() {
		return false;
	}
}
