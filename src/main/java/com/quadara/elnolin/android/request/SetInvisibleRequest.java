/*
 * Holds one invisibility flag, set through setRequest, for a BaseRequest whose doRequest is empty.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

public class SetInvisibleRequest extends BaseRequest {

    @Override
    protected void doRequest() {
    }

    private boolean invisible;

    public void setRequest(boolean invisible) {
        this.invisible = invisible;
    }
}
