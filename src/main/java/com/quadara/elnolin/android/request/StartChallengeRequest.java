/*
 * Sends a start-challenge request to the service and reports the outcome to BaseRequest; nothing
 * is stored locally. setRequest must be called first, because doRequest sends whatever the field
 * holds.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.StartChallenge;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StartChallengeRequest extends BaseRequest {
	private StartChallenge.Request request;
	public void setRequest(StartChallenge.Request request) {
		this.request = request;
	}
	@Override
	protected void doRequest() {
		mService.startChallenge(request, new retrofit.Callback<DataResponse<StartChallenge.Response>>(){

			@Override
			public void failure(RetrofitError error) {
				StartChallengeRequest.this.failure();
			}

			@Override
			public void success(DataResponse<StartChallenge.Response> body,
					Response raw) {
				// A reply that reaches this method can still be rejected by response(body); a
				// rejected body is reported the same way as a network error.
				if(response(body)){
					StartChallengeRequest.this.success();
				}else{
					StartChallengeRequest.this.failure();
				}
			}
		});
	}

}
