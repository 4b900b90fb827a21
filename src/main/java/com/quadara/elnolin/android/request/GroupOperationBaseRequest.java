/*
 * Abstract base holding a GroupOperationBean and a request name for subclasses; mRequest is
 * public, so callers may also read or replace it directly.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.base.BaseRequest;

public abstract class GroupOperationBaseRequest extends BaseRequest {

	public GroupOperationBean mRequest;
	protected String request_name;

	public GroupOperationBaseRequest() {
	}

	public void setRequest(GroupOperationBean request) {
		mRequest = request;
	}
	
	public void setRequestName(String request_name) {
		this.request_name = request_name;
	}

}
