/*
 * Fetches the wallet balance, posts it as a WalletRequestEvent with code 0, and copies the coin
 * count into the local charm database. Outcomes are reported only through events: one balance post
 * on a usable reply, and one failed post otherwise.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.wallet.Wallet;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.request.event.WalletRequestEvent;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

import retrofit2.Response;

public class GetWalletRequest extends BaseRequest {
    @Override
    protected void doRequest() {
        try {
            Response<DataResponse<Wallet.BalanceRsp>> response = mServiceV2.getWallet().execute();
            boolean success = false;
            if (response.code() == 200) {
                mResponse = response.body();
                if (response(mResponse)) {
                    Wallet.BalanceRsp walletRsp = response.body().getData();
                    // A null data part counts as a failure and skips both the post and the coin
                    // update.
                    if (walletRsp != null) {
                        // The event goes out before the local coin update on the next line.
                        WalletRequestEvent.Build().post(0, walletRsp);
                        CharmDbHelper.getInstance(UtilsFactory.getApplication()).updateCoins(walletRsp.getWallet().getCoin());
                        success = true;
                    }
                }
            }
            if (!success)
                WalletRequestEvent.Build().postFailed(0);
        } catch (IOException e) {
            e.printStackTrace();
            WalletRequestEvent.Build().postFailed(0);
        }
    }
}
