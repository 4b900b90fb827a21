/*
 * Fetches the withdraw history and reports only success or failure; the reply body is not kept,
 * and an IOException counts as failure.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class GetWithdrawHistoryRequest extends BaseRequest {

	@Override
	protected void doRequest() {
		try {
			if (response(mServiceV2.getWithDrawHistory().execute())) {
				success();
			} else {
				failure();
			}
		} catch (IOException e) {
			e.printStackTrace();
			failure();
		}
	}

}
