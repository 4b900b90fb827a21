/*
 * Calls the V2 signin endpoint synchronously with no body, mapping an accepted response to success
 * and a rejection or IOException to failure.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

public class UpdateActiveTimeRequest extends BaseRequest {

    @Override
    protected void doRequest() {
        try {
            if (response(mServiceV2.signin().execute())) {
                success();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }

    /**
     * Read once from the account utilities when the request object is constructed.
     */
    String uid = UtilsFactory.accountUtils().getUid();

    public class Response {

        public int level;
        public int coins;
        public int score;
    }
}
