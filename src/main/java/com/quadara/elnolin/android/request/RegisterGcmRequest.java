/*
 * Registers a push id with the server and, once response() accepts the reply, stores that same
 * push id locally under the gcm_id preference key. setRequest must supply the request first.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.db.SharedPref;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.RegisterPush;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterGcmRequest extends BaseRequest {

    private RegisterPush.Request request;

    public void setRequest(RegisterPush.Request request) {
        this.request = request;
    }


    @Override
    protected void doRequest() {
        mService.registerGCM(request, new retrofit.Callback<DataResponse<RegisterPush.Response>>() {
            @Override
            public void success(DataResponse<RegisterPush.Response> res, Response response) {
                if(response(res)){
                    // The id written is the one sent in the request, not a value from the
                    // response. It is written only after acceptance, so a failed registration
                    // leaves the stored id unchanged.
                    SharedPref.write("gcm_id", request.getPushId(), RegisterGcmRequest.this.mAppContext);
                    RegisterGcmRequest.this.success();
                }else{
                    RegisterGcmRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                RegisterGcmRequest.this.failure();
            }
        });
    }


}
