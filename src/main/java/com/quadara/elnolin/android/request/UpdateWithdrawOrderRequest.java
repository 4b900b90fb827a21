/*
 * Updates an existing withdrawal order. setRequest builds a Withdraw.UpdateReq from the order id,
 * review and release statuses, card details and npwp fields, and keeps the multipart media part.
 * doRequest sends both synchronously through the V2 service.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.wallet.Withdraw;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

import okhttp3.MultipartBody;

public class UpdateWithdrawOrderRequest extends BaseRequest {

    @Override
    protected void doRequest() {
        try {
            if (response(mServiceV2.updateWithDrawOrder(media, mRequest).execute())) {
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
     * Every call builds a fresh UpdateReq, so all fields must be passed each time. The parameter
     * order differs from the setter order; for example, reviewStatus comes before releaseStatus
     * here.
     */
    public void setRequest(String id, int reviewStatus, int releaseStatus, String cardCompany, String cardNo,
                           String cardName, String cardPhone, String cardBranch, String npwp,
                           String npwpCard, MultipartBody.Part media) {
        mRequest = new Withdraw.UpdateReq();
        mRequest.setId(id);
        mRequest.setCard_company(cardCompany);
        mRequest.setCard_name(cardName);
        mRequest.setCard_no(cardNo);
        mRequest.setCard_phone(cardPhone);
        mRequest.setRelease_status(releaseStatus);
        mRequest.setReview_status(reviewStatus);
        mRequest.setCard_branch(cardBranch);
        mRequest.setNpwp(npwp);
        mRequest.setNpwp_card(npwpCard);
        this.media = media;
    }

    private MultipartBody.Part media;
    private Withdraw.UpdateReq mRequest;

}
