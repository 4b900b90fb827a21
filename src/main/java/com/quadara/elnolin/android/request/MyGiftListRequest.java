/*
 * Loads one page of the user's received gifts through an asynchronous Retrofit callback and
 * mirrors them into the local gift table through GiftDbHelper. setRequest must supply the paging
 * Request before the request runs, since doRequest reads its offset. The nested Request and
 * Response classes are the shapes sent and received by that call.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.GiftDbHelper;

import co.elnolin.commons.http.DataResponse;

import java.util.List;

import retrofit.RetrofitError;

public class MyGiftListRequest extends BaseRequest {

    private Request mRequest;

    public void setRequest(final Request request) {
        mRequest = request;
    }

    /**
     * The first page replaces the received gifts in the local table, which the list shows; later
     * pages add to them.
     */
    @Override
    protected void doRequest() {
        // Inside the callback, success and failure name the Retrofit callback methods, so the
        // outer request's methods are reached through MyGiftListRequest.this.
        mService.getMyGiftList(mRequest, new retrofit.Callback<DataResponse<Response>>() {
            @Override
            public void success(DataResponse<Response> body, retrofit.client.Response raw) {
                if (dataResponse(body)) {
                    // The whole body is kept in the base class's mResponse field, including
                    // hasMore and totalGiftNum.
                    mResponse = body;
                    if (mRequest.offset == 0) {
                        GiftDbHelper.getInstance(mAppContext).clearMyGift();
                    }
                    // A null giftList still ends in success; on the first page the table has then
                    // been cleared and stays empty.
                    if (body.getData().giftList != null) {
                        for (Response.MyGift gift : body.getData().giftList) {
                            GiftDbHelper.getInstance(mAppContext).insertMyGift(gift);
                        }
                    }
                    MyGiftListRequest.this.success();
                } else {
                    MyGiftListRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                MyGiftListRequest.this.failure();
            }
        });
    }

    public static class Request {
        /**
         * Offset 0 is the first page and is the value that triggers clearing the stored gifts.
         */
        public int offset;
        public int limit;
    }

    public static class Response{
        public int totalGiftNum;
        public boolean hasMore;
        public List<MyGift> giftList;

        public static final class MyGift{
            public long id;
            public boolean isRead;
            public String url;
            public long giftId;
            public int coins;
            public long senderUid;
            public String senderName;
            public long createdTimestamp;
            public String name;
            public String avatar;
        }
    }
}
