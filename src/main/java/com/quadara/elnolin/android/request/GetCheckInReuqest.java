/*
 * Fetches the current check-in state from the v2 service on the current thread and keeps the
 * reply's data for getData. Each request object holds the data from its most recent successful
 * call.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.DataResponse;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class GetCheckInReuqest extends BaseRequest {

    /**
     * Null until a call succeeds; a later failure leaves the previous value in place.
     */
    private Response mData;

    @Override
    protected void doRequest() {
        try {
            retrofit2.Response<DataResponse<Response>> response = mServiceV2.getCheckIn().execute();
            if (response(response)) {
                // Stored as returned, without a null check, so getData can still be null after
                // success.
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

    /**
     * Holds continue_count, next_coin and next_timestamp, each with a plain getter and setter; it
     * is an inner class, tied to an enclosing request.
     */
    public class Response {
        int continue_count;
        int next_coin;
        long next_timestamp;

        public void setContinue_count(int continue_count) {
            this.continue_count = continue_count;
        }

        public void setNext_coin(int next_coin) {
            this.next_coin = next_coin;
        }

        public void setNext_timestamp(long next_timestamp) {
            this.next_timestamp = next_timestamp;
        }

        public int getContinue_count() {
            return continue_count;
        }

        public int getNext_coin() {
            return next_coin;
        }

        public long getNext_timestamp() {
            return next_timestamp;
        }
    }
}
