/*
 * Fetches the user's achievement badges through the shared service and reports the outcome through
 * the base request's success or failure callbacks; this class keeps no copy of the returned list.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.commons.http.entity.Badge;
import co.elnolin.commons.http.DataResponse;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AchievementsRequest extends BaseRequest {

    @Override protected void doRequest() {
        mService.getAchievements(new retrofit.Callback<DataResponse<List<Badge.Response>>>() {
            @Override public void success(DataResponse<List<Badge.Response>> response,
                    Response response2) {
                // The base class check decides the outcome; an error status in a delivered
                // response is reported as a failure.
                if (response(response)) {
                    AchievementsRequest.this.success();
                } else {
                    AchievementsRequest.this.failure();
                }
            }

            @Override public void failure(RetrofitError retrofitError) {
                AchievementsRequest.this.failure();
            }
        });
    }
}
