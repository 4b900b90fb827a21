package com.mirotor.mfun.sdk.eth;

import com.quadara.mfun.proto.ad.AdAd;
import com.quadara.mfun.proto.cash.CashReward;
import com.quadara.mfun.proto.config.MeSettingOuterClass;
import com.quadara.mfun.proto.config.Task;
import com.quadara.mfun.proto.mining.Mining;
import com.quadara.mfun.proto.transaction.Transaction;
import com.quadara.mfun.proto.wallet.Wallet;

import java.util.List;

/**
 * Contract of MfunPresenter: the requests it runs and the two kinds of views it answers on the
 * main thread. Wallet, mining, task and payment results go to InnerFuncView; ad results go to
 * AdsIView.
 */
public interface MfunContract {

    interface IView {
    }

    interface InnerFuncView extends IView {

        void onMfunBalanceChange(Wallet.WalletInfoResp walletInfoResp);

        /** The session ended (balance reply code 5 or 6); the user has been logged out. */
        void accountExpire();

        void onRakingList(boolean success, String message, List<Mining.MiningRank> list);

        void onHistoryResponse(boolean success, String message, List<Transaction.MFunEvent> historyList);

        void onNewToken(boolean success, String message, List<Mining.MiningCoins> list);

        /** Result of a transfer to another user. */
        void onTransactionResponse(boolean success, String message);

        /** Result of an order paid at the CP address (trade). */
        void onTradeResponse(boolean success, String message);

        /** Result of an order paid straight in tokens. */
        void onTransactionTokenResponse(boolean success, String message);

        /** A payment stopped before it was made or verified; message says why. */
        void transationColse(String message);

        void onReTransactionResponse(boolean success, String message, MfunPresenter.ReTransInfo reTransInfo);

        void onRequestTransSms(boolean success, String message);

        void onQrCreateResponse(boolean success, String message);

        void onScanQrResponse(boolean success, String message, long toUid);

        void exchangeResponse(boolean success, String message);

        void meSettingResponse(boolean success, String message, List<MeSettingOuterClass.MeSetting> list);

        void taskStatusResponse(boolean success, String message, Task.TaskStatusResp taskStatusResp);

        void excuteTaskResponse(boolean success, String message, Task.ExecuteTaskResp resp, int type);

        void downLoadRewardResponse(boolean success, String message, CashReward.DownloadRewardResp reward);

        void onAddAccumulated(double accumulated);

        void onTransferAccumulatedResponse(boolean success, String message);
    }

    interface AdsIView extends IView {

        void showAdsList(boolean success, String message, List<AdAd.VideoAdvertisement> list);

        void adsRewardSuccess(boolean success, String message, AdAd.ReadRewardResp readRewardResp);
    }

    interface IPresenter {

        void addIView(IView iView);

        void removeIView(IView iView);

        void getMfunBalance();

        void getRakingList();

        void getHistory(int offset, int limit, Transaction.EventType type);

        void sendHB();

        List<Mining.MiningCoins> getCoins();

        void receivedToken(List<Long> cid);

        void addAccumulated(double addAmout);

        void requestTransSMS(int opType);

        void transMFunToOther(String toAddress, long toUid, double mfun, String pwd, String detial, int smscode);

        void transaction(String orderId, double balance, String toAddress, String productName, String password, int verityCode, String price, String country);

        void transactionMfunToken(String orderId, double balance, String toAddress, String productName, String password, int verityCode, String price, String country);

        void reTransaction(String orderId, String price, String country, String toAddress, String productName);

        void genQrCode();

        void scanQrCode(String str);

        void exchangeCDkey(String cdkey);

        void meSetting();

        void getTaskStatus();

        void excuteTask(Task.TaskType taskType);

        void downLoadReward();

        void getAdsList();

        void getAdsReward(int vid);
    }
}
