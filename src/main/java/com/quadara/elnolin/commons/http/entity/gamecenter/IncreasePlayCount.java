/*
 * Request carries an int game id and an int increase, both 0 until set and checked neither for
 * sign nor for overflow. Response has only an empty constructor.
 */
package com.quadara.elnolin.commons.http.entity.gamecenter;

public class IncreasePlayCount {

	public static class Request {
    	private int gid;
    	private int increase;
		public int getGid() {
			return gid;
		}
		public void setGid(int gid) {
			this.gid = gid;
		}
		public int getIncrease() {
			return increase;
		}
		public void setIncrease(int increase) {
			this.increase = increase;
		}
	}
	public static class Response{
		public Response() {

		}
	}
}
