/*
 * Performs the shake-tree call synchronously and keeps the answer. On an accepted response the
 * data, coins gained and a next timestamp, is stored for getData before success is reported.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.DataResponse;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class ShakeTreeRequest extends BaseRequest {

    @Override
    protected void doRequest() {
        try {
            retrofit2.Response<DataResponse<Response>> res = mServiceV2.shakeTree().execute();
            if (response(res)) {
                mData = res.body().getData();
                success();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }

    /**
     * Returns null until a call succeeds; a later failure keeps the earlier answer.
     */
    public Response getData() {
        return mData;
    }

    private Response mData;

    /**
     * An inner, non-static class, so each instance belongs to a ShakeTreeRequest.
     */
    public class Response {
        public void setGet_coin(int get_coin) {
            this.get_coin = get_coin;
        }

        public void setNext_timestamp(int next_timestamp) {
            this.next_timestamp = next_timestamp;
        }

        public int getGet_coin() {
            return get_coin;
        }

        public int getNext_timestamp() {
            return next_timestamp;
        }

        int get_coin;
        int next_timestamp;
    }

}
