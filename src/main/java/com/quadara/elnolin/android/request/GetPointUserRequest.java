/*
 * Fetches the user's point state, a coin count and an invite_user value, from the v2 service on
 * the current thread and keeps the reply for getData.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.DataResponse;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class GetPointUserRequest extends BaseRequest {

    public static class Response {
        int coin;
        /**
         * Held as a long while coin is an int.
         */
        long invite_user;

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setInvite_user(long invite_user) {
            this.invite_user = invite_user;
        }

        public int getCoin() {
            return coin;
        }

        public long getInvite_user() {
            return invite_user;
        }
    }

    /**
     * Null until a successful call; a failed call keeps the earlier value.
     */
    private Response mData;

    @Override
    protected void doRequest() {
        try {
            retrofit2.Response<DataResponse<Response>> response = mServiceV2.getPointUser().execute();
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
