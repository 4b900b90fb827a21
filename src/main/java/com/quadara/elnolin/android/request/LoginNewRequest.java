/*
 * Sends a login call built from the nested Request object and, when the server's data response is
 * accepted, stores the returned account in the local session and reports success. setRequest must
 * run before doRequest, because the callback reads both the request and the password kept beside
 * it. The Retrofit callback fills mResponse on any HTTP reply and clears it on transport failure.
 * It then routes to the base class success() or failure() hooks.
 */
package com.quadara.elnolin.android.request;

import android.text.TextUtils;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.enums.Client;
import co.elnolin.commons.enums.Gender;
import com.quadara.elnolin.commons.constant.UserType;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.Login;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginNewRequest extends BaseRequest {
    /**
     * Body sent to newloginUser. Only email, social token and user type can be set through this
     * class; the remaining fields start as null, or 0 for appVersion.
     */
    public static class Request {

        private String email;
        private String socialUid;
        private String socialToken;
        private String mobile;
        private UserType userType;
        private String password;
        private String mobileNumber;
        private String countryCode;
        private Client appClient;
        private int appVersion;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setSocialToken(String socialToken) {
            this.socialToken = socialToken;
        }

        public void setUserType(UserType userType) {
            this.userType = userType;
        }


    }


    private Request mRequest;
    /**
     * Password used only as an argument to accountUtils().login on success; this class does not
     * copy it into the Request body.
     */
    private String mPassWord;


    public void setRequest(Request request, String passWord) {
        this.mRequest = request;
        this.mPassWord = passWord;
    }

    @Override
    protected void doRequest() {
        mService.newloginUser(mRequest, new retrofit.Callback<DataResponse<Login.Response>>() {
            @Override
            public void success(DataResponse<Login.Response> res, Response response) {
                // Stored before the check, so the reply is readable through mResponse on both the
                // accepted and the rejected path.
                mResponse = res;
                if(dataResponse(res)){
                    Login.Response loginResponse = res.getData();
                    // The analytics dimension is set only when the birth date is non-empty and the
                    // gender is known. Any gender other than MALE is sent as "F", and the age is
                    // derived from the birth date string.
                    if (!TextUtils.isEmpty(loginResponse.getBirthDate())
                            && loginResponse.getGender() != null) {
                        UtilsFactory
                                .analyticsUtils()
                                .setGaDimension(
                                        loginResponse.getGender() == Gender.MALE ? "M" : "F",
                                        UtilsFactory.timestampUtils().birthdateToAge(
                                                loginResponse.getBirthDate()));
                    }
                    // Writes the session. The user type is recorded as EMAIL whatever userType the
                    // Request held, the password comes from setRequest rather than the response,
                    // and the uid is passed as both the second and the last argument.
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
                    LoginNewRequest.this.success();
                }else{
                    LoginNewRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Cleared on transport errors, so a response from an earlier run is not read after
                // this failure.
                mResponse = null;
                LoginNewRequest.this.failure();
            }
        });
    }
}
