/*
 * Holds input for raising a game's play count: a Request with a gid and an increaseCount, set
 * through setRequest, and a total play count kept separately in mPlayCount.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

public class IncreaseGameCountRequest extends BaseRequest {
	
	private Request mRequest;
	private int mPlayCount;

	public void setRequest(Request request) {
		mRequest = request;
	}

	public void setTotalPlaycount(int playcount) {
		this.mPlayCount = playcount;
	}

	@Override
	protected void doRequest() {

	}

	public static class Request {
		private double gid;
		private int increaseCount;
		public double getGid() {
			return gid;
		}
		public void setGid(double gid) {
			this.gid = gid;
		}
		public int getIncreaseCount() {
			return increaseCount;
		}
		public void setIncreaseCount(int increaseCount) {
			this.increaseCount = increaseCount;
		}

	}


}
