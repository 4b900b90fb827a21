/*
 * Request carries one long imageId, which is 0 until set; Response declares no members at all.
 */
package com.quadara.elnolin.commons.http.entity.charm;

public class SetCharmPicture {

	public static class Request {
		private long imageId;

		public long getImageId() {
			return imageId;
		}

		public void setImageId(long imageId) {
			this.imageId = imageId;
		}

	}

	public static class Response {

	}
}
