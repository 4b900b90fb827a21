/*
 * Pairs a comment request with a response. The request holds a target uid, text content and an
 * atUid; the response holds the new id and a creation timestamp. Nothing checks the content for
 * null or empty, and an unset atUid reads as 0.
 */
package com.quadara.elnolin.commons.http.entity.charm;

public class AddComment {

	public static class Request {
		private long charmUid;
		private String content;
		private long atUid;

		public long getCharmUid() {
			return charmUid;
		}

		public void setCharmUid(long charmUid) {
			this.charmUid = charmUid;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public long getAtUid() {
			return atUid;
		}

		public void setAtUid(long atUid) {
			this.atUid = atUid;
		}

	}

	public static class Response {
		private int createdTimestamp;
		private long id;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public int getCreatedTimestamp() {
			return createdTimestamp;
		}

		public void setCreatedTimestamp(int createdTimestamp) {
			this.createdTimestamp = createdTimestamp;
		}

	}
}
