/*
 * Registers a new account, then logs in with the returned token and uid; for Facebook sign-ups it
 * also stores the social uid under "fb_id". setRequest must run first, and each call raises either
 * success or failure once.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.enums.AccountType;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Account;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

import retrofit2.Response;

public class RegisterUserRequest extends BaseRequest {
    private Account.RegisterReq request;

    public void setRequest(Account.RegisterReq request) {
        this.request = request;
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Account.RegisterRsp>> response = mServiceV2.registerUser(request).execute();
            if (response.code() == 200) {
                mResponse = response.body();
                // The login and the Facebook id write happen only after the body passes
                // dataResponse, so a 200 reply carrying an error code saves nothing.
                if (dataResponse(mResponse)) {
                    Account.RegisterRsp registerRsp = response.body().getData();
                    UtilsFactory.accountUtils().login(registerRsp.getToken(), registerRsp.getUid() + "");
                    // Checked on the request that was sent, not on the reply.
                    if (request.getAccountType() == AccountType.FACEBOOK) {
                        SharedPref.write("fb_id", request.getSocialUid(), mAppContext);
                    }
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
