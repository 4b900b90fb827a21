/*
 * A BaseRequest subclass with no fields and an empty doRequest.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

public class UpdateProfileNidRequest extends BaseRequest {

    @Override
    protected void doRequest() {
    }
}
