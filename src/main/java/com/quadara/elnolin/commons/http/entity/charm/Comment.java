package com.quadara.elnolin.commons.http.entity.charm;

/**
 * One comment on a user's charm page. content is the JSON of the app's CommentDetail;
 * createdTimestamp is in seconds, like AddComment.Response's.
 */
public class Comment {
	private long id;
	private long uid;
	private String name;
	private String avatar;
	private String content;
	private int createdTimestamp;

	public long getId() {
		return id;
	}

	public long getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public int getCreatedTimestamp() {
		return createdTimestamp;
	}
}
