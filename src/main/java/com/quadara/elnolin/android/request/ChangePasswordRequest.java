/*
 * Sends a caller-supplied password change synchronously: an accepted reply leads to success(), and
 * a rejection or I/O error leads to failure(); setRequest must run first.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.account.Account;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class ChangePasswordRequest extends BaseRequest {

	private Account.ChangePasswordReq request;

	public void setRequest(Account.ChangePasswordReq request) {
		this.request = request;
	}

	@Override
	protected void doRequest() {
		try {
			if (response(mServiceV2.changePassword(request).execute())){
				success();
			}else {
				failure();
			}
		} catch (IOException e) {
			e.printStackTrace();
			failure();
		}
	}
}
