/*
 * Holds a read flag and a mutualLikeId, set together through setRequest with the flag first, for a
 * BaseRequest whose doRequest is empty.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

public class UpdateMatchIsReadRequest extends BaseRequest {

    @Override
    protected void doRequest() {
    }

    private String mutualLikeId;
    private boolean isRead;

    public void setRequest(boolean isRead, String mutualLikeId) {
        this.mutualLikeId = mutualLikeId;
        this.isRead = isRead;
    }
}
