/*
 * Loads the profile gift list. On a good reply it passes any gifts to
 * GiftDbHelper.notifyChangeShop and then calls success(). An unsuccessful reply or an IOException
 * calls failure().
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.Gift;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.GiftDbHelper;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class GetProfileGiftList extends BaseRequest {
    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Gift.ListRsp>> giftProfileRsp = mServiceV2.getProfileGiftList().execute();
            if (response(giftProfileRsp)) {
                // The data check reads the inherited mResponse, while the gifts are taken from
                // this reply's body. A null list is skipped, and success() fires in every case
                // once response() passes.
                if (mResponse.getData() != null) {
                    List<Gift> gifts = giftProfileRsp.body().getData().getList();
                    if (gifts != null) {
                        GiftDbHelper.getInstance(mAppContext).notifyChangeShop(gifts);
                    }
                }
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
