/*
 * Searches users with the Search.Request given to setRequest, storing the reply in mResponse and
 * reporting success() or failure() according to response(). It extends the location-aware base
 * request but ignores location updates, so the search carries only the request object.
 */
package com.quadara.elnolin.android.request;

import android.location.Location;

import com.quadara.elnolin.android.base.BaseWithLocationRequest;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.Search;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchUsersByNidRequest extends BaseWithLocationRequest {

    private Search.Request request;

    public void setRequest(Search.Request request) {
        this.request = request;
    }

    @Override
    protected void doRequest() {
        mService.searchUsersByNId(request, new retrofit.Callback<DataResponse<Search.Response>>() {
            @Override
            public void success(DataResponse<Search.Response> response, Response response2) {
                // The parameter named response does not hide the method of the same name. Java
                // resolves method names apart from variables, so response(response) calls the base
                // check with this reply.
                mResponse = response;
                if (response(response)) {
                    SearchUsersByNidRequest.this.success();
                } else {
                    SearchUsersByNidRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mResponse = null;
                SearchUsersByNidRequest.this.failure();
            }
        });
    }

    /**
     * Required by the location-aware base class. The body is empty, so a received Location changes
     * nothing in this request.
     */
    @Override
    public void onGetLocation(Location location) {

    }
}
