/*
 * Pairs the request and response bodies for a group invite. The request carries a groupId and
 * topicId, the lists inviteGroups and inviteUids, and a name and avatar. The response carries a
 * single long inviteId. Every field is a plain property with a getter and setter. Lists are stored
 * as given, with no checks for null, duplicates or empty values.
 */
package com.quadara.elnolin.commons.yogrtpush.groupchat;

import java.util.List;

public class InviteGroup {

	public static final class Request  {
		private String groupId;
		private String topicId;
		private List<String> inviteGroups;
		private List<String> inviteUids;
		private String name;
		private String avatar;

		public List<String> getInviteGroups() {
			return inviteGroups;
		}

		public List<String> getInviteUids() {
			return inviteUids;
		}

		public String getGroupId() {
			return groupId;
		}

		public String getName() {
			return name;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getTopicId() {
			return topicId;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public void setTopicId(String topicId) {
			this.topicId = topicId;
		}

		public void setInviteGroups(List<String> inviteGroups) {
			this.inviteGroups = inviteGroups;
		}

		public void setInviteUids(List<String> inviteUids) {
			this.inviteUids = inviteUids;
		}
	}

	public static final class Response  {
		private long   inviteId;

		public long getInviteId() {
			return inviteId;
		}

		public void setInviteId(long inviteId) {
			this.inviteId = inviteId;
		}
	}
}
