/*
 * Holds gift-list paging input (offset and limit) set through setRequest, and declares the reply
 * shape: a list of gifts, each with id, name, url, coins and flag, plus a hasMore marker.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

import java.util.List;

public class GiftListRequest extends BaseRequest {
	
	private Request mRequest;

	public void setRequest(Request request) {
		mRequest = request;
	}

	@Override
	protected void doRequest() {
	}

	public static class Request {
		public int offset;
		public int limit;	
	}

	public static class Response {
		public List<Gift> giftList;
		public boolean hasMore;

		public static final class Gift {
			public int id;
			public String name;
			public String url;
			public int coins;
			public int flag;

		}


	}

}
