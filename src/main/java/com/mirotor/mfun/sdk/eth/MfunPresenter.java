/*
 * Presenter singleton for the wallet screens. It runs balance, heartbeat, mining rank, history,
 * transfer, trade, SMS, task, reward, ad, QR and CD-key requests on a two-thread pool, then hands
 * each result to views on the main thread. Each request method submits a Runnable that calls
 * ServerManager or EthUtils. The Runnable puts the outcome in a Message whose what is an MSG code
 * and posts it to mHandler. handleMessage switches on that code and calls the matching callback on
 * every registered view of the right interface. init must run before the balance and transfer
 * methods, because they use the stored context and private-key presenter. Shared state includes
 * the cached wallet info, the heartbeat coin list, the last SMS id and two in-flight flags.
 */
package com.mirotor.mfun.sdk.eth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.quadara.mfun.proto.ad.AdAd;
import com.quadara.mfun.proto.cash.CashCash;
import com.quadara.mfun.proto.cash.CashReward;
import com.quadara.mfun.proto.config.MeSettingOuterClass;
import com.quadara.mfun.proto.config.Para;
import com.quadara.mfun.proto.config.Task;
import com.quadara.mfun.proto.hb.Hb;
import com.quadara.mfun.proto.mining.Mining;
import com.quadara.mfun.proto.sms.Sms;
import com.quadara.mfun.proto.transaction.Transaction;
import com.quadara.mfun.proto.wallet.Wallet;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mirotor.mfun.sdk.Bean.CDkeyBean;
import com.mirotor.mfun.sdk.DataUtils;
import com.mirotor.mfun.sdk.MfunSdk;
import com.mirotor.mfun.sdk.MfunSdkPresenter;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.request.ServerManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.stellar.sdk.KeyPair;
import org.stellar.sdk.responses.SubmitTransactionResponse;

/**
 * One instance, created eagerly, serves the whole process. Worker Runnables never touch views
 * directly: every outcome crosses to the main thread as a Message, so all view callbacks run on
 * the UI thread.
 */
public class MfunPresenter implements MfunContract.IPresenter {

    private static final String TAG = "mfun";
    /**
     * Built when the class loads. The private constructor makes this the only instance, and
     * getInstance returns it.
     */
    private static MfunPresenter mMfunPresenter = new MfunPresenter();
    /**
     * Views are registered by addIView and removed by removeIView. handleMessage walks the list on
     * the main thread and picks views by interface: InnerFuncView for wallet events, AdsIView for
     * ad events.
     */
    private List<MfunContract.IView> mIViewList;
    private Context mApplicationContext;
    /**
     * Cached wallet response. init fills it from the bytes stored under "server_wallet_info", and
     * getMfunBalance replaces it from a worker thread. It stays null until one of those succeeds,
     * and canCreateWallet and getmWalletInfo read it.
     */
    private Wallet.WalletInfoResp mWalletInfoResp;
    /**
     * A fixed pool of two threads, so at most two requests run at once and later submissions wait
     * in the pool's queue in submission order.
     */
    private ExecutorService mExecutorService;
    /**
     * Bound to the main Looper, so handleMessage and every view callback it makes run on the UI
     * thread whichever worker posted the message.
     */
    private Handler mHandler;
    /**
     * Set by init. The three transfer methods use it to turn a password into a wallet; with a
     * wrong password it yields null.
     */
    private PrivateContract.IPresenter mPrivateKeyPresenter;
    /**
     * Start time of the last balance request that passed the throttle. It starts at 0, so the
     * first call always proceeds.
     */
    private long lastTimeMillis;
    /**
     * One-element arrays give the anonymous Runnables a mutable flag through a final reference.
     * The entry is true while a settings request is in flight, so a repeated call returns at once
     * instead of queueing a second request.
     */
    private final boolean [] meSettingRequesting={false};
    /**
     * Same in-flight guard as meSettingRequesting, used by getAdsList.
     */
    private final boolean [] adsListRequesting={false};
    /**
     * Message codes that tie each worker result to its case in handleMessage. The values only need
     * to be distinct. A few codes, such as the loading, token-received, heartbeat-failure and
     * must-update codes, reach cases that do nothing.
     */
    public static final class MSG {
        static final int MSG_RANFING_LOADING = 10;
        static final int MSG_MININGRAKING_SUCCESS = 12;
        static final int MSG_MININGRAKING_FALTURE = 11;
        static final int MSG_GETHISTORY_ADDRESS_NOT_EXIT = 13;
        static final int MSG_GETHISTORY_SUCCESS = 14;
        static final int MSG_GETHISTORY_FALTURE = 15;
        static final int MSG_RECEIVED_TOKEN_SUCCESS = 16;
        static final int MSG_RECEIVED_TOKEN_FALTUEW = 17;
        static final int MSG_HB_SUCCESS = 20;
        static final int MSG_HB_FALTYRE = 21;
        static final int MSG_TRANSFER_SUCCESS = 26;
        static final int MSG_TRANSFER_ERROR = 25;
        static final int MSG_TRANSACTION_SUCCESS = 27;
        static final int MSG_TRANSACTION_ERROR = 28;
        static final int MSG_RETRANS_INFO = 31;
        static final int MSG_RETRANS_ERRPR = 32;
        static final int MSG_BALANCE_NOTENOUTH = 30;
        static final int MSG_ERROR_GET_BALANCE = 29;
        static final int MSG_GENQR_SUCCESS = 44;
        static final int MSG_GENQR_ERROR = 45;
        static final int MSG_SMS_REQUEST_SUCCESS = 40;
        static final int MSG_SMS_REQUEST_ERROR = 41;
        static final int MSG_SCANQR_SUCCESS = 46;
        static final int MSG_SCANQR_ERROR = 47;
        static final int MSG_EXCHANGE_SUCCESS = 48;
        static final int MSG_EXCHANGE_ERROR = 49;
        static final int MSG_MUST_UPDATE = 42;
        static final int MSG_GETBALANCE = 1;
        static final int MSG_UPDATE_ACCUMULATED = 43;
        static final int MSG_TRANSATION_TOKEN_SUCCESS= 61;
        static final int MSG_TRANSATION_EXCEPTION= 62;

        static final int MSG_TRANSATION_TOKEN_ERROR= 60;
        static final int MSG_GETMESETTING_SUCCESS =50;
        static final int MSG_GETMESETTING_FALTURE = 51;
        static final int MSG_TASK_SUCCESS =52;
        static final int MSG_TASK_FALTURE = 53;
        static final int MSG_EXCUTE_TASK_SUCCESS=54;
        static final int MSG_EXCUTE_TASK_FALTURE = 55;
        static final int MSG_DOWNLOAD_REWARD_SUCCESS =56;
        static final int MSG_DOWNLOAD_REWARD_FALTURE = 57;
        static final int MSG_ADS_LIST_SUCCESS=63;
        static final int MSG_ADS_LIST_FAILURE = 64;
        static final int MSG_ADS_REWARD_SUCCESS =65;
        static final int MSG_ADS_REWARD_FAILURE = 66;

    }
    /**
     * Id from the last successful SMS request, written in handleMessage on the main thread.
     * transactionMfunToken, transMFunToOther and transaction send it with the user's code to
     * verifySms, so requestTransSMS has to finish before a transfer whose code must match that
     * SMS.
     */
    private int smsId;
    /**
     * Coins from the last successful heartbeat. sendHB replaces the whole list while holding the
     * lock on this presenter, and receivedToken removes claimed entries under the same lock. It is
     * null until the first heartbeat succeeds.
     */
    private List<Mining.MiningCoins> miningCoins;

    /**
     * Creates the view list, the worker pool and the main-thread handler. Context and key
     * presenter wait for init, since the singleton is built before any Context exists.
     */
    private MfunPresenter() {
        mIViewList = new ArrayList<>();
        mExecutorService = Executors.newFixedThreadPool(2);
        // An anonymous Handler on the main looper. Every branch below reads msg.obj with the type
        // its sender used, so sender and case must agree on the payload type for each code.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Code 0 saves the response bytes under "server_wallet_info", the key init
                    // reads at the next start, then tells views about the new balance. Codes 5 and
                    // 6 log the user out and call accountExpire on each view. Any other code, or a
                    // null response, posts nothing to views.
                    case MSG.MSG_GETBALANCE:
                        Wallet.WalletInfoResp resp = (Wallet.WalletInfoResp) msg.obj;
                        if (resp != null && resp.getCode() == 0) {
                            DataUtils.put("server_wallet_info", resp.toByteArray());
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).onMfunBalanceChange(resp);
                                }
                            }
                        }else if (resp != null && (resp.getCode()==5||resp.getCode()==6)){
                            UserPresenter.getInstance().logout();
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).accountExpire();
                                }
                            }

                        }
                        break;
                    // Posted by getRakingList before the fetch starts. This case ignores it, so
                    // views get no loading callback.
                    case MSG.MSG_RANFING_LOADING:
                        break;
                    // Network failure or exception with no response: views get false, an empty
                    // reason and a null list.
                    case MSG.MSG_MININGRAKING_FALTURE:
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onRakingList(false, "", null);
                            }
                        }
                        break;
                    // A server response arrived. Code 0 passes the rank list with a null reason.
                    // Any other code passes the server's reason and still hands over whatever rank
                    // list the response holds.
                    case MSG.MSG_MININGRAKING_SUCCESS:
                        Mining.MiningRankResp obj = (Mining.MiningRankResp) msg.obj;
                        if (obj.getCode() == 0) {
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).onRakingList(true, null, obj.getRankList());
                                }
                            }
                        } else {
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).onRakingList(false, obj.getReason(), obj.getRankList());
                                }
                            }
                        }
                        break;
                    // No response, or an IOException, while fetching history. Views get the
                    // localized network-error text instead of a server reason.
                    case MSG.MSG_GETHISTORY_FALTURE:
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onHistoryResponse(false, mApplicationContext.getString(R.string.mfun_error_networkerror), null);
                            }
                        }
                        break;
                    // Reports the localized address-not-found text with no events.
                    case MSG.MSG_GETHISTORY_ADDRESS_NOT_EXIT:
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onHistoryResponse(false, mApplicationContext.getString(R.string.mfun_address_not_exit), null);
                            }
                        }
                        break;
                    // Code 0 forwards the event list. Other codes forward the server reason and a
                    // null list.
                    case MSG.MSG_GETHISTORY_SUCCESS:
                        Transaction.MFunEventResp respHistory = (Transaction.MFunEventResp) msg.obj;
                        if (respHistory.getCode() == 0) {
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).onHistoryResponse(true, null, respHistory.getEventsList());
                                }
                            }
                        } else {
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).onHistoryResponse(false, respHistory.getReason(), null);
                                }
                            }
                        }
                        break;
                    // Token-confirmation results from receivedToken end here and are dropped. The
                    // claimed coins were already taken out of miningCoins before the request was
                    // sent.
                    case MSG.MSG_RECEIVED_TOKEN_SUCCESS:
                        break;
                    case MSG.MSG_RECEIVED_TOKEN_FALTUEW:
                        break;
                    // Only code 0 is handled. A non-empty coin list first shows the floating view
                    // through MfunSdk. Every wallet view then gets the full list, even an empty
                    // one. Last, the notice timestamp goes to requestNewNotify, which may fetch
                    // notices.
                    case MSG.MSG_HB_SUCCESS:
                        Hb.HeartbeatResp hbResp = (Hb.HeartbeatResp) msg.obj;
                        if (hbResp.getCode() == 0) {
                            if (hbResp.getCoinsList()!=null&&hbResp.getCoinsList().size()>0){
                               MfunSdk.updateFolatView(true);
                            }
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).onNewToken(true,null,hbResp.getCoinsList());
                                }
                            }
                            requestNewNotify(hbResp.getNoticeTs());
                        }
                        break;
                    // Sent when digging is off, the user is logged out, the response is null or
                    // the request fails. Views hear nothing.
                    case MSG.MSG_HB_FALTYRE:
                        break;
                    // transMFunToOther posts this with a String: a server reason, a password error
                    // or network-error text.
                    case MSG.MSG_TRANSFER_ERROR:
                        String transferDetail = (String) msg.obj;
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onTransactionResponse(false, transferDetail);
                            }
                        }
                        break;
                    // Posted only after the on-chain transfer succeeded. Any failure to report
                    // that transfer to the server was already swallowed by the sender's catch.
                    case MSG.MSG_TRANSFER_SUCCESS:
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onTransactionResponse(true, null);
                            }
                        }
                        break;
                    // Success from transaction. The reason is not passed on, even if the sender
                    // put an exception message in obj.
                    case MSG.MSG_TRANSACTION_SUCCESS:
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onTradeResponse(true, null);
                            }
                        }
                        break;
                    // Trade failure: msg.obj holds a String reason, or null when the sender's
                    // exception had no message.
                    case MSG.MSG_TRANSACTION_ERROR:
                        String tradeDetail = (String) msg.obj;
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onTradeResponse(false, tradeDetail);
                            }
                        }
                        break;



                    // Sent by reTransaction when rate lookup fails or the currency has no rate. It
                    // reuses onReTransactionResponse with false so the re-transaction screen shows
                    // the text.
                    case MSG.MSG_ERROR_GET_BALANCE:
                        String detial = (String) msg.obj;
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onReTransactionResponse(false, detial, null);
                            }
                        }
                        break;
                    // Carries the ReTransInfo built by reTransaction, with the converted amount
                    // and the order id already set.
                    case MSG.MSG_RETRANS_INFO:
                        ReTransInfo info = (ReTransInfo) msg.obj;
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onReTransactionResponse(true, null, info);
                            }
                        }

                        break;
                    case MSG.MSG_RETRANS_ERRPR:
                        String details = (String) msg.obj;
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onReTransactionResponse(false, details, null);
                            }
                        }
                        break;
                    // Only a response with code 0 sets smsId, which later transfers send to
                    // verifySms. A failed request leaves the previous id in place.
                    case MSG.MSG_SMS_REQUEST_SUCCESS:
                        Sms.SmsResp resp1 = (Sms.SmsResp) msg.obj;
                        if (resp1.getCode()==0){
                            smsId=resp1.getSmsId();
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).onRequestTransSms(true,null);
                                }
                            }
                        }
                        else {
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).onRequestTransSms(false,resp1.getReason());
                                }
                            }
                        }
                        break;
                    // IOException while requesting the SMS. obj is the localized network-error
                    // text.
                    case MSG.MSG_SMS_REQUEST_ERROR:
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onRequestTransSms(false,(String) msg.obj);
                            }
                        }
                        break;
                    // obj is the QR string from the server, passed to views as the second
                    // argument.
                    case MSG.MSG_GENQR_SUCCESS:
                        String url = (String) msg.obj;
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onQrCreateResponse(true,url);
                            }
                        }
                        break;
                    // obj is one of several texts: empty address, not logged in, network error, or
                    // an IOException message.
                    case MSG.MSG_GENQR_ERROR:
                        String msgError = (String) msg.obj;
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onQrCreateResponse(false,msgError);
                            }
                        }
                        break;
                    // scanQrCode sends this code only with a response that has code 0. If obj is
                    // still null, handleMessage returns early and no view is told.
                    case MSG.MSG_SCANQR_SUCCESS:
                        Wallet.ScanQrCodeResp resp2 = (Wallet.ScanQrCodeResp) msg.obj;
                        if (resp2==null)
                            return;
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onScanQrResponse(true,resp2.getAddr(),resp2.getUid());
                            }
                        }
                        break;
                    // The failure callback reuses the address slot for the error text and passes
                    // uid 0.
                    case MSG.MSG_SCANQR_ERROR:
                        String msgScanError = (String) msg.obj;
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onScanQrResponse(false,msgScanError,0);
                            }
                        }
                        break;
                    // Views get the fixed text "success". The CD-key response that exchangeCDkey
                    // put in obj is not passed on.
                    case MSG.MSG_EXCHANGE_SUCCESS:
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).exchangeResponse(true,"success");
                            }
                        }
                        break;
                    case MSG.MSG_EXCHANGE_ERROR:
                        String msgError2 = (String) msg.obj;
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).exchangeResponse(false,msgError2);
                            }
                        }
                        break;
                    // Accepted but ignored; no view is told.
                    case MSG.MSG_MUST_UPDATE:
                        break;
                    // addAccumulated stores a boxed Double in obj, and this cast unboxes it. Any
                    // other payload type would throw ClassCastException on the main thread.
                    case MSG.MSG_UPDATE_ACCUMULATED:
                        double d = (double) msg.obj;
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onAddAccumulated(d);
                            }
                        }
                        break;

                    // Sent by transactionMfunToken. obj is null after a transfer whose payment
                    // report did not replace it, or it holds the payment-verify reason. Both
                    // branches pass that same value to views.
                    case MSG.MSG_TRANSATION_TOKEN_SUCCESS:
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                if (msg.obj==null)
                                ((MfunContract.InnerFuncView) view).onTransactionTokenResponse(true,null);
                                else
                                ((MfunContract.InnerFuncView) view).onTransactionTokenResponse(true, (String) msg.obj);
                            }
                        }
                        break;

                    // Password, SMS or network failure of an order payment, with a String reason.
                    case MSG.MSG_TRANSATION_TOKEN_ERROR:
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).onTransactionTokenResponse(false, (String) msg.obj);
                            }
                        }
                        break;
                    // Code 0 passes the settings list with "success". Other codes pass the server
                    // reason and a null list.
                    case MSG.MSG_GETMESETTING_SUCCESS:
                        MeSettingOuterClass.MeSettingResp meSettingResp = (MeSettingOuterClass.MeSettingResp) msg.obj;
                        if (meSettingResp.getCode() == 0) {
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).meSettingResponse(true, "success", meSettingResp.getSettingsList());
                                }
                            }
                        } else {
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).meSettingResponse(false, meSettingResp.getReason(),null);
                                }
                            }
                        }

                        break;
                    // Request threw or returned null: fixed "failure" text and no settings.
                    case MSG.MSG_GETMESETTING_FALTURE:
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).meSettingResponse(false, "failure",null);
                            }
                        }
                        break;
                    // Code 0 passes the whole status response to views. Other codes pass the
                    // reason with a null response.
                    case MSG.MSG_TASK_SUCCESS:
                        Task.TaskStatusResp taskStatusResp = (Task.TaskStatusResp) msg.obj;
                        if (taskStatusResp.getCode() == 0) {
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).taskStatusResponse(true, "success", taskStatusResp);
                                }
                            }
                        } else {
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).taskStatusResponse(false, taskStatusResp.getReason(),null);
                                }
                            }
                        }
                        break;
                    // No response from the task-status call: fixed "failure" text.
                    case MSG.MSG_TASK_FALTURE:
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).taskStatusResponse(false, "failure",null);
                            }
                        }
                        break;
                    // arg1 holds the numeric task type set by excuteTask, so success tells views
                    // which task ran. The failure branches send 100 instead of the real type.
                    case MSG.MSG_EXCUTE_TASK_SUCCESS:
                        Task.ExecuteTaskResp executeTaskResp = (Task.ExecuteTaskResp) msg.obj;
                        int taskType=msg.arg1;
                        if (executeTaskResp.getCode() == 0) {
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).excuteTaskResponse(true, "success", executeTaskResp,taskType);
                                }
                            }
                        } else {
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).excuteTaskResponse(false, executeTaskResp.getReason(), null,100);
                                }
                            }
                        }
                        break;
                    // No response at all: views get "failure", a null response and task type 100,
                    // as the code-failure branch above does.
                    case MSG.MSG_EXCUTE_TASK_FALTURE:
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).excuteTaskResponse(false, "failure",null,100);
                            }
                        }
                        break;
                    // Code 0 passes the reward response. Other codes pass the server reason and
                    // null.
                    case MSG.MSG_DOWNLOAD_REWARD_SUCCESS:
                        CashReward.DownloadRewardResp downloadRewardResp = (CashReward.DownloadRewardResp) msg.obj;
                        if (downloadRewardResp.getCode() == 0) {
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).downLoadRewardResponse(true, "success", downloadRewardResp);
                                }
                            }
                        } else {
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.InnerFuncView) {
                                    ((MfunContract.InnerFuncView) view).downLoadRewardResponse(false, downloadRewardResp.getReason(),null);
                                }
                            }
                        }
                        break;
                    case MSG.MSG_DOWNLOAD_REWARD_FALTURE:
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).downLoadRewardResponse(false, "failure",null);
                            }
                        }
                        break;
                    // Ad results go to AdsIView views only, not InnerFuncView. The code and reason
                    // are logged before dispatch. Both arms of the ternary pass the same list.
                    case MSG.MSG_ADS_LIST_SUCCESS:
                        AdAd.VideoAdvertisementResp videoAdvertisementResp=(AdAd.VideoAdvertisementResp)msg.obj;
                        Log.e("tag","videoAdvertisementResp.code:"+videoAdvertisementResp.getCode()+" "+videoAdvertisementResp.getReason());
                        if (videoAdvertisementResp.getCode()==0){
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.AdsIView) {
                                    ((MfunContract.AdsIView) view).showAdsList(true,"success",videoAdvertisementResp.getVideoAdsList()==null?null:videoAdvertisementResp.getVideoAdsList());
                                }
                            }
                        }
                        else {
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.AdsIView) {
                                    ((MfunContract.AdsIView) view).showAdsList(false,videoAdvertisementResp.getReason(),null);
                                }
                            }
                        }

                        break;
                    // The ad-list call threw or returned null. AdsIView views get "failure" and a
                    // null list.
                    case MSG.MSG_ADS_LIST_FAILURE:
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.AdsIView) {
                                ((MfunContract.AdsIView) view).showAdsList(false,"failure",null);
                            }
                        }
                        break;
                    // Code 0 passes the reward response to adsRewardSuccess. Other codes pass the
                    // reason and null.
                    case MSG.MSG_ADS_REWARD_SUCCESS:
                        AdAd.ReadRewardResp readRewardResp=(AdAd.ReadRewardResp)msg.obj;
                        if (readRewardResp.getCode()==0){
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.AdsIView) {
                                    ((MfunContract.AdsIView) view).adsRewardSuccess(true,"success",readRewardResp);
                                }
                            }
                        }
                        else {
                            for (MfunContract.IView view : mIViewList) {
                                if (view instanceof MfunContract.AdsIView) {
                                    ((MfunContract.AdsIView) view).adsRewardSuccess(false,readRewardResp.getReason(),null);
                                }
                            }
                        }
                        break;
                    // The reward request threw or returned null. Views get "failure".
                    case MSG.MSG_ADS_REWARD_FAILURE:
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.AdsIView) {
                                ((MfunContract.AdsIView) view).adsRewardSuccess(false,"failure",null);
                            }
                        }
                        break;
                    // Shared failure code for checks that stop a payment early, such as orders
                    // disabled, no wallet, low balance or a failed transfer. Views get the String
                    // reason, which can be null.
                    case MSG.MSG_TRANSATION_EXCEPTION:
                        for (MfunContract.IView view : mIViewList) {
                            if (view instanceof MfunContract.InnerFuncView) {
                                ((MfunContract.InnerFuncView) view).transationColse((String) msg.obj);
                            }
                        }
                        break;

                }


            }
        };
        // A zero start means the first getMfunBalance always clears the 5000 ms throttle, because
        // the current time is far from 0.
        lastTimeMillis = 0;
    }

    /**
     * Compares the heartbeat's notice timestamp with the one saved under "main_notice_time".
     * Example: saved 100, heartbeat 120 saves 120, keeps 100 as "last_main_notice_time" and
     * requests the notice list. A heartbeat of 100 or less does nothing, so one notice triggers
     * one fetch.
     */
    private void requestNewNotify(int noticeTs) {
        int oldNoticeTime = DataUtils.getInt("main_notice_time", 0);
        if (noticeTs>oldNoticeTime){
            //  有新公告
            DataUtils.putInt("main_notice_time",noticeTs);
            DataUtils.putInt("last_main_notice_time",oldNoticeTime);
            FunctionPresenter.getInstance().requestNoticeList(1);
        }

    }

    /**
     * Loads the settings list from the server, with at most one request in flight. A call made
     * while the flag is set is dropped, not queued, and its caller gets no extra callback.
     */
    @Override
    public void meSetting() {
        // The Runnable reads and clears the shared flag through this alias. The check and the set
        // happen on the caller's thread before the Runnable is submitted.
        final boolean [] isRequesting=meSettingRequesting;
        if (isRequesting[0]) return;
        isRequesting[0]=true;
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                MeSettingOuterClass.MeSettingResp resp = null;

                try {
                    resp = ServerManager.getMeSetting();
                    if (resp!=null){
                        Message message=Message.obtain();
                        message.what=MSG.MSG_GETMESETTING_SUCCESS;
                        message.obj=resp;
                        mHandler.sendMessage(message);
                        // The flag is cleared before returning. Without that, every later settings
                        // call would be ignored.
                        isRequesting[0]=false;
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached after an IOException or a null response. The flag is cleared here too,
                // so one failure does not block later calls.
                isRequesting[0]=false;
                mHandler.sendEmptyMessage(MSG.MSG_GETMESETTING_FALTURE);
            }
        });
    }

    /**
     * Fetches task status. There is no in-flight guard, so each call sends its own request and
     * each result reaches views separately.
     */
    @Override
    public void getTaskStatus() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                Task.TaskStatusResp resp =null;

                try {
                    resp = ServerManager.getTaskStatus();
                    if (resp!=null){
                        Message message=Message.obtain();
                        message.what=MSG.MSG_TASK_SUCCESS;
                        message.obj=resp;
                        mHandler.sendMessage(message);
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(MSG.MSG_TASK_FALTURE);
            }
        });
    }

    /**
     * Asks the server to run one task. The numeric task type is read on the worker thread and kept
     * in arg1, so the handler can tell views which task finished.
     */
    @Override
    public void excuteTask(final Task.TaskType taskType) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                int tasktype=taskType.getNumber();
                Task.ExecuteTaskResp resp = null;
                try {
                    resp = ServerManager.getExcuteTaskResponse(taskType);
                    if (resp!=null){
                        Message message=Message.obtain();
                        message.what=MSG.MSG_EXCUTE_TASK_SUCCESS;
                        message.arg1=tasktype;
                        message.obj=resp;
                        mHandler.sendMessage(message);
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(MSG.MSG_EXCUTE_TASK_FALTURE);
            }
        });
    }

    /**
     * Claims the download reward. A null response or an IOException becomes
     * MSG_DOWNLOAD_REWARD_FALTURE.
     */
    @Override
    public void downLoadReward() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                CashReward.DownloadRewardResp resp = null;

                try {
                    resp = ServerManager.getDownloadRewardResponse();
                    if (resp!=null){
                        Message message=Message.obtain();
                        message.what=MSG.MSG_DOWNLOAD_REWARD_SUCCESS;
                        message.obj=resp;
                        mHandler.sendMessage(message);
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(MSG.MSG_DOWNLOAD_REWARD_FALTURE);
            }
        });
    }

    /**
     * Loads the video ad list, guarded by adsListRequesting as meSetting is guarded. The flag is
     * cleared on both success and failure.
     */
    @Override
    public void getAdsList() {
        final boolean [] isRequesting=adsListRequesting;
        if (isRequesting[0])return;
        isRequesting[0]=true;
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                AdAd.VideoAdvertisementResp resp = null;
                try {
                    resp = ServerManager.getVideoAdsList();
                    if (resp!=null){
                        Message message=Message.obtain();
                        message.what=MSG.MSG_ADS_LIST_SUCCESS;
                        message.obj=resp;
                        mHandler.sendMessage(message);
                        isRequesting[0]=false;
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                isRequesting[0]=false;
                mHandler.sendEmptyMessage(MSG.MSG_ADS_LIST_FAILURE);
            }
        });
    }

    /**
     * Claims the reward for the ad with id vid. Each call sends its own request.
     */
    @Override
    public void getAdsReward(final int vid) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                AdAd.ReadRewardResp resp =null;
                try {
                    resp = ServerManager.getAdsReward(vid);
                    if (resp!=null){
                        Message message=Message.obtain();
                        message.what=MSG.MSG_ADS_REWARD_SUCCESS;
                        message.obj=resp;
                        mHandler.sendMessage(message);
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(MSG.MSG_ADS_REWARD_FAILURE);

            }
        });

    }

    /**
     * Returns the one eagerly built presenter; it never returns null.
     */
    public static MfunPresenter getInstance() {
        return mMfunPresenter;
    }

    /**
     * Must run before getMfunBalance or any transfer. Only the application context is kept, so the
     * singleton holds no Activity. Cached wallet bytes are parsed back into mWalletInfoResp. If
     * they fail to parse, the stack trace is printed and the field stays null.
     */
    public void init(Context context, PrivatekeyPresenter privateKeyPresenter) {
        mPrivateKeyPresenter = privateKeyPresenter;
        mApplicationContext = context.getApplicationContext();
        byte[] bytes = DataUtils.get("server_wallet_info", byte[].class);
        if (bytes != null) {
            try {
                mWalletInfoResp = Wallet.WalletInfoResp.parseFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the cached wallet info, or null before init found cached bytes or any balance
     * request succeeded.
     */
    public Wallet.WalletInfoResp getmWalletInfo() {
        return mWalletInfoResp;
    }

    /**
     * True only when wallet info is known and its central token count reaches the configured
     * threshold. Example: threshold 5 with a central token of 5 gives true, 4 gives false, and
     * null wallet info gives false.
     */
    public boolean canCreateWallet() {
        int mbTokenCount = ConfigPresenter.get().getMBTokenCount();
        return mWalletInfoResp != null && mWalletInfoResp.getCentralToken() >= mbTokenCount;
    }

    /**
     * Fetches wallet info at most once per 5000 ms. Calls at 1000 and 4000 ms skip the second one,
     * while a call at 7000 ms runs. Using the absolute difference also throttles when the clock
     * moves back. The time is recorded before the request, so a failed request still counts. A
     * not-logged-in user gets no request and no message.
     */
    @Override
    public void getMfunBalance() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // This exception is thrown on the pool thread, not in the caller. It ends only
                // this Runnable, so the caller sees no error and views get no message.
                if (mPrivateKeyPresenter == null) {
                    throw new AndroidRuntimeException("Have not init yet");
                }
                long curTime = System.currentTimeMillis();
                int ms = 5000;
                if (Math.abs(curTime-lastTimeMillis)< ms){
                    return;
                }
                lastTimeMillis = curTime;
                if (UserPresenter.getInstance().isLogin()) {
                    try {
                        Wallet.WalletInfoResp resp = ServerManager.getWalletInfo();
                        if (resp != null) {
                            Message message = Message.obtain();
                            message.what = MSG.MSG_GETBALANCE;
                            message.obj = resp;
                            // The cache is updated on the worker before posting, so getmWalletInfo
                            // returns the new value even before handleMessage runs. This happens
                            // whatever the response code is.
                            mWalletInfoResp = resp;
                            mHandler.sendMessage(message);
                            Log.e("WalletInfoResp", "run: resp.getFreeToken()" + resp.getFreeToken());
                        } else {
                            Log.e("WalletInfoResp", "run: resp != null");

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            }
        });
    }

    /**
     * Pays for an order on chain. It checks orders are enabled, a wallet address is stored and a
     * target is given, then checks the password and the SMS code. Next it confirms the balance
     * covers the amount and transfers it with memo "trade". On a successful transfer it reports
     * the order id, transaction hash and amount to the server. One Message carries the final
     * outcome.
     */
    @Override
    public void transactionMfunToken(final String orderId, double balance,final String toAddress, final String productName,String password, int verityCode, String price, String country) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                String fromAddress = DataUtils.get("KEY_ADDRESS", String.class);
                // One Message is reused on every path. Its default code, MSG_TRANSATION_EXCEPTION,
                // covers the early exits below, and each of them posts and returns.
                Message message=Message.obtain();
                message.what= MSG.MSG_TRANSATION_EXCEPTION;
                if (!ConfigPresenter.get().isOrderEnable()){
                    message.obj=mApplicationContext.getString(R.string.mfun_error_trans_disable);
                    mHandler.sendMessage(message);
                    return;
                }
                if (TextUtils.isEmpty(fromAddress)) {
                    message.obj=  mApplicationContext.getString(R.string.mfun_error_wallet_not_exit);
                    mHandler.sendMessage(message);
                    return;
                }
                if (TextUtils.isEmpty(toAddress)) {
                    message.obj=  mApplicationContext.getString(R.string.mfun_error_trans_to_address_error);
                    mHandler.sendMessage(message);
                    return;
                }
                // A null wallet means the password was wrong. The outcome is sent at the end as
                // MSG_TRANSATION_TOKEN_ERROR with the password text.
                EthUtils.EthHDWallet wallet = mPrivateKeyPresenter.verityPasswordSync(password);
                if (wallet == null) {
                    message.what = MSG.MSG_TRANSATION_TOKEN_ERROR;
                    message.obj=mApplicationContext.getString(R.string.mfun_error_password);
                } else {

                    try {
                        // Verifies the user's code against the id from the last requestTransSMS.
                        // The third argument, 2, is the same operation value that transaction
                        // uses.
                        Sms.VerifySmsResp verifySmsResp = ServerManager.verifySms(verityCode,smsId, 2);
                        boolean needPostAPI=false;
                        String txID = null;
                        if (verifySmsResp == null) {
                            message.what = MSG.MSG_TRANSATION_TOKEN_ERROR;
                            message.obj = mApplicationContext.getString(R.string.mfun_error_networkerror);
                        } else {
                            if (verifySmsResp.getCode()==0){
                                // isEnough returns true when the balance is too low, so true ends
                                // the payment here with the balance text. If the balance lookup
                                // throws, isEnough returns false and the transfer goes ahead.
                                boolean b = isEnough(fromAddress, balance);
                                if (b){
                                    Log.e(TAG, "上报 transactionMfunToken 转账----" + orderId + " " + fromAddress + " " + price + " " + price);
                                    message.obj= mApplicationContext.getString(R.string.mfun_error_balance_not_enouth);
                                    message.what=MSG.MSG_TRANSATION_EXCEPTION;
                                    mHandler.sendMessage(message);
                                    return;
                                }
                                SubmitTransactionResponse response = EthUtils.transMfun(wallet.getPrivateKey(), toAddress, balance, "trade");
                                // A successful transfer keeps the hash and marks the payment for
                                // reporting. obj stays null on this path, so views receive null
                                // unless the report below sets a reason.
                                if (response!=null&&response.isSuccess()){
                                    message.what= MSG.MSG_TRANSATION_TOKEN_SUCCESS;
                                    txID=response.getHash();
                                    Log.e(TAG, "EthUtils 交易成功！！ ");
                                    Log.e(TAG, "兑换话费 orderId-fromAddress-amout - price :" + orderId + " " + fromAddress + " " + price + " " + price);
                                    needPostAPI=true;
                                }else{
                                    message.what= MSG.MSG_TRANSATION_EXCEPTION;
                                    message.obj= mApplicationContext.getString(R.string.payment_again);
                                    Log.e(TAG, "run: " + mApplicationContext.getString(R.string.payment_again));
                                }

                            }else {
                                message.what= MSG.MSG_TRANSATION_TOKEN_ERROR;
                                message.obj=verifySmsResp.getReason();
                            }

                            if (needPostAPI){
                                // orderId must be numeric. Long.valueOf on anything else throws,
                                // and the catch below turns that into MSG_TRANSATION_EXCEPTION
                                // after the tokens have already moved.
                                long orderIdLong=Long.valueOf(orderId);
                                Log.e(TAG, "上报 兑换话费 orderId-fromAddress-amout - price :" + orderId + " " + fromAddress + " " + balance + " " + balance);
                                // The server checks the payment against the order using the
                                // transaction hash. Code 0 keeps the success code and passes the
                                // server's reason. Any other code turns the result into
                                // MSG_TRANSATION_EXCEPTION with that reason.
                                CashCash.PaymentVerifyResp resp = ServerManager.paymentVerifyResp(orderIdLong,txID,balance);
                                if (resp.getCode()==0){
                                    message.what=  MSG.MSG_TRANSATION_TOKEN_SUCCESS;
                                    message.obj=resp.getReason();
                                }
                                else {

                                    message.obj=resp.getReason();
                                    message.what= MSG.MSG_TRANSATION_EXCEPTION;
                                }

                            }
                        }
                    }catch (Exception e){
                        // Catches every exception in the SMS, transfer and report steps. obj keeps
                        // whatever it held when the exception was thrown; on the success path
                        // before reporting, that is null.
                        message.what= MSG.MSG_TRANSATION_EXCEPTION;
                        Log.e(TAG, "run: "+e.getMessage() );
                        e.printStackTrace();
                    }

                }

                // Each path that did not return early posts its outcome here, once.
                mHandler.sendMessage(message);
            }
        });


    }

    /**
     * Sends MFun to another user after the password and the SMS code with operation 3 pass.
     * Whether the chain transfer succeeds or the SMS code is rejected, the attempt is reported
     * through transferRequest. The success flag and reason text go with it, and the reason is
     * empty when obj is null.
     */
    @Override
    public void transMFunToOther(final String toAddress, final long toUid, final double mfun, final String pwd, final String detial, final int smscode) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = MSG.MSG_TRANSATION_EXCEPTION;
                // Early exits keep the default MSG_TRANSATION_EXCEPTION code. The later outcomes
                // use MSG_TRANSFER_SUCCESS or MSG_TRANSFER_ERROR.
                if (TextUtils.isEmpty(toAddress)) {
                    message.obj=  mApplicationContext.getString(R.string.mfun_address_is_invalid);
                    mHandler.sendMessage(message);
                    return;
                }
                String fromAddress=DataUtils.get("KEY_ADDRESS",String.class);
                // Rejects sending to the wallet's own stored address. If no address is stored,
                // equals gets null, returns false and the transfer continues.
                if (toAddress.equals(fromAddress)){
                    message.obj=  mApplicationContext.getString(R.string.mfun_user_yourself_address);
                    mHandler.sendMessage(message);
                    return;
                }

                EthUtils.EthHDWallet wallet = mPrivateKeyPresenter.verityPasswordSync(pwd);
                boolean isSuccess = false;

                if (wallet != null) {
                    try {
                        Sms.VerifySmsResp verifySmsResp = ServerManager.verifySms(smscode, smsId, 3);

                        // A null SMS response makes this call throw. The catch below turns that
                        // into the network-error text with MSG_TRANSFER_ERROR.
                        if (verifySmsResp.getCode()==0){

                            SubmitTransactionResponse response = EthUtils.transMfun(wallet.getPrivateKey(), toAddress, mfun, detial);

                            if (response!=null&&response.isSuccess()){
                                isSuccess=true;
                                message.what= MSG.MSG_TRANSFER_SUCCESS;
                            }else{
                                isSuccess=false;
                                message.what= MSG.MSG_TRANSATION_EXCEPTION;
                                message.obj= mApplicationContext.getString(R.string.payment_again);
                                Log.e(TAG, "run: " + mApplicationContext.getString(R.string.payment_again));
                            }

                        }else {
                            message.what= MSG.MSG_TRANSFER_ERROR;
                            message.obj=verifySmsResp.getReason();
                        }
                        Log.e(TAG, "上报 转账 orderId-fromAddress-amout - price :" + mfun);
                        // The report uses the wallet's own address, not the one stored under
                        // "KEY_ADDRESS". If it throws after a successful transfer, the catch
                        // replaces success with the network error.
                        ServerManager.transferRequest(wallet.getAddress(), toAddress,toUid, mfun, isSuccess, message.obj==null?"":(String) message.obj);
                    }catch (Exception e){
                        e.printStackTrace();
                        // Any exception in verification, transfer or reporting becomes the
                        // localized network-error text, whatever the real cause.
                        message.obj=mApplicationContext.getString(R.string.mfun_error_networkerror);
                        message.what=MSG.MSG_TRANSFER_ERROR;
                    }
                }else {
                    message.what= MSG.MSG_TRANSFER_ERROR;
                    message.obj=mApplicationContext.getString(R.string.mfun_error_password);
                }
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Buys a product for a price in a local currency. After the password and the SMS code pass,
     * getRetransInfo converts price by the rate for country. A supported rate leads to an on-chain
     * transfer of balance with memo "trade". When the converted value is nonzero, the attempt is
     * reported through tradeRequest.
     */
    @Override
    public void transaction(final String orderId,double balance,final String toAddress, final String productName, final String password, final int verityCode,final String price,final String country) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                String fromAddress = DataUtils.get("KEY_ADDRESS", String.class);
                Message message = Message.obtain();
                // Default failure code for every path; only a successful chain transfer changes
                // it.
                message.what = MSG.MSG_TRANSACTION_ERROR;
                if (!ConfigPresenter.get().isOrderEnable()){
                    message.obj=mApplicationContext.getString(R.string.mfun_error_trans_disable);
                    mHandler.sendMessage(message);
                    return;
                }

                if (TextUtils.isEmpty(fromAddress)) {
                    message.obj=  mApplicationContext.getString(R.string.mfun_error_wallet_not_exit);
                    mHandler.sendMessage(message);
                    return;
                }
                if (TextUtils.isEmpty(toAddress)) {
                    message.obj=  mApplicationContext.getString(R.string.mfun_error_trans_to_address_error);
                    mHandler.sendMessage(message);
                    return;
                }


                EthUtils.EthHDWallet wallet = mPrivateKeyPresenter.verityPasswordSync(password);
                if (wallet == null) {
                    message.obj=  mApplicationContext.getString(R.string.mfun_error_password);
                } else {
                    try {
                        Sms.VerifySmsResp verifySmsResp = ServerManager.verifySms(verityCode,smsId, 2);
                        boolean isSuccess = false;
                        double value = 0;
                        if (verifySmsResp == null) {
                            message.what = MSG.MSG_TRANSACTION_ERROR;
                            message.obj=mApplicationContext.getString(R.string.mfun_error_networkerror);
                        } else {
                            if (verifySmsResp.getCode()==0){
                                // Rate lookup runs only after the SMS code is accepted. A null
                                // result means fetching the server parameters or parsing price
                                // failed, and it is shown as a network error.
                                ReTransInfo info = getRetransInfo(price, country, toAddress, productName, fromAddress);
                                if (info==null){
                                    message.obj= mApplicationContext.getString(R.string.mfun_error_networkerror);
                                    message.what=MSG.MSG_TRANSACTION_ERROR;

                                    value=0;
                                }
                                else{
                                    if (info.isMfunBalanceNotEnough()){
                                        message.obj= mApplicationContext.getString(R.string.mfun_error_balance_not_enouth);
                                        message.what = MSG.MSG_TRANSACTION_ERROR;
                                        mHandler.sendMessage(message);
                                        return;
                                    }
                                    // The amount sent on chain is the caller's balance argument.
                                    // The converted amount from info is used only as the value
                                    // reported to the server.
                                    if (info.isSupportRate()){

                                        SubmitTransactionResponse response = EthUtils.transMfun(wallet.getPrivateKey(), toAddress, balance, "trade");
                                        if (response!=null&&response.isSuccess()){
                                            isSuccess=true;
                                            message.what= MSG.MSG_TRANSACTION_SUCCESS;
                                            Log.i("fun", "EthUtils 交易成功！！ ");

                                        }else{
                                            isSuccess=false;
                                            message.what= MSG.MSG_TRANSACTION_ERROR;
                                            message.obj= mApplicationContext.getString(R.string.payment_again);
                                            Log.e(TAG, "run: " + mApplicationContext.getString(R.string.payment_again));
                                        }
                                        // Set even when the transfer failed, so the failed attempt
                                        // is still reported with isSuccess false.
                                        value = info.getAmout();
                                    }
                                    else{
                                        // No rate for this country. The default error code stays,
                                        // and value 0 skips the report.
                                        message.obj=  mApplicationContext.getString(R.string.mfun_error_balance_unsupport_rate);
                                        value =0;
                                    }
                                }
                            }else {
                                isSuccess=false;
                                message.what= MSG.MSG_TRANSACTION_ERROR;
                                message.obj=verifySmsResp.getReason();
                            }

                            // Reports only when a rate existed and the converted amount is
                            // nonzero. Example: price "10" at rate 0.5 gives value 5.0 and a
                            // report, while price "0" gives 0 and none.
                            if (value!=0){
                                Log.e(TAG, "上报 交易orderId-fromAddress-amout - price :" + orderId+" "+fromAddress+" "+value + " " + price);
                                ServerManager.tradeRequest(orderId, fromAddress,value, "trade", price+"",isSuccess, message.obj==null?"":(String) message.obj);

                            }
                        }
                    }catch (Exception e){
                        // Only obj is changed, to the exception's message, which may be null. If
                        // tradeRequest throws after a successful transfer, the code stays
                        // MSG_TRANSACTION_SUCCESS and views are told of success.
                        e.printStackTrace();
                        message.obj=e.getMessage();
                    }

                }
                mHandler.sendMessage(message);
            }
        });
    }


    /**
     * Posts the loading code first, which handleMessage ignores. The rank is then fetched on the
     * pool. An IOException is swallowed, so it looks the same as a null response and becomes the
     * failure message.
     */
    @Override
    public void getRakingList() {
        mHandler.sendEmptyMessage(MSG.MSG_RANFING_LOADING);
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "getRakingList----: " + Thread.currentThread().getName());
                //走api 获取排行榜
                Mining.MiningRankResp resp = null;
                try {
                    resp = ServerManager.miningRank();
                } catch (IOException e) {

                }
                if (resp == null) {
                    mHandler.sendEmptyMessage(MSG.MSG_MININGRAKING_FALTURE);
                } else {
                    Message message = new Message();
                    message.what = MSG.MSG_MININGRAKING_SUCCESS;
                    message.obj = resp;
                    mHandler.sendMessage(message);

                }
                Log.e(TAG, "getRakingList----finish: " + Thread.currentThread().getName());
            }
        });

    }

    /**
     * Fetches up to limit events of the given type, starting at offset. An IOException or a null
     * response becomes MSG_GETHISTORY_FALTURE, and views show that as a network error.
     */
    @Override
    public void getHistory(final int offset, final int limit, final Transaction.EventType type) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Transaction.MFunEventResp resp = ServerManager.eventRequest(offset,limit,type);
                    if (resp!=null){
                        Message message=Message.obtain();
                        message.what=MSG.MSG_GETHISTORY_SUCCESS;
                        message.obj=resp;
                        mHandler.sendMessage(message);
                        return;
                    }
                } catch (IOException e) {
                    
                }
                mHandler.sendEmptyMessage(MSG.MSG_GETHISTORY_FALTURE);

            }
        });
    }


    /**
     * Claims the coins whose ids are in cid. A null list does nothing. Matching coins leave
     * miningCoins right away, so getCoins stops returning them before the server answers. Example:
     * stored ids [1,2,3] and cid [2,5] leave [1,3] and send [2,5]. miningCoins must have been set
     * by a heartbeat; if it is still null, size() throws on the caller's thread.
     */
    @Override
    public void receivedToken(List<Long> cid) {
        if (cid==null){
            return;
        }
        // A private copy, so the request sends the ids as they were at call time even if the
        // caller changes its list later.
        final List<Long> datas=new ArrayList<>();
        datas.addAll(cid);
        // Holds the same lock as the list swap in sendHB, so the scan and removal see either the
        // old list or the new one, never a swap in between.
        synchronized (this) {
        int size=miningCoins.size();
        List<Mining.MiningCoins> coins=new ArrayList<>();
        for (int i = 0; i <size ; i++) {
            Mining.MiningCoins miningCoins=this.miningCoins.get(i);
            if (cid.contains(miningCoins.getCid())){
                coins.add(miningCoins);
            }
        }
        if (coins.size()>0){
            miningCoins.removeAll(coins);
        }
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // The outcome goes to the no-op token-received cases. The local removal above
                    // is not undone if the request fails.
                    Mining.TokenReceivedConfirmResp resp = ServerManager.tokenReceivedConfirm(datas);
                    if (resp!=null){
                        Message message=Message.obtain();
                        message.what=MSG.MSG_RECEIVED_TOKEN_SUCCESS;
                        message.obj=resp;
                        mHandler.sendMessage(message);
                        return;
                    }
                } catch (IOException e) {

                }
                mHandler.sendEmptyMessage(MSG.MSG_RECEIVED_TOKEN_FALTUEW);
            }
        });


    }

    /**
     * Heartbeat, sent only when digging is enabled and the user is logged in. A response with more
     * coins than the stored list calls onNewToken: 2 stored and 3 received notify, 2 received does
     * not. The first heartbeat skips that check because the list is still null. The list is then
     * replaced and the response posted.
     */
    @Override
    public void sendHB() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "sendHB----- : " + Thread.currentThread().getName());
                if (ConfigPresenter.get().isDigEnable() && UserPresenter.getInstance().isLogin()) {
                    try {
                        Hb.HeartbeatResp resp = ServerManager.sendHB();
                        if (resp != null) {

                            if (resp.getCoinsList()!=null&&miningCoins!=null&&resp.getCoinsList().size()>miningCoins.size()){
                                MfunSdkPresenter.getInstanll().onNewToken();
                            }
                            // The swap takes the presenter's lock, the one receivedToken holds
                            // while editing, and copies the coins into a mutable list so removeAll
                            // can work on it.
                            synchronized (MfunPresenter.this) {
                                miningCoins = new ArrayList<>(resp.getCoinsList());
                            }
                            Message message = Message.obtain();
                            message.what = MSG.MSG_HB_SUCCESS;
                            message.obj = resp;
                            mHandler.sendMessage(message);
                            return;
                        }
                    } catch (IOException e) {
                    }
                }
                // Covers digging off, logged out, a null response and an IOException. The finish
                // log below runs only on this path, because success returns above.
                mHandler.sendEmptyMessage(MSG.MSG_HB_FALTYRE);
                Log.e(TAG, "sendHB----- finish: " + Thread.currentThread().getName());
            }
        });


    }
    /**
     * Returns the live list, not a copy. It is null before the first heartbeat and changes as
     * receivedToken removes coins or sendHB swaps in a new list.
     */
    @Override
    public List<Mining.MiningCoins> getCoins() {
        return miningCoins;
    }

    /**
     * Views stay registered and keep getting callbacks until removeIView runs. Adding the same
     * view twice gives it each callback twice.
     */
    @Override
    public void addIView(MfunContract.IView iView) {
        mIViewList.add(iView);
    }

    /**
     * Removes one occurrence. Removing a view that was never added does nothing.
     */
    @Override
    public void removeIView(MfunContract.IView iView) {
        mIViewList.remove(iView);
    }

    /**
     * Works out what an order would cost in MFun, without moving any tokens. Missing target or
     * missing stored address posts MSG_RETRANS_ERRPR. Failed rate lookup or an unsupported
     * currency posts MSG_ERROR_GET_BALANCE. Otherwise the info, tagged with orderId, goes out as
     * MSG_RETRANS_INFO.
     */
    @Override
    public void reTransaction(final String orderId, final String price, final String country, final String toAddress, final String productName) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                if (TextUtils.isEmpty(toAddress)){
                    message.what= MSG.MSG_RETRANS_ERRPR;
                    message.obj=mApplicationContext.getString(R.string.mfun_error_trans_to_address_error);
                }else{

                    String myAddress = DataUtils.get("KEY_ADDRESS", String.class);
                    if (TextUtils.isEmpty(myAddress)){
                        message.what= MSG.MSG_RETRANS_ERRPR;
                        message.obj=mApplicationContext.getString(R.string.mfun_error_wallet_not_exit);
                    }else {
                        ReTransInfo info = getRetransInfo(price, country, toAddress, productName, myAddress);
                        if (info == null) {
                            message.what = MSG.MSG_ERROR_GET_BALANCE;
                            message.obj = mApplicationContext.getString(R.string.mfun_error_wallet);
                        } else {
                            if (info.isSupportRate()) {
                                info.setOrderId(orderId);
                                message.what = MSG.MSG_RETRANS_INFO;
                                message.obj = info;
                            } else {
                                message.what = MSG.MSG_ERROR_GET_BALANCE;
                                message.obj = mApplicationContext.getString(R.string.mfun_error_balance_unsupport_rate);
                            }
                        }
                    }
                }

                mHandler.sendMessage(message);
            }
        });


    }

    /**
     * Fetches server parameters and looks up the exchange rate for country. Currency codes are
     * compared case-insensitively and the first match wins. No match returns info marked
     * unsupported, not null. A failed fetch, or a price that does not parse, returns null.
     * Example: price "20" at rate 1.5 gives an amount of 30.0. country must be non-null whenever a
     * non-empty code is compared.
     */
    private ReTransInfo getRetransInfo(String price, String country, String toAddress, String productName, String myAddress) {
        Para.GetServerParaResp resp = null;
        try {
            resp = ServerManager.getServerPara();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (resp == null) {
            return null;
        }
        // -1 marks that no currency matched. A server rate of exactly -1 would also be read as
        // unsupported.
        double rate=-1;
        List<Para.CurrencyExchangeRate> list = resp.getServerPara().getCurrencyExchangeRatesList();
        if (list!=null&&list.size()>0){
            int size=list.size();
            for (int i = 0; i <size ;i++){
                Para.CurrencyExchangeRate rateEntity=list.get(i);
                String string = rateEntity.getCurrencyCode();
                if (!TextUtils.isEmpty(string)){
                    if (string.toLowerCase().equals(country.toLowerCase())){
                        rate=rateEntity.getRate();
                        break;
                    }

                }


            }

        }

        ReTransInfo info=new ReTransInfo();
        if (rate==-1){
            info.setSupportRate(false);
            return info;
        }

        double amout=0;
        try {
            // Double.parseDouble throws on a null or non-numeric price, and the catch returns
            // null. Callers show that as a network or wallet error.
            amout=Double.parseDouble(price)*rate;
            Log.i("fun", "rate= : "+rate+" balance== "+amout);
        }catch (Exception e){
            Log.e("fun", e.getMessage());
            return null;
        }
        info.setSupportRate(true);
        info.setToAddress(toAddress);
        info.setProductName(productName);
        info.setAmout(amout);
        Log.e("fun", "toAddress== "+toAddress);
        Log.e("fun", "productName== "+productName);
        Log.i("fun", "balance== "+amout);

        return info;

    }

    /**
     * Asks the server to text a code to the mobile number and country stored in DataUtils. The
     * reply is posted as MSG_SMS_REQUEST_SUCCESS whatever its code, and handleMessage checks the
     * code and stores smsId on success. An IOException posts the network-error text.
     */
    @Override
    public void requestTransSMS(final int opType) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                Message message = Message.obtain();
                String mobile=DataUtils.get("mobile",String.class);
                String country_code=DataUtils.get("country",String.class);
                try {
                    Sms.SmsResp resp = ServerManager.sendSms(country_code,mobile,opType);
                    message.what = MSG.MSG_SMS_REQUEST_SUCCESS;
                    message.obj = resp;
                    mHandler.sendMessage(message);

                }catch (IOException e){
                    e.printStackTrace();
                    message.what = MSG.MSG_SMS_REQUEST_ERROR;
                    message.obj = mApplicationContext.getString(R.string.mfun_error_networkerror);
                    mHandler.sendMessage(message);
                }
            }
        });

    }

    /**
     * Can be called from any thread. The amount is boxed into msg.obj and handed to views on the
     * main thread through onAddAccumulated.
     */
    @Override
    public void addAccumulated(double addAmout) {
        Message message = new Message();
        message.what = MSG.MSG_UPDATE_ACCUMULATED;
        message.obj = addAmout;
        mHandler.sendMessage(message);
    }

    // Returns true when the balance of fromAddress is below the given amount
    private boolean isEnough(String fromAddress, double price) {
        try {
            KeyPair keyPair = KeyPair.fromAccountId(fromAddress);
            BigDecimal mfunBalance = EthUtils.getBalance(keyPair).getMfunBalance();
            // BigDecimal.valueOf uses the double's shortest decimal text, so 0.1 compares as 0.1
            // rather than its long binary expansion. compareTo ignores scale, so 10 and 10.00
            // count as equal.
            if (mfunBalance.compareTo(BigDecimal.valueOf(price)) >= 0) {
                Log.e(TAG, "getRetransInfo:+余额足 " + mfunBalance + " " + BigDecimal.valueOf(price));
                return false;
            }
            Log.e(TAG, "getRetransInfo:+余额bu充足 " + mfunBalance + " " + BigDecimal.valueOf(price));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "isEnough: " + e.getMessage());
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Mutable holder for a quote built by getRetransInfo and passed to views by reTransaction.
     * amout is price times rate. supportRate says whether a rate was found. orderId is added by
     * reTransaction. equals and hashCode cover all seven fields.
     */
    public static class ReTransInfo {
        double amout;
        boolean mfunBalanceNotEnough;
        String productName;
        String toAddress;
        BigDecimal mfunBalance;
        String orderId;
        boolean supportRate;

        /**
         * Lets equals check both directions, so a subclass that overrides canEqual is never equal
         * to a plain ReTransInfo.
         */
        protected boolean canEqual(final Object other) {
            return other instanceof ReTransInfo;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof ReTransInfo)) return false;
            final ReTransInfo other = (ReTransInfo) o;
            // Asks the other object too, so equality stays symmetric with subclasses.
            if (!other.canEqual(this)) return false;
            // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0,
            // matching the bits hashCode uses.
            if (Double.compare(this.getAmout(), other.getAmout()) != 0) return false;
            if (this.isMfunBalanceNotEnough() != other.isMfunBalanceNotEnough()) return false;
            final Object this$productName = this.getProductName();
            final Object other$productName = other.getProductName();
            if (this$productName == null ? other$productName != null : !this$productName.equals(other$productName))
                return false;
            final Object this$toAddress = this.getToAddress();
            final Object other$toAddress = other.getToAddress();
            if (this$toAddress == null ? other$toAddress != null : !this$toAddress.equals(other$toAddress))
                return false;
            final Object this$mfunBalance = this.getMfunBalance();
            final Object other$mfunBalance = other.getMfunBalance();
            if (this$mfunBalance == null ? other$mfunBalance != null : !this$mfunBalance.equals(other$mfunBalance))
                return false;
            final Object this$orderId = this.getOrderId();
            final Object other$orderId = other.getOrderId();
            if (this$orderId == null ? other$orderId != null : !this$orderId.equals(other$orderId)) return false;
            if (this.isSupportRate() != other.isSupportRate()) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Folds each field into result by multiplying by 59 and adding its hash. Booleans add
            // 79 or 97, and null references add 43, so equal objects always hash the same.
            final int PRIME = 59;
            int result = 1;
            final long $amout = Double.doubleToLongBits(this.getAmout());
            // XOR of the high and low 32 bits of the amount's bit pattern, narrowed to int, as
            // Double.hashCode does.
            result = result * PRIME + (int) ($amout >>> 32 ^ $amout);
            result = result * PRIME + (this.isMfunBalanceNotEnough() ? 79 : 97);
            final Object $productName = this.getProductName();
            result = result * PRIME + ($productName == null ? 43 : $productName.hashCode());
            final Object $toAddress = this.getToAddress();
            result = result * PRIME + ($toAddress == null ? 43 : $toAddress.hashCode());
            final Object $mfunBalance = this.getMfunBalance();
            result = result * PRIME + ($mfunBalance == null ? 43 : $mfunBalance.hashCode());
            final Object $orderId = this.getOrderId();
            result = result * PRIME + ($orderId == null ? 43 : $orderId.hashCode());
            result = result * PRIME + (this.isSupportRate() ? 79 : 97);
            return result;
        }

        public double getAmout() {
            return this.amout;
        }

        public void setAmout(final double amout) {
            this.amout = amout;
        }

        public boolean isMfunBalanceNotEnough() {
            return this.mfunBalanceNotEnough;
        }

        public void setMfunBalanceNotEnough(final boolean mfunBalanceNotEnough) {
            this.mfunBalanceNotEnough = mfunBalanceNotEnough;
        }

        public String getProductName() {
            return this.productName;
        }

        public void setProductName(final String productName) {
            this.productName = productName;
        }

        public String getToAddress() {
            return this.toAddress;
        }

        public void setToAddress(final String toAddress) {
            this.toAddress = toAddress;
        }

        public BigDecimal getMfunBalance() {
            return this.mfunBalance;
        }

        public void setMfunBalance(final BigDecimal mfunBalance) {
            this.mfunBalance = mfunBalance;
        }

        public String getOrderId() {
            return this.orderId;
        }

        public void setOrderId(final String orderId) {
            this.orderId = orderId;
        }

        public boolean isSupportRate() {
            return this.supportRate;
        }

        public void setSupportRate(final boolean supportRate) {
            this.supportRate = supportRate;
        }

        /**
         * Lists every field with the outer class prefix, for log output.
         */
        @Override
        public String toString() {
            return "MfunPresenter.ReTransInfo(amout=" + this.getAmout() + ", mfunBalanceNotEnough=" + this.isMfunBalanceNotEnough() + ", productName=" + this.getProductName() + ", toAddress=" + this.getToAddress() + ", mfunBalance=" + this.getMfunBalance() + ", orderId=" + this.getOrderId() + ", supportRate=" + this.isSupportRate() + ")";
        }
    }

    /**
     * Gets a receive QR string from the server. The message starts as a network error and is
     * changed by each check. An empty stored address or a logged-out user fails early with its own
     * text. A null response or a nonzero code keeps the network-error text, and an IOException
     * replaces it with the exception message.
     */
    @Override
    public void genQrCode() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                Message message=Message.obtain();
                message.what=MSG.MSG_GENQR_ERROR;
                message.obj=mApplicationContext.getString(R.string.mfun_error_networkerror);
                String fromAddress = DataUtils.get("KEY_ADDRESS", String.class);
                if (TextUtils.isEmpty(fromAddress)){
                    message.obj=  mApplicationContext.getString(R.string.mfun_address_is_empty);
                    mHandler.sendMessage(message);
                    return;
                }

                if (!UserPresenter.getInstance().isLogin()){
                    message.obj=  mApplicationContext.getString(R.string.mfun_not_login);
                    mHandler.sendMessage(message);
                    return;
                }

                try {
                    Wallet.GenQrCodeResp resp = ServerManager.createQrCodeRequest();
                    if (resp!=null&&resp.getCode()==0){
                        message.what=MSG.MSG_GENQR_SUCCESS;
                        message.obj=resp.getQrStr();
                        mHandler.sendMessage(message);
                        return;
                    }
                } catch (IOException e) {
                    message.obj=e.getMessage();
                    e.printStackTrace();
                }
                mHandler.sendMessage(message);

            }
        });

    }

    /**
     * Sends scanned QR text to the server to resolve an address and uid. Code 0 posts the whole
     * response. A null response gets the response-null text, another code gets the server reason,
     * and an IOException gets its message.
     */
    @Override
    public void scanQrCode(String str) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Message message=Message.obtain();
                message.what=MSG.MSG_SCANQR_ERROR;
                message.obj=mApplicationContext.getString(R.string.mfun_error_networkerror);
                try {
                    Wallet.ScanQrCodeResp resp = ServerManager.scanQrCodeRequest(str);
                    if (resp!=null&&resp.getCode()==0){
                        message.what=MSG.MSG_SCANQR_SUCCESS;
                        message.obj=resp;
                        mHandler.sendMessage(message);
                        return;
                    }

                    if (resp==null){
                        message.obj=mApplicationContext.getString(R.string.mfun_response_null);
                    }else{
                        message.obj=resp.getReason();
                    }

                } catch (IOException e) {
                    message.obj=e.getMessage();
                    e.printStackTrace();
                }
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Redeems a CD key. Success here means code 200, not 0 as in the other requests. A null
     * response gets the response-null text, another code gets the response message, and an
     * IOException gets the exception message, all sent as MSG_EXCHANGE_ERROR.
     */
    @Override
    public void exchangeCDkey(String cdkey) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Message message=Message.obtain();
                message.what=MSG.MSG_EXCHANGE_ERROR;
                message.obj=mApplicationContext.getString(R.string.mfun_error_networkerror);
                try {
                    CDkeyBean.CDKeyResponse resp = ServerManager.exchangeCdkeyRequest(cdkey);
                    if (resp!=null&&resp.getCode()==200){
                        message.what=MSG.MSG_EXCHANGE_SUCCESS;
                        message.obj=resp;
                        mHandler.sendMessage(message);
                        return;
                    }

                    if (resp==null){
                        message.obj=mApplicationContext.getString(R.string.mfun_response_null);
                    }else{
                        message.obj=resp.getMessage();
                    }

                } catch (IOException e) {
                    message.obj=e.getMessage();
                    e.printStackTrace();
                }
                mHandler.sendMessage(message);
            }
        });
    }
}
