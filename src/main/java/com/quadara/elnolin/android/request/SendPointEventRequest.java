/*
 * Sends an event, a type plus a content id, through the V2 service without reading the answer.
 * doRequest calls neither success nor failure, and an IOException is only printed.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class SendPointEventRequest extends BaseRequest {

    @Override
    protected void doRequest() {
        try {
            mServiceV2.sendPointEvent(mRequest).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Request mRequest;

    public void setRequest(Request request) {
        mRequest = request;
    }

    public static class Request {

        String type;
        Map map;

        public void setMap(Map map) {
            this.map = map;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public Map getMap() {
            return map;
        }
    }

    /**
     * Map here is this nested class, not java.util.Map, since no import brings that in; it carries
     * only the content id.
     */
    public static class Map {
        public void setContentId(long contentId) {
            this.contentId = contentId;
        }

        public long getContentId() {
            return contentId;
        }

        long contentId;

    }
}
