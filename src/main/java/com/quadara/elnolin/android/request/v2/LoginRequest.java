/*
 * Logs a user in and, for non-Facebook accounts, stores the returned token and uid through
 * accountUtils. Two known error codes are passed to an optional Handler as messages 1011 and 1012
 * before failure is raised; without a Handler, those codes fall through to the normal dataResponse
 * check. setRequest must run before doRequest.
 */
package com.quadara.elnolin.android.request.v2;

import android.os.Handler;

import co.elnolin.commons.enums.AccountType;
import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Account;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

import retrofit2.Response;

public class LoginRequest extends BaseRequest {
    private Account.LoginReq request;
    private Handler mHandler;

    public void setRequest(Account.LoginReq request) {
        this.request = request;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Account.LoginRsp>> response = mServiceV2.loginUser(request).execute();
            if (response.code() == 200) {
                DataResponse<Account.LoginRsp> loginResponse = response.body();
                mResponse = loginResponse;
                // Facebook logins end in success on any 200 reply, without checking the body code
                // or saving a token; the reply is still kept in mResponse for the caller.
                if (request.getAccountType() == AccountType.FACEBOOK) {
                    success();
                    return;
                }

                // This branch needs both the code match and a non-null handler; when mHandler is
                // null it is skipped.
                if (loginResponse.getCode() == ExceptionStatus.ACCOUNT_OR_PASSWORD_INVALID.getCode() && mHandler != null) {
                    mHandler.sendEmptyMessage(1011);
                    failure();
                }else if (loginResponse.getCode() == ExceptionStatus.PASSWORD_CURRENT_INVALID.getCode() && mHandler != null) {
                    mHandler.sendEmptyMessage(1012);
                    failure();
                } else {
                    if (dataResponse(loginResponse)) {
                        Account.LoginRsp loginRsp = loginResponse.getData();
                        // The token and uid are stored only when dataResponse accepts the body.
                        UtilsFactory.accountUtils().login(loginRsp.getToken(), loginRsp.getUid() + "");
                        success();

                    } else {
                        failure();
                    }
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
