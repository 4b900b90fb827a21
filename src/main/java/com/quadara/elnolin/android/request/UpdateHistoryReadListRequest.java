/*
 * Holds a list of history ids from setRequest, storing the reference as passed, for a BaseRequest
 * whose doRequest is empty.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

import java.util.List;

public class UpdateHistoryReadListRequest extends BaseRequest {

    @Override
    protected void doRequest() {
    }

    private List<String> historyId;

    public void setRequest(List<String> ids) {
        this.historyId = ids;
    }
}
