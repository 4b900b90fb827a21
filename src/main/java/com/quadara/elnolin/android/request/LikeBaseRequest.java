/*
 * Concrete BaseRequest with an empty doRequest, extended by the like request classes.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

public class LikeBaseRequest extends BaseRequest {

	@Override
	protected void doRequest() {
	}
}
