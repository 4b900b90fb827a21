/*
 * Tells the server that a challenge was shared, sending a challenge id and a social id as separate
 * arguments rather than as a request object. It maps the plain status reply onto success() or
 * failure().
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.http.StatusResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotifyShareMy5SecretsRequest extends BaseRequest {

    private String challengeId;

    private String fbId;

    public void setRequest(String challengeId, String fbId) {
        this.challengeId = challengeId;
        this.fbId = fbId;
    }


    @Override
    protected void doRequest() {
        mService.notifyShareMy5Secrets(challengeId, fbId, new retrofit.Callback<StatusResponse>() {
            @Override
            public void success(StatusResponse statusResponse, Response response) {
                // Only status code 0 counts as success; any other code, and any RetrofitError,
                // ends in failure().
                if (statusResponse.getCode() == 0) {
                    NotifyShareMy5SecretsRequest.this.success();
                }else{
                    NotifyShareMy5SecretsRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                NotifyShareMy5SecretsRequest.this.failure();
            }
        });
    }
}
