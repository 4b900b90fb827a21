/*
 * Submits the invitation code nid. The reply is checked with responseNotToast, and when that fails
 * and the body carries the PAYMENT_REQUIRED code, the invite_failed toast is shown. Every other
 * failure, including a missing body or an IOException, reports failure without a toast here.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.StatusResponse;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

import retrofit2.Response;

public class InputInvitationRequest extends BaseRequest {

	private String nid;

	public void setNid(String nid) {
		this.nid = nid;
	}

	@Override
	protected void doRequest() {
		try {
			Response<StatusResponse> response = mServiceV2.putInvitaion(nid).execute();
			if (responseNotToast(response)) {
				success();
			} else if (response.body() != null) {
				if (response.body().getCode() == ExceptionStatus.PAYMENT_REQUIRED.getCode()) {
					UtilsFactory.tools().showToast(R.string.invite_failed);
				}
				failure();
			} else {
				failure();
			}
		} catch (IOException e) {
			e.printStackTrace();
			failure();
		}
	}

}
