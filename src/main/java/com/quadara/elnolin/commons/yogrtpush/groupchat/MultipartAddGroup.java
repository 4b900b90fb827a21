/*
 * Bundles an image InputStream with an AddGroup.Request and a content-type string for a multipart
 * group request. The stream is stored as given and is never read or closed here.
 */
package com.quadara.elnolin.commons.yogrtpush.groupchat;

import java.io.InputStream;

public class MultipartAddGroup {

	private InputStream imageStream;
	private AddGroup.Request groupInfo;
	private String contentTypes;
	public InputStream getImageStream() {
		return imageStream;
	}


	public void setImageStream(InputStream imageStream) {
		this.imageStream = imageStream;
	}


	public AddGroup.Request getGroupInfo() {
		return groupInfo;
	}


	public void setGroupInfo(AddGroup.Request groupInfo) {
		this.groupInfo = groupInfo;
	}


	public String getContentTypes() {
		return contentTypes;
	}


	public void setContentTypes(String contentTypes) {
		this.contentTypes = contentTypes;
	}
}
