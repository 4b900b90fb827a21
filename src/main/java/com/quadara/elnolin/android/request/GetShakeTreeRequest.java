/*
 * Fetches the tree timing from the v2 service on the current thread and keeps the reply for
 * getData.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.DataResponse;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class GetShakeTreeRequest extends BaseRequest {

    public class Response {
        /**
         * An int here, while the check-in reply holds its next_timestamp as a long.
         */
        int next_timestamp;

        public void setNext_timestamp(int next_timestamp) {
            this.next_timestamp = next_timestamp;
        }

        public int getNext_timestamp() {
            return next_timestamp;
        }
    }

    /**
     * Null until a successful call; failures keep the earlier value.
     */
    private Response mData;

    @Override
    protected void doRequest() {
        try {
            retrofit2.Response<DataResponse<Response>> response = mServiceV2.getTreeTime().execute();
            if (response(response)) {
                // Stored as returned, without a null check.
                mData = response.body().getData();
                success();
            } else failure();
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }

    public Response getData() {
        return mData;
    }
}
