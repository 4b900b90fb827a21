/*
 * Registers a new account, uploading a photo together with the Register.Request, and on an
 * accepted data response signs the user in locally. Before sending, the stored advertising id is
 * copied into the request's android id field. After acceptance it sets analytics data, writes the
 * session, stores extra ids depending on the user type and sends a register event, then calls
 * success().
 */
package com.quadara.elnolin.android.request;

import android.text.TextUtils;
import android.util.Log;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.TypedMedia;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.enums.Gender;
import com.quadara.elnolin.commons.constant.UserType;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.Register;
import com.mirotor.mfun.sdk.eth.UserPresenter;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterUserRequest extends BaseRequest {

    private Register.Request request;
    private TypedMedia photo;

    public void setRequest(TypedMedia photo, Register.Request request) {
        this.photo = photo;
        this.request = request;
    }

    @Override
    protected void doRequest() {
        // Read from shared preferences at send time, so whatever value is stored then is logged
        // and sent.
        String registerAdvId = SharedPref.read("google_ads_id", mAppContext) ;
        Log.i("RegisterUserRequest","registerAdvId = " + registerAdvId);
        request.setAndroidId(registerAdvId);
        mService.registerUser(photo, request, new retrofit.Callback<DataResponse<Register.Response>>() {
            @Override
            public void success(DataResponse<Register.Response> register, Response response) {
                mResponse = register;
                if (dataResponse(register)) {
                    Register.Response loginResponse = register.getData();
                    // Unlike in the login requests, gender and birth date come from the submitted
                    // request, not from the server response.
                    if (!TextUtils.isEmpty(request.getBirthDate())
                            && request.getGender() != null) {
                        UtilsFactory
                                .analyticsUtils()
                                .setGaDimension(
                                        request.getGender() == Gender.MALE ? "M" : "F",
                                        UtilsFactory.timestampUtils().birthdateToAge(
                                                request.getBirthDate()));
                    }
                    // User type, password, gender and birth date come from the request. Token,
                    // uid, email, image, name, flags, country code and mobile number come from the
                    // response.
                    UtilsFactory.accountUtils().login(
                            loginResponse.getToken(),
                            loginResponse.getUid(),
                            loginResponse.getEmail(),
                            loginResponse.getImgUrl(),
                            loginResponse.getName(),
                            request.getUserType(),
                            request.getPassword(),
                            loginResponse.getFlags(),
                            request.getGender(),
                            request.getBirthDate(),
                            loginResponse.getCountryCode(),
                            loginResponse.getMobileNumber(),
                            loginResponse.getUid());
                    // For the FACEBOOK type, the social uid from the request is kept under the
                    // fb_id key.
                    if(request.getUserType()== UserType.FACEBOOK){
                        SharedPref.write("fb_id",request.getSocialUid(),mAppContext);
                    }
                    // For MOBILE registrations, the returned country code and number, the
                    // submitted password and the returned name are also passed to
                    // UserPresenter.autoRegister.
                    if (request.getUserType()== UserType.MOBILE) {
                        UserPresenter.getInstance().autoRegister(
                                loginResponse.getCountryCode(),
                                loginResponse.getMobileNumber(),
                                request.getPassword(),
                                loginResponse.getName());
                    }

                    // Sent after the session is written, with the submitted type and gender.
                    UtilsFactory.analyticsUtils().sendRegister(request.getUserType(), request.getGender());
                    RegisterUserRequest.this.success();
                } else{
                    RegisterUserRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mResponse = null;
                RegisterUserRequest.this.failure();
            }
        });

    }
}
