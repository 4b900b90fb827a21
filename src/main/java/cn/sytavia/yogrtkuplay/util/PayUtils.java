/*
 * Starts a LanreVan carrier payment, either by SMS or by cash card, and checks the SMS and
 * phone-state runtime permissions. Each pay method first sets the merchant reference info with
 * Client.setRefInfo. It then wraps the payment call in a CallBack and hands it to clintInit. The
 * payment itself runs only after Client.init reports "200". Results reach the caller's
 * CallBackCode: code 200 gives success with the message's price, and any other code, a null
 * message or a failed init gives failure. The static mPermissions list is shared by both
 * permission checks.
 */
package cn.sytavia.yogrtkuplay.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.util.Log;

import cn.sytavia.yogrtkuplay.lanreVan.LanreVanConfig;

import com.lanrevan.data.PriceNode;
import com.lanrevan.interfaceClass.BlueInitCallback;
import com.lanrevan.pay.BlueMessage;
import com.lanrevan.pay.LanreVan;
import com.lanrevan.pay.Client;
import com.lanrevan.pay.IPayCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 一些支付相关操作的工具类
 */

public class PayUtils {

    /**
     * ISO 4217 currency code returned by getCurrencyType; the payment calls in this class never
     * read it.
     */
    private static String CURRENCY_TYPE = "IDR";
    /**
     * Checked in this order by both permission methods; checkPermissions stops at the first entry
     * that is not granted.
     */
    private static String[] mPermissions = new String[] {
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * priceAmount is sent as its decimal text, so 5000 becomes "5000". A null callBackCode means
     * results are only logged. The call returns at once, and the payment starts later from the
     * init callback.
     */
    public static void payBySMS(final Activity activity, final String orderId, final String serviceID, final int priceAmount
            , final int itemID, final String note, final boolean isShowDialog, final CallBackCode callBackCode) {
        // 设置支付参数
        List<PriceNode> priceNodeList = new ArrayList<>();
        // Must run before clintInit calls Client.init; the price node list passed here is always
        // empty.
        Client.setRefInfo("en", LanreVanConfig.lanrevanKey, LanreVanConfig.lanrevanID, "1000", priceNodeList);

        // Deferred step: success starts the payment, and failure passes the init error through
        // unchanged.
        CallBack callBack = new CallBack() {
            @Override
            public void success() {
                LanreVan pay = LanreVan.getInstance();
                // Set again before every payment call, not once globally.
                LanreVan.setLandscape(true);

                // The null argument and the null returned by onPrepared are passed to the SDK as
                // they are.
                pay.payBySMSV2(activity, orderId, serviceID, priceAmount + "", itemID, note, null, isShowDialog, new IPayCallback() {
                    @Override
                    public String onPrepared() {
                        return null;
                    }

                    @Override
                    public void onFinished(final BlueMessage msg) {
                        // Logged for every outcome, not just success.
                        Log.i("dai", "result_ok orderid:" + orderId);
                        if (msg != null) {
                            // On 200 the price from the message is reported and the method
                            // returns. If callBackCode is null it falls through, but the failure
                            // call below is guarded too, so nothing is reported.
                            if (msg.getCode() == 200) {
                                if (callBackCode != null) {
                                    callBackCode.success(msg.getPrice(), null);
                                    return;
                                }
                            } else if (msg.getCode() == 201) {
                                // 201 only gets its own log line and still reaches the failure
                                // call below.
                                Log.i("dai", "pay failed " + msg.getDesc());
                            }
                        } else {
                            Log.i("dai", "blueMessage == null");
                        }

                        // Codes other than 200 are forwarded with an empty description;
                        // no message at all goes as 404, as a failed init does.
                        if (callBackCode != null) {
                            callBackCode.failure(msg != null ? msg.getCode() : 404, "");
                        }
                    }
                });
            }

            // A failed init arrives here as (404, "404") from clintInit.
            @Override
            public void failure(int code, String desc) {
                if (callBackCode != null) {
                    callBackCode.failure(code, desc);
                }
            }
        };

        // 计费点的client init 之后再调支付
        clintInit(activity, callBack);
    }


    // lanrevan for indomog
    public static void payByMogPlay(final Activity activity, final int itemID, final String orderId, final String serviceID, final
    String note, final String szSerialNo, final CallBackCode callBackCode) {

        // BluePay商户参数的初始化
        List<PriceNode> priceNodeList = new ArrayList<>();
        // Same reference setup as payBySMS, but no amount is sent on this path; the price comes
        // back only in the result message.
        Client.setRefInfo("en", LanreVanConfig.lanrevanKey, LanreVanConfig.lanrevanID, "1000", priceNodeList);

        CallBack callBack = new CallBack() {
            @Override
            public void success() {
                LanreVan pay = LanreVan.getInstance();
                LanreVan.setLandscape(true);
                // Card type "indomog" and the caller's serial number are passed straight to the
                // SDK.
                pay.payByCashcard(activity, orderId, serviceID, note, "indomog", szSerialNo, null, new IPayCallback() {
                    @Override
                    public String onPrepared() {
                        return null;
                    }

                    @Override
                    public void onFinished(BlueMessage msg) {
                        Log.i("dai", "result_ok");
                        if (msg != null) {
                            // Code 200 is the only success code, as in payBySMS.
                            if (msg.getCode() == 200) {
                                if (callBackCode != null) {
                                    callBackCode.success(msg.getPrice(), null);
                                    return;
                                }
                            } else if (msg.getCode() == 204) {
                                // 204 and every other non-200 code log the same text and fall
                                // through to failure.
                                Log.i("dai", "pay failed");
                            } else {
                                Log.i("dai", "pay failed");
                            }
                        } else {
                            Log.i("dai", "blueMessage == null");
                        }
                        if (callBackCode != null) {
                            // Unlike payBySMS, the SDK's description is forwarded. A null message
                            // gives 404 and "".
                            callBackCode.failure(msg != null ? msg.getCode() : 404, msg != null ? msg.getDesc() : "");
                        }
                    }
                });
            }

            @Override
            public void failure(int code, String desc) {
                if (callBackCode != null) {
                    callBackCode.failure(code, desc);
                }
            }
        };

        // 计费点的client init 之后再调支付
        clintInit(activity, callBack);
    }


    /**
     * 计费点的client初始化和登录
     */
    private static void clintInit(Activity activity, final CallBack callBack) {
        // "200" goes on to the payment; any other code reaches failure(404, "404").
        Client.init(activity, new BlueInitCallback() {
            @Override
            public void initComplete(String code, String msg) {
                // Set on every branch so the single log call below reports the outcome.
                String log = null;
                try {
                    // A null code throws NullPointerException here, and the catch below reports it
                    // as a failure.
                    if (code.equals("200")) {
                        if (callBack != null) {
                            callBack.success();
                        }
                        log = "User Login Success!";
                    } else {
                        if (callBack != null) {
                            callBack.failure(404, "404");
                        }
                        log = "User Login Failed!";
                    }
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.failure(404, "404");
                    }
                    log = e.getMessage();
                }
                // Runs after the callback, so the payment call has already been made when this is
                // logged.
                Log.i("dai", "----> " + log);
            }
        });
    }

    /**
     * 检查充值需要的权限是否都允许
     *
     * @return true为所有权限都允许  false为有权限未允许
     */
    public static boolean checkPermissions(Context ctx) {
        // Below API 23, permissions are granted at install time, so nothing is checked.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // A null context counts as not allowed, but only on API 23 and above.
        if (ctx == null) {
            return false;
        }
        for (int i = 0; i < mPermissions.length; i++) {
            int check = ContextCompat.checkSelfPermission(ctx, mPermissions[i]);
            Log.i("dai", mPermissions[i] + " result = " + check);
            if (check != PackageManager.PERMISSION_GRANTED) {
                Log.i("dai", mPermissions[i] + " not allowed");
                return false;
            }
        }
        return true;
    }

    /**
     * 获取所有没有允许的权限
     */
    public static String[] getNotAllowedPermissions(Context ctx) {
        // The checks run in the opposite order from checkPermissions: a null context gives null
        // even below API 23.
        if (ctx == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < 23) {
            return null;
        }
        List<String> notAllows = new ArrayList<>();
        for (int i = 0; i < mPermissions.length; i++) {
            int check = ContextCompat.checkSelfPermission(ctx, mPermissions[i]);
            if (check != PackageManager.PERMISSION_GRANTED) {
                notAllows.add(mPermissions[i]);
            }
        }
        // A null return means either no context, an old API level, or every permission granted. It
        // never returns an empty array.
        if (notAllows.size() > 0) {
            return notAllows.toArray(new String[notAllows.size()]);
        }
        return null;
    }

    /**
     * Internal hook between clintInit and the pay methods; it carries only the init outcome.
     */
    public interface CallBack {
        void success();

        void failure(int code, String desc);
    }

    /**
     * Caller-facing result. Here success always gets null as desc, and failure codes come from the
     * SDK or from 404.
     */
    public interface CallBackCode {
        void success(String price, String desc);

        void failure(int code, String desc);
    }

    /**
     * Constant value; it can't be changed from outside this class.
     */
    public static String getCurrencyType() {
        return CURRENCY_TYPE;
    }
}
