/*
 * Pairs a request bean and a response bean that hold no logic of their own. Each field is only
 * stored by its setter and returned by its getter, so zero, negative or null values pass through
 * unchanged. Unset fields keep the Java defaults of 0, false and null.
 */
package com.quadara.elnolin.commons.http.entity.block;

import co.elnolin.commons.http.account.Account.BlockUser;

import java.util.List;

public class SyncBlockList {

	public static class Request {
		private long exclisiveStartTime;
		private int limit;

		public long getExclisiveStartTime() {
			return exclisiveStartTime;
		}

		public void setExclisiveStartTime(long exclisiveStartTime) {
			this.exclisiveStartTime = exclisiveStartTime;
		}

		public int getLimit() {
			return limit;
		}

		public void setLimit(int limit) {
			this.limit = limit;
		}
	}

	public static class Response {
		private List<BlockUser> blockList;
		private long lastEvaluatedTime;
		private boolean hasMore;

		public List<BlockUser> getBlockList() {
			return blockList;
		}

		public void setBlockList(List<BlockUser> blockList) {
			this.blockList = blockList;
		}

		public long getLastEvaluatedTime() {
			return lastEvaluatedTime;
		}

		public void setLastEvaluatedTime(long lastEvaluatedTime) {
			this.lastEvaluatedTime = lastEvaluatedTime;
		}

		/**
		 * JavaBeans introspection takes the property name hasMore from this is-prefixed getter.
		 */
		public boolean isHasMore() {
			return hasMore;
		}

		public void setHasMore(boolean hasMore) {
			this.hasMore = hasMore;
		}
	}
}
