package com.quadara.elnolin.commons.yogrtpush.groupchat;

import co.elnolin.commons.http.group.Group;

/**
 * The groups a user belongs to. The reply has the shape of Group.InfoRsp (groupInfoList).
 */
public class GroupInfoList {

	public static final class Response extends Group.InfoRsp {
	}
}
