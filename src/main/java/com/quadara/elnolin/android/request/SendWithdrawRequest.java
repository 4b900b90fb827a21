/*
 * Applies for a withdrawal. setRequest builds a Withdraw.ApplyReq from the candy amount and card
 * details and keeps the multipart media part. doRequest then posts both synchronously through the
 * V2 service, reporting success only when response accepts the reply.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.wallet.Withdraw;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

import okhttp3.MultipartBody;

public class SendWithdrawRequest extends BaseRequest {

    @Override
    protected void doRequest() {
        try {
            if (response(mServiceV2.sendWithDraw(media, mRequest).execute())) {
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
     * Each call replaces the previous ApplyReq with a new one, so no field from an earlier call
     * carries over.
     */
    public void setRequest(int candy, String cardCompany, String cardNo, String cardName, String cardPhone, String npwp, String cardBranch, MultipartBody.Part media) {
        mRequest = new Withdraw.ApplyReq();
        mRequest.setCandy(candy);
        mRequest.setCard_company(cardCompany);
        mRequest.setCard_name(cardName);
        mRequest.setCard_no(cardNo);
        mRequest.setCard_phone(cardPhone);
        mRequest.setCard_branch(cardBranch);
        mRequest.setNpwp(npwp);
        this.media = media;
    }

    private MultipartBody.Part media;
    private Withdraw.ApplyReq mRequest;
}
