package com.quadara.elnolin.commons.http.entity.charm;

/**
 * Deletes comment id from a charm page.
 */
public class DeleteComment {

	public static class Request {
		private long id;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}
	}

	/**
	 * Nothing beyond the status code is read from the reply.
	 */
	public static class Response {
	}
}
