/*
 * Subclasses BaseRequest with a doRequest that does nothing when run.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

public class GetSearchTopicsRequest extends BaseRequest {

    @Override
    protected void doRequest() {

    }

}
