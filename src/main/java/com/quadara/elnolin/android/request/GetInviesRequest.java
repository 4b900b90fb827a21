/*
 * Fetches one page of invited users from the v2 service on the current thread. setData builds the
 * uid, page and size query, and getData returns the last successful reply.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.DataResponse;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.point.InvitedBean;

import java.io.IOException;
import java.util.List;

public class GetInviesRequest extends BaseRequest {

    public static class Request {
        long uid;
        int page;
        int size;
    }

    public static class Response {
        List<InvitedBean> users;

        public void setUsers(List<InvitedBean> users) {
            this.users = users;
        }

        public List<InvitedBean> getUsers() {
            return users;
        }
    }

    private Request mRequest;
    private Response mData;

    /**
     * Must run before doRequest; each call replaces the whole query, so changing the page means
     * calling it again with all three values.
     */
    public void setData(long uid, int page, int size) {
        mRequest = new Request();
        mRequest.uid = uid;
        mRequest.page = page;
        mRequest.size = size;
    }

    @Override
    protected void doRequest() {
        try {
            retrofit2.Response<DataResponse<Response>> response = mServiceV2.getInvites(mRequest).execute();
            if (response(response)) {
                // Replaced only on success; after a failure, getData still returns the previous
                // page, or null if none has loaded yet.
                mData = response.body().getData();
                success();
            } else failure();
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }

    /**
     * Null until a call succeeds.
     */
    public Response getData() {
        return mData;
    }
}
