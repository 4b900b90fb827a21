/*
 * Holds one history id, set through setRequest, for a BaseRequest whose doRequest is empty.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

public class UpdateHistoryReadRequest extends BaseRequest {

    @Override
    protected void doRequest() {
    }

    private String historyId;

    public void setRequest(String id) {
        this.historyId = id;
    }
}
