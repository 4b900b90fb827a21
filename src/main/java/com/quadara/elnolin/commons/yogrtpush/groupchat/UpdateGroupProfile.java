package com.quadara.elnolin.commons.yogrtpush.groupchat;

import co.elnolin.commons.http.group.Group;

/**
 * Changes a group's profile. The body has the fields of Group.UpdateReq.
 */
public class UpdateGroupProfile {

	public static final class Request extends Group.UpdateReq {
	}
}
