/*
 * Pairs the request and response bodies for creating a group. The request wraps a GroupInfoBean,
 * and the response carries group_id, group_nid and imageurl as strings. All fields are plain
 * properties with getters and setters and no checks.
 */
package com.quadara.elnolin.commons.yogrtpush.groupchat;

import co.elnolin.commons.http.group.GroupInfoBean;

public class AddGroup {


	public static final class Request  {
		private GroupInfoBean groupInfo;

		public GroupInfoBean getGroupInfo() {
			return groupInfo;
		}

		public void setGroupInfo(GroupInfoBean groupInfo) {
			this.groupInfo = groupInfo;
		}
	}

	public static final class Response  {
		private String group_id;
		private String group_nid;
		private String imageurl;

		public String getGroup_id() {
			return group_id;
		}

		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}

		public String getGroup_nid() {
			return group_nid;
		}

		public void setGroup_nid(String group_nid) {
			this.group_nid = group_nid;
		}

		public String getImageurl() {
			return imageurl;
		}

		public void setImageurl(String imageurl) {
			this.imageurl = imageurl;
		}
	}
}
