/*
 * Fetches the invite limit, a uid and a remain count, from the v2 service on the current thread
 * and keeps the reply's data for getData.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.DataResponse;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class GetInviteLimitRequest extends BaseRequest {

    @Override
    protected void doRequest() {
        try {
            retrofit2.Response<DataResponse<Response>> response = mServiceV2.inviteLimit().execute();
            if (response(response)) {
                // Set only when the reply passes the response check; failures keep the earlier
                // value.
                mData = response.body().getData();
                success();
            } else failure();
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }

    public static class Response {
        long uid;
        int remain;

        public void setRemain(int remain) {
            this.remain = remain;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public long getUid() {
            return uid;
        }

        public int getRemain() {
            return remain;
        }
    }

    /**
     * Null until the first successful call.
     */
    private Response mData;

    public Response getData() {
        return mData;
    }
}
