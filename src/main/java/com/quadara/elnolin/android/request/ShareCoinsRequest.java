/*
 * A BaseRequest with an empty doRequest and a requestCount field that starts at 5.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

public class ShareCoinsRequest extends BaseRequest {

    @Override
    protected void doRequest() {
    }

    private int requestCount = 5;
}
