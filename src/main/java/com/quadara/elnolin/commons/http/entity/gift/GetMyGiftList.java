/*
 * Marked deprecated. Pairs an offset-and-limit page request with a response holding a ReceivedGift
 * list, a hasMore flag and a total count. Nothing here checks that offset or limit are
 * non-negative, and the is-prefixed getter gives the bean property the name hasMore.
 */
package com.quadara.elnolin.commons.http.entity.gift;

import java.util.List;

@Deprecated
public class GetMyGiftList {

	public static class Request {
		private int offset;
		private int limit;

		public int getOffset() {
			return offset;
		}

		public void setOffset(int offset) {
			this.offset = offset;
		}

		public int getLimit() {
			return limit;
		}

		public void setLimit(int limit) {
			this.limit = limit;
		}

	}

	public static class Response {
		private boolean hasMore;
		private List<ReceivedGift> giftList;
		private int totalGiftNum;

		public boolean isHasMore() {
			return hasMore;
		}

		public void setHasMore(boolean hasMore) {
			this.hasMore = hasMore;
		}

		public List<ReceivedGift> getGiftList() {
			return giftList;
		}

		public void setGiftList(List<ReceivedGift> giftList) {
			this.giftList = giftList;
		}

		public int getTotalGiftNum() {
			return totalGiftNum;
		}

		public void setTotalGiftNum(int totalGiftNum) {
			this.totalGiftNum = totalGiftNum;
		}
	}
}
