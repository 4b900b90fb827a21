/*
 * Fetches the user's coin balance from the service and writes it to the local charm database when
 * the reply is accepted and carries data.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import co.elnolin.commons.http.DataResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

public class UpdateCurrentCoinsRequest extends BaseRequest {

	@Override
	protected void doRequest() {
		mService.updateCoins(new retrofit.Callback<DataResponse<Response>>() {

			@Override
			public void failure(RetrofitError error) {
			}

			@Override
			public void success(DataResponse<Response> body,
					retrofit.client.Response raw) {
				if (response(body)) {
					Response res = body.getData();
					if (res != null) {
						// The cast truncates the float balance toward zero, so 12.9 coins is
						// stored as 12.
						CharmDbHelper.getInstance(mAppContext).updateCoins((long) res.coins);
					}
				}
			}
		});
	}

	/**
	 * Holds the reply data; coins and coupon are floats, but only coins is written to the
	 * database.
	 */
	public static class Response {
		float coins;
		float coupon;
	}

}
