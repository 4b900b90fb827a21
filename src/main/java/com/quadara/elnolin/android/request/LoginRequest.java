/*
 * Performs login with a Login.Request and, before the usual accept/reject check, maps two specific
 * server status codes to Handler messages. On an accepted data response it sets an analytics
 * dimension, writes the session through accountUtils and calls success(); every other outcome ends
 * in failure(). setRequest, and optionally setHandler, must be called before doRequest.
 */
package com.quadara.elnolin.android.request;

import android.os.Handler;
import android.text.TextUtils;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.commons.constant.ExceptionStatus;
import co.elnolin.commons.enums.Gender;
import com.quadara.elnolin.commons.constant.UserType;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.Login;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginRequest extends BaseRequest {


    private Login.Request request;

    /**
     * May stay null. In that case the two status-code branches are skipped and those codes fall
     * through to dataResponse.
     */
    private Handler mHandler;

    public void setRequest(Login.Request request, String passWord) {
        this.request = request;
        mPassWord = passWord;
    }

    private String mPassWord;

    public void setHandler(Handler handler) {
        mHandler = handler;
    }




    @Override
    protected void doRequest() {
        mService.loginUser(request, new retrofit.Callback<DataResponse<Login.Response>>() {
            @Override
            public void success(DataResponse<Login.Response> login, Response response) {
                mResponse = login;
                // Checked before dataResponse. With a Handler set, the invalid email-or-password
                // code posts message 1011 and fails without touching the session.
                if(login.getCode() == ExceptionStatus.EMAIL_OR_PASSWORD_INVALID.getCode() && mHandler != null){
                    mHandler.sendEmptyMessage(1011);
                    LoginRequest.this.failure();
                }else if(login.getCode() == ExceptionStatus.PASSWORD_CURRENT_INVALID.getCode() && mHandler != null){

                    // Same pattern for the current-password-invalid code, which posts message 1012
                    // instead and also leaves the session untouched.
                    mHandler.sendEmptyMessage(1012);
                    LoginRequest.this.failure();
                }else if(dataResponse(login)){
                    Login.Response loginResponse = login.getData();
                    if (!TextUtils.isEmpty(loginResponse.getBirthDate())
                            && loginResponse.getGender() != null) {
                        UtilsFactory
                                .analyticsUtils()
                                .setGaDimension(
                                        loginResponse.getGender() == Gender.MALE ? "M" : "F",
                                        UtilsFactory.timestampUtils().birthdateToAge(
                                                loginResponse.getBirthDate()));
                    }
                    // The login type is recorded as EMAIL, and the password stored is the one
                    // given to setRequest, not a value from the response.
                    UtilsFactory.accountUtils().login(
                            loginResponse.getToken(),
                            loginResponse.getUid(),
                            loginResponse.getEmail(),
                            loginResponse.getImgUrl(),
                            loginResponse.getName(),
                            UserType.EMAIL,
                            mPassWord,
                            loginResponse.getFlags(),
                            loginResponse.getGender(),
                            loginResponse.getBirthDate(),
                            loginResponse.getCountryCode(),
                            loginResponse.getMobileNumber(),
                            loginResponse.getUid());
                    LoginRequest.this.success();
                }else{
                    LoginRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Nulled, so callers see no response body after a network or conversion error.
                mResponse = null;
                LoginRequest.this.failure();
            }
        });
    }
}
