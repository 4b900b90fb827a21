/*
 * Asks the server to resume the live stream. The reply is ignored and an IOException is only
 * printed.
 */
package com.quadara.elnolin.android.request.v2;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class ResumeLiveRequest extends BaseRequest {
    @Override
    protected void doRequest() {
        try {
            mServiceV2.resumeLive().execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
