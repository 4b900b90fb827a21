/*
 * Sends user feedback text together with the device's Android release version, which the private
 * constructor sets. Build makes a new request, and setFeedBack returns the same instance so calls
 * chain. The reply is ignored and an IOException is only logged.
 */
package com.quadara.elnolin.android.request.v2;

import android.os.Build;

import co.elnolin.commons.http.Sys;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class FeedBackRequest extends BaseRequest {

    private Sys.FeedbackReq req;

    public static FeedBackRequest Build() {
        return new FeedBackRequest();
    }

    private FeedBackRequest() {
        req = new Sys.FeedbackReq();
        req.setOsVersion(Build.VERSION.RELEASE);
    }

    public FeedBackRequest setFeedBack(String feedback) {
        req.setFeedback(feedback);
        return this;
    }

    @Override
    protected void doRequest() {
        try {
            mServiceV2.feedBack(req).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
