package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

import java.util.List;

public class MyGiftListRequest extends BaseRequest {

    private Request mRequest;

    public void setRequest(final Request request) {
        mRequest = request;
    }

    @Override
    protected void doRequest() {
    }

    /**
     * Paging window: offset of the first gift and limit on how many to return.
     */
    public static class Request {
        public int offset;
        public int limit;
    }

    public static class Response{
        public int totalGiftNum;
        public boolean hasMore;
        public List<MyGift> giftList;

        /**
         * One received gift, with sender id, name and avatar, coin value and creation time.
         */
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
