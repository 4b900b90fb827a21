/*
 * Retrofit service interface: each method becomes an HTTP POST to its path, with the argument as
 * the request body and the reply converted to the declared type. The paths have no leading slash,
 * so they are appended to the base URL's path instead of replacing it. A returned Call sends
 * nothing until execute or enqueue is called on it, and each Call runs only once, so a retry needs
 * clone().
 */
package com.mirotor.mfun.sdk.request;

import com.mirotor.mfun.sdk.Bean.CDkeyBean;
import com.quadara.mfun.proto.ad.AdAd;
import com.quadara.mfun.proto.api.Service;
import com.quadara.mfun.proto.cash.CashCash;
import com.quadara.mfun.proto.cash.CashReward;
import com.quadara.mfun.proto.config.MeSettingOuterClass;
import com.quadara.mfun.proto.config.Para;
import com.quadara.mfun.proto.config.Task;
import com.quadara.mfun.proto.hb.Hb;
import com.quadara.mfun.proto.mining.Mining;
import com.quadara.mfun.proto.notice.NoticeOuterClass;
import com.quadara.mfun.proto.sms.Sms;
import com.quadara.mfun.proto.transaction.Transaction;
import com.quadara.mfun.proto.user.User;
import com.quadara.mfun.proto.wallet.Wallet;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The mfun API. Every call POSTs a protobuf ServiceReq (module, command, common header, the
 * command's request in an Any) and gets the command's typed reply; each has its own path.
 * exchangeCdkeyRequest is the JSON CD-key service, on its own host.
 */
public interface IApiServer {

    /**
     * The Call's type parameter must match what the converter can read from this path's reply; a
     * body that does not parse as that message fails during conversion, as an exception from
     * execute or through onFailure, not as a reply with an error code.
     */
    @POST("configRequest")
    Call<Para.GetServerParaResp> configRequest(@Body Service.ServiceReq req);

    @POST("smsCodeRequest")
    Call<Sms.SmsResp> smsCodeRequest(@Body Service.ServiceReq req);

    @POST("verifyPaySmsRequest")
    Call<Sms.VerifySmsResp> verifyPaySmsRequest(@Body Service.ServiceReq req);

    @POST("verifySmsCode")
    Call<User.RegisterForgetPasswdResp> verifySmsCode(@Body Service.ServiceReq req);

    @POST("loginRequest")
    Call<User.LoginResp> loginRequest(@Body Service.ServiceReq req);

    @POST("bindWalletRequest")
    Call<Wallet.BindAddressResp> bindWalletRequest(@Body Service.ServiceReq req);

    @POST("getDownloadRewardRequest")
    Call<CashReward.DownloadRewardResp> getDownloadRewardRequest(@Body Service.ServiceReq req);

    @POST("getAdsListRequest")
    Call<AdAd.VideoAdvertisementResp> getAdsListRequest(@Body Service.ServiceReq req);

    @POST("getAdsRewardRequest")
    Call<AdAd.ReadRewardResp> getAdsRewardRequest(@Body Service.ServiceReq req);

    @POST("getExcuteTaskRequest")
    Call<Task.ExecuteTaskResp> getExcuteTaskRequest(@Body Service.ServiceReq req);

    @POST("getTaskStatusRequest")
    Call<Task.TaskStatusResp> getTaskStatusRequest(@Body Service.ServiceReq req);

    @POST("getMeSettingRequest")
    Call<MeSettingOuterClass.MeSettingResp> getMeSettingRequest(@Body Service.ServiceReq req);

    @POST("getWalletInfoRequest")
    Call<Wallet.WalletInfoResp> getWalletInfoRequest(@Body Service.ServiceReq req);

    /**
     * Like the other paths, this one only describes the request; how often it is sent is decided
     * by whoever executes the Call.
     */
    @POST("heartbeatRequest")
    Call<Hb.HeartbeatResp> heartbeatRequest(@Body Service.ServiceReq req);

    /** A web page's own ServiceReq, passed through; the reply is left raw. */
    @POST("common")
    Call<ResponseBody> common(@Body Service.ServiceReq req);

    @POST("miningRankRequest")
    Call<Mining.MiningRankResp> miningRankRequest(@Body Service.ServiceReq req);

    @POST("tokenReceivedRequest")
    Call<Mining.TokenReceivedConfirmResp> tokenReceivedRequest(@Body Service.ServiceReq req);

    @POST("transactionEventRequest")
    Call<Transaction.MFunEventResp> transactionEventRequest(@Body Service.ServiceReq req);

    @POST("paymentVerifyRequest")
    Call<CashCash.PaymentVerifyResp> paymentVerifyRequest(@Body Service.ServiceReq req);

    @POST("tradeRequest")
    Call<Transaction.TradeResp> tradeRequest(@Body Service.ServiceReq req);

    @POST("transferRequest")
    Call<Transaction.TransferResp> transferRequest(@Body Service.ServiceReq req);

    @POST("createQrCodeRequest")
    Call<Wallet.GenQrCodeResp> createQrCodeRequest(@Body Service.ServiceReq req);

    @POST("scanQrCodeRequest")
    Call<Wallet.ScanQrCodeResp> scanQrCodeRequest(@Body Service.ServiceReq req);

    @POST("rewardCenterTokenRequest")
    Call<Wallet.WithdrawCentralTokenResp> rewardCenterTokenRequest(@Body Service.ServiceReq req);

    @POST("getInviteFriendListRequest")
    Call<User.FriendsResp> getInviteFriendListRequest(@Body Service.ServiceReq req);

    @POST("getNoticesListRequest")
    Call<NoticeOuterClass.NoticeResp> getNoticesListRequest(@Body Service.ServiceReq req);

    /**
     * Retrofit picks the body converter by parameter type, so the Retrofit instance that creates
     * this interface needs a converter for CDkeyBean.CDKeyRequest as well as for protobuf
     * messages, or the call fails when the request is built.
     */
    @POST("exchangeCdkeyRequest")
    Call<CDkeyBean.CDKeyResponse> exchangeCdkeyRequest(@Body CDkeyBean.CDKeyRequest req);
}
