/*
 * Sends the forgot-password request given to setData to the v2 service on the current thread. The
 * reply is checked with responseNotToast, and the outcome is reported as success or failure.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.account.Account;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class ForgotPasswordNewRequest extends BaseRequest {

    private Account.ForgotPasswordReq mRequest;

    /**
     * Must run before doRequest; the object is sent exactly as passed.
     */
    public void setData(Account.ForgotPasswordReq request) {
        mRequest = request;
    }

    @Override
    protected void doRequest() {
        try {
            if (responseNotToast(mServiceV2.forgotPassword(mRequest).execute())) {
                success();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }

    }
}
