/*
 * Carries a report of a group: a nested Request bean holding the group id and a reason, stored
 * through setRequest; failure only defers to BaseRequest.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

public class ReportGroupRequest extends BaseRequest {

    @Override
    protected void doRequest() {
    }

    @Override
    protected void failure() {
        super.failure();
    }


    private Request request;

    public void setRequest(Request request){
        this.request = request;
    }

    /**
     * Bean with the group id as a string and the reason text; it has setters only, no getters.
     */
    public static class Request{
        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        private String group_id ;
        private String reason;
    }
}
