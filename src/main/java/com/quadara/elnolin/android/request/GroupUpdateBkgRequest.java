package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

/**
 * Has no fields of its own, and its doRequest makes no service call.
 */
public class GroupUpdateBkgRequest extends BaseRequest {
	@Override
	protected void doRequest() {
	}
}
