/*
 * Bundles an image InputStream with an UpdateGroupProfile.Request and a content-type string for a
 * multipart group update. The stream is stored as given and is never read or closed here.
 */
package com.quadara.elnolin.commons.yogrtpush.groupchat;

import java.io.InputStream;

public class MultipartUpdateGroup {

	private InputStream imageStream;

	private String contentTypes;
	private UpdateGroupProfile.Request data;

	public InputStream getImageStream() {
		return imageStream;
	}

	public void setImageStream(InputStream imageStream) {
		this.imageStream = imageStream;
	}

	public String getContentTypes() {
		return contentTypes;
	}

	public void setContentTypes(String contentTypes) {
		this.contentTypes = contentTypes;
	}

	public UpdateGroupProfile.Request getData() {
		return data;
	}

	public void setData(UpdateGroupProfile.Request data) {
		this.data = data;
	}
}
