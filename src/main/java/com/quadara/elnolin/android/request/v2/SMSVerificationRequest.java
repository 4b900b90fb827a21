/*
 * Sends an SMS code check and reports the outcome through success or failure, keeping the reply
 * body in mResponse so callers can read it. A non-200 status, a body rejected by response, or an
 * IOException each lead to failure.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.sms.Sms;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

import retrofit2.Response;

public class SMSVerificationRequest extends BaseRequest {
    private Sms.ValidateReq mRequest;

    public void setRequest(Sms.ValidateReq request) {
        mRequest = request;
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Sms.ValidateRsp>> response = mServiceV2.verifySMS(mRequest).execute();
            if (response.code() == 200) {
                mResponse = response.body();
                if (response(mResponse)) {
                    success();
                } else {
                    failure();
                }
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }
}
