package com.quadara.elnolin.commons.http.entity.charm;

import java.util.List;

/**
 * Pages the comments of charmUid's charm page by offset and limit. commentsSum is the total
 * number of comments, not the size of this page.
 */
public class GetCommentList {

	public static class Request {
		private long charmUid;
		private int offset;
		private int limit;

		public long getCharmUid() {
			return charmUid;
		}

		public void setCharmUid(long charmUid) {
			this.charmUid = charmUid;
		}

		public int getOffset() {
			return offset;
		}

		public void setOffset(int offset) {
			this.offset = offset;
		}

		public void setLimit(int limit) {
			this.limit = limit;
		}
	}

	public static class Response {
		private List<Comment> commentsList;
		private boolean hasMore;
		private int commentsSum;

		public List<Comment> getCommentsList() {
			return commentsList;
		}

		public boolean isHasMore() {
			return hasMore;
		}

		public int getCommentsSum() {
			return commentsSum;
		}
	}
}
