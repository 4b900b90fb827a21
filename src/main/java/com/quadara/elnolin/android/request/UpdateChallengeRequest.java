/*
 * Sends a challenge update to the service and reports the outcome to BaseRequest; nothing is
 * stored locally. setRequest must be called first, because doRequest sends whatever the field
 * holds.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.UpdateChallenge;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateChallengeRequest extends BaseRequest {
	private UpdateChallenge.Request request;
	public void setRequest(UpdateChallenge.Request request) {
		this.request = request;
	}
	@Override
	protected void doRequest() {
		mService.updateChallenge(request, new retrofit.Callback<DataResponse<UpdateChallenge.Response>>(){

			@Override
			public void failure(RetrofitError error) {
				UpdateChallengeRequest.this.failure();
			}

			@Override
			public void success(DataResponse<UpdateChallenge.Response> body,
					Response raw) {
				// A delivered reply can still be rejected by response(body); a rejected body is
				// reported the same way as a network error.
				if(response(body)){
					UpdateChallengeRequest.this.success();
				}else{
					UpdateChallengeRequest.this.failure();
				}
			}
		});
	}

}
