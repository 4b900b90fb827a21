/*
 * Hosts a web page in a BridgeWebView and lets that page call into the app through two routes:
 * jsbridge handlers registered by name, and a JavaScript object exposed as MfunJS. The start URL
 * comes from the launching intent or from saved state. Its host is compared with the page
 * currently shown, and that check gates most actions a page can start. The activity registers with
 * the MfunPresenter singleton as a view, so transfer, trade and payment results arrive through its
 * callbacks. Those callbacks pass the results back to the page through bridge handlers or by
 * evaluating PaymentResultCallback.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadara.mfun.proto.cash.CashReward;
import com.quadara.mfun.proto.config.MeSettingOuterClass;
import com.quadara.mfun.proto.config.Task;
import com.quadara.mfun.proto.mining.Mining;
import com.quadara.mfun.proto.session.CommonOuterClass;
import com.quadara.mfun.proto.transaction.Transaction;
import com.quadara.mfun.proto.wallet.Wallet;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.mirotor.mfun.sdk.Bean.SdkCommonSession;
import com.mirotor.mfun.sdk.DataUtils;
import com.mirotor.mfun.sdk.DeeplinkManager;
import com.mirotor.mfun.sdk.MfunSdk;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.R2;
import com.mirotor.mfun.sdk.eth.MfunContract;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.eth.UserPresenter;
import com.mirotor.mfun.sdk.request.ServerManager;
import com.mirotor.mfun.sdk.utils.DownLoadReceiver;
import com.mirotor.mfun.sdk.utils.SystemUtilsMfun;
import com.mirotor.mfun.sdk.utils.ToastUtils;
import com.elnolin.common.JsonUtils;
import com.elnolin.common.WebViewInitializer;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import lombok.Data;

/**
 * Acts as an InnerFuncView for presenter callbacks; only the transfer, trade, token-payment and
 * close callbacks do anything, and the rest have empty bodies.
 */
public class WebActivity extends Activity implements MfunContract.InnerFuncView {
    private static final String TAG = "TAG";
    @BindView(R2.id.title)
    TextView mTitle;
    @BindView(R2.id.back)
    ImageView mBack;
    @BindView(R2.id.webview)
    BridgeWebView webView;
    @BindView(R2.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * Created only once the URL is known to be non-empty, so it stays null when onCreate returns
     * early; this is why onDestroy null-checks it.
     */
    private WebViewInitializer mWebViewInitializer;
    /**
     * Holds the start URL; its host is the reference for isOwnPage, and it is saved and restored
     * so that recreation reloads the same page.
     */
    private String url;


    /**
     * A null or empty url launches nothing, so this entry point never opens the screen without a
     * link.
     */
    public static void startWeb(Activity activity,String url) {
        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }

    }
    /**
     * Opens the screen on a fixed rule page address, so it needs no empty check.
     */
    public static void startRule(Activity activity) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", "https://app.example/rule/");
        activity.startActivity(intent);
    }

    @OnClick({R2.id.back})
    public void onClick(View v) {
        // Only the back view is bound, and this check ensures the activity finishes only for it.
        if (v == mBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfun_activity_web);
        ButterKnife.bind(this);
        // Registration happens before the URL check, so even a screen that finishes at once is
        // registered; onDestroy removes it in every case.
        MfunPresenter.getInstance().addIView(this);
        // On recreation the saved URL is used; otherwise the extra set by startWeb or startRule is
        // read.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        } else {
            url = getIntent().getStringExtra("url");
        }
        // With no URL the activity shows a toast and finishes; the return skips all WebView setup.
        if(TextUtils.isEmpty(url)){
            Toast.makeText(this,"Link is empty!!",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mWebViewInitializer = new WebViewInitializer(this, webView);
        // Adding the object before the first load makes it visible to the first page; scripts call
        // its methods as MfunJS.methodName.
        webView.addJavascriptInterface(new MfunJsInterface(), "MfunJS");
        mWebViewInitializer.loadWeb(url);
        mWebViewInitializer.setProgressView(mProgressBar);
        mWebViewInitializer.setListener(new WebViewInitializer.WebViewUIListener() {
            @Override
            public void onTitleReceived(String webUrl, String webTitle) {
                // An empty page title leaves the current title text in place.
                if (!TextUtils.isEmpty(webTitle)) {
                    mTitle.setText(webTitle);
                }
            }

            @Override
            public void onPageLoading(String url, int percent) {
                mProgressBar.setProgress(percent);
            }

            @Override
            public boolean onUrlOverride(WebView view, String url) {
                // Every navigation the page requests is handed to DeeplinkManager, and returning
                // true reports the URL as handled.
                DeeplinkManager.startActivityFromWebView(WebActivity.this, webView, url);
                return true;
            }
        });
        // Messages sent to a handler name that was not registered go to this default handler.
        webView.setDefaultHandler(new DefaultHandler());
        registerHandler();
    }

    /**
     * Registers five bridge handlers. Each one forwards the data only when it is non-empty and
     * isOwnPage is true. Each one always answers the callback with an acknowledgement echoing the
     * data, even when nothing ran.
     */
    private void registerHandler() {
        webView.registerHandler("trade", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data) && isOwnPage()) {
                    trade(data);
                }
                function.onCallBack("Native已经接收到数据：" + data + "，请确认！");
            }
        });

        webView.registerHandler("transfer", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data) && isOwnPage()) {
                    transfer(data);
                }
                function.onCallBack("Native已经接收到数据：" + data + "，请确认！");
            }
        });
        webView.registerHandler("openApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data) && isOwnPage()) {
                    openApp(data);
                }
                function.onCallBack("Native已经接收到数据：" + data + "，请确认！");
            }
        });
        webView.registerHandler("openWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data) && isOwnPage()) {
                    openWeb(data);
                }
                function.onCallBack("Native已经接收到数据：" + data + "，请确认！");
            }
        });
        webView.registerHandler("openToAppMarkte", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data) && isOwnPage()) {
                    openToAppMarkte(data);
                }
                function.onCallBack("Native已经接收到数据：" + data + "，请确认！");
            }
        });
    }


    /**
     * Treats the trade payload as a link and routes it the same way as a URL override.
     */
    private void trade(String data) {
        DeeplinkManager.startActivityFromWebView(WebActivity.this, webView, data);
    }

    /**
     * Routes transfer payloads exactly like trade payloads.
     */
    private void transfer(String data) {
        DeeplinkManager.startActivityFromWebView(WebActivity.this, webView, data);
    }


    /**
     * getLaunchIntentForPackage yields null for a package that is not installed or has no
     * launcher. Any exception from starting the intent is only printed, so the page gets just the
     * plain acknowledgement.
     */
    private void openApp(String packageName) {
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a generic VIEW intent, so the app that opens the URI depends on its scheme. A failure
     * such as no matching app is caught and printed.
     */
    private void openWeb(String uri) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(uri);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void openToAppMarkte(String packageAndReferrer) {
        try {
            if (TextUtils.isEmpty(packageAndReferrer)) {
                return;
            }
            String[] split = packageAndReferrer.split("-");
            String referrer = null;
            String pkg = null;
            if (split.length < 1) {
                return;
            }
            if (split.length < 2) {
                pkg = split[0];
            } else {
                pkg = split[0];
                referrer = split[1];
            }
            String uri = "market://details?id=" + pkg;
            if (!TextUtils.isEmpty(referrer)) {
                uri += "&referrer=" + referrer;
            }
            Uri marketUri = Uri.parse(uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onTransactionResponse(boolean changeOrder, String msg) {
        // Sends the flag to the page's transferSucceed handler as the text "true" or "false"; msg
        // is not forwarded, and the page's reply is only logged.
        webView.callHandler("transferSucceed", String.valueOf(changeOrder), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("webview", "transferSucceed 向h5发送初始化数据成功，接收h5返回值为：\n" + data);
            }
        });
    }

    @Override
    public void onTransactionTokenResponse(boolean success, String msg) {
        // Only a successful token payment is reported, with code 1 and the message; a failure
        // makes no call from here.
        if (success) {
            jsPaymentResult(1, msg);
        }
    }

    @Override
    public void onMfunBalanceChange(Wallet.WalletInfoResp resp) {

    }

    @Override
    public void onTradeResponse(boolean changeOrder, String msg) {
        // Sends the flag to the page's tradeSucceed handler as "true" or "false", in the same way
        // as transfers.
        webView.callHandler("tradeSucceed", String.valueOf(changeOrder), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("webview", "tradeSucceed 向h5发送初始化数据成功，接收h5返回值为：\n" + data);
            }
        });
    }

    @Override
    public void onAddAccumulated(double value) {

    }

    @Override
    public void onRequestTransSms(boolean success, String msg) {

    }

    @Override
    public void downLoadRewardResponse(boolean success, String msg, CashReward.DownloadRewardResp info) {

    }

    @Override
    public void onRakingList(boolean success, String se, List<Mining.MiningRank> rank) {

    }

    @Override
    public void transationColse(String msg) {
        // Reports code 3 to the page before showing the message as a toast and logging it.
        jsPaymentResult(3, msg);
        ToastUtils.showToast(this,msg);
        Log.e(TAG, "transationColse: "+msg );
    }

    @Override
    public void onHistoryResponse(boolean success, String msg, List<Transaction.MFunEvent> events) {

    }

    @Override
    public void onQrCreateResponse(boolean success, String msg) {

    }

    @Override
    public void onScanQrResponse(boolean success, String msg, long uid) {

    }


    @Override
    public void exchangeResponse(boolean success, String msg) {

    }

    @Override
    public void onNewToken(boolean success, String msg, List<Mining.MiningCoins> coins) {

    }

    @Override
    public void excuteTaskResponse(boolean success, String msg, Task.ExecuteTaskResp info, int taskId) {

    }

    @Override
    public void taskStatusResponse(boolean success, String msg, Task.TaskStatusResp status) {

    }

    @Override
    public void onReTransactionResponse(boolean s, String msg, MfunPresenter.ReTransInfo info) {

    }

    @Override
    public void onTransferAccumulatedResponse(boolean success, String msg) {

    }


    @Override
    public void meSettingResponse(boolean success, String msg, List<MeSettingOuterClass.MeSetting> meSetting) {

    }

    @Override
    public void accountExpire() {

    }

    /**
     * Builds the script call PaymentResultCallback(code,'info'). For example, code 1 with info
     * "it's" becomes PaymentResultCallback(1,'it\'s'). A null info becomes the literal 'null',
     * because escapeJs returns null and string concatenation turns it into that text.
     * evaluateJavascript exists only from API 19, so older devices load a javascript: URL instead.
     */
    private void jsPaymentResult(final int resultCode, String info) {
        String safeInfo = escapeJs(info);
        if (Build.VERSION.SDK_INT < 19) {
            webView.loadUrl("javascript:PaymentResultCallback(" + resultCode + "," + "'" + safeInfo + "')");
        } else {
            webView.evaluateJavascript("javascript:PaymentResultCallback(" + resultCode + "," + "'" + safeInfo + "')", null);
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added by the later replacements
        // are not doubled again. U+2028 and U+2029 count as line terminators inside older
        // JavaScript string literals, so they are escaped like \n and \r.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    // whether the page shown is on the host this screen was opened for (not a page a link led to)
    private boolean isOwnPage() {
        // Returns false while getPageUrl gives null or either URL lacks a host. Hosts that differ
        // only in letter case match, while scheme and path are ignored.
        String pageUrl = mWebViewInitializer.getPageUrl();
        String host = Uri.parse(url).getHost();
        return pageUrl != null && host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The URL is put into the bundle before calling super, alongside the view state that super
        // saves.
        outState.putString("url", url);
        super.onSaveInstanceState(outState);
    }

    /**
     * JavascriptInterface methods are invoked by the page on a WebView background thread, not the
     * main thread. Because the class is inner, they reach the activity's fields and methods
     * directly.
     */
    @SuppressLint("JavascriptInterface")
    public class MfunJsInterface {
        /**
         * The trade, transfer, openApp and openWeb methods mirror the bridge handlers of the same
         * names with the same isOwnPage gate. They are called directly as MfunJS methods and send
         * nothing back to the page.
         */
        @JavascriptInterface
        public void trade(String data) {
            if (!isOwnPage()) {
                return;
            }
            DeeplinkManager.startActivityFromWebView(WebActivity.this, webView, data);
        }

        @JavascriptInterface
        public void transfer(String data) {
            if (!isOwnPage()) {
                return;
            }
            DeeplinkManager.startActivityFromWebView(WebActivity.this, webView, data);
        }


        @JavascriptInterface
        public void openApp(String packageName) {
            if (!isOwnPage()) {
                return;
            }
            try {
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openWeb(String uri) {
            if (!isOwnPage()) {
                return;
            }
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(uri);
                intent.setData(content_url);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @JavascriptInterface
        public void openToAppMarkte(String pageName, @Nullable String referrer) {
            if (!isOwnPage()) {
                return;
            }
            try {
                if (TextUtils.isEmpty(pageName)) {
                    return;
                }
                //拼接跳转的uri
                String uri = "market://details?id=" + pageName;
                if (!TextUtils.isEmpty(referrer)) {
                    uri += "&referrer=" + referrer;
                }
                Uri marketUri = Uri.parse(uri);
                Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getSystemLanguage() {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = getApplicationContext().getResources().getConfiguration().locale;
            }

            return locale.getLanguage();

        }

        @JavascriptInterface
        public String getSessionSignature() {
            if (!isOwnPage()) {
                return null;
            }
            final CommonOuterClass.SessionInfo sessionInfo = ServerManager.getCommonSession().getSession();
            final CommonOuterClass.MobileInfo mobileInfo = ServerManager.getCommonSession().getMobile();
            SdkCommonSession sdkCommonSession = new SdkCommonSession();
            SdkCommonSession.Mobile mobiles = new SdkCommonSession.Mobile();
            mobiles.setAgent(mobileInfo.getAgent());
            mobiles.setApp_id(mobileInfo.getAppId());
            mobiles.setApp_key(mobileInfo.getAppKey());
            mobiles.setBrand(mobileInfo.getBrand());
            mobiles.setCity(mobileInfo.getCity());
            mobiles.setDevice_id(mobileInfo.getDeviceId());
            mobiles.setLanguage(mobileInfo.getLanguage());
            mobiles.setLat(mobileInfo.getLat());
            mobiles.setLon(mobileInfo.getLon());
            mobiles.setOs_type(mobileInfo.getOsType());
            mobiles.setOs_ver(mobileInfo.getOsVer());
            mobiles.setSdk_ver(mobileInfo.getSdkVer());
            mobiles.setModel(mobileInfo.getModel());
            sdkCommonSession.setMobile(mobiles);

            final SdkCommonSession.SessionInfo sessionInfo1 = new SdkCommonSession.SessionInfo();
            sessionInfo1.setCountry_code(sessionInfo.getCountryCode());
            sessionInfo1.setMobile(sessionInfo.getMobile());
            // The uid is passed as text.
            sessionInfo1.setUid(String.valueOf(sessionInfo.getUid()));
            sessionInfo1.setTs(sessionInfo.getTs());
            sessionInfo1.setNonce(sessionInfo.getNonce());
            sessionInfo1.setSignature(sessionInfo.getSignature());

            SdkCommonSession sdkSession = new SdkCommonSession();
            sdkSession.setMobile(mobiles);
            sdkSession.setSessionInfo(sessionInfo1);

            String s = JsonUtils.toJson(sdkSession);

            return s;
        }

        @JavascriptInterface
        public void payment(String coinType, String amount, String password, String equipMent, String txId) {
            if (!isOwnPage()) {
                return;
            }
            if (!TextUtils.isEmpty(coinType) && !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(equipMent) && !TextUtils.isEmpty(txId)) {
                MfunSdk.paymentToken(WebActivity.this, coinType, amount, password, equipMent, txId);
            } else {
                Log.e("fum", "交易传入参数为空: ");
            }
        }

        @JavascriptInterface
        public boolean mfunLoginState() {
            return UserPresenter.getInstance().isLogin();
        }

        @JavascriptInterface        //mfun 钱包绑定状态
        public boolean mfunWalletBindState() {
            // A wallet counts as bound when a non-empty address is stored under KEY_ADDRESS.
            final String walletAddress = DataUtils.get("KEY_ADDRESS", String.class);
            return !TextUtils.isEmpty(walletAddress);
        }

        @JavascriptInterface
        public void downLoadGame(String packageName){
            if (!isOwnPage()) {
                return;
            }
            // The package name goes into a static field shared by the whole process, so each call
            // replaces the previous one, and this happens before the store is opened.
            DownLoadReceiver.PACKAGE_NAME=packageName;
            SystemUtilsMfun.goAppStore(packageName,WebActivity.this);
        }

        @JavascriptInterface
        public void mfunAdsPlay(String jsonData){
            Intent intent = new Intent(WebActivity.this, AdsPlayActivity.class);
            try {
                AdsBean adsBean=JsonUtils.fromJson(jsonData,AdsBean.class);
                intent.putExtra("ADS_TITLE",adsBean.getTitle());
                intent.putExtra("ADS_URL",adsBean.getAdsVideoUrl());
                intent.putExtra("ADS_IMG",adsBean.getImgUrl());
                intent.putExtra("ADS_CONTENT",adsBean.getContent());
                intent.putExtra("ADS_LINK",adsBean.getLinkUrl());
                intent.putExtra("ADS_VID",adsBean.getVid());

                startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "mfunAdsPlay: "+e.getMessage() );
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void commonRequest(byte[] bytes){
            Log.e("tag","request.length== "+bytes.length);
            try {
                // Passes the raw bytes to ServerManager unchanged; an IOException is only logged,
                // and nothing is returned to the page.
                ServerManager.commonRequest(bytes);
            } catch (IOException e) {
                Log.e("tag","IOException.commonRequest== "+e.getMessage());
                e.printStackTrace();
            }
        }

        @Data
        class AdsBean{
            String title;/**< 视频标题，可能为空*/
            String adsVideoUrl; /**< 视频地址，可能为空*/
            String imgUrl; /**< 图片地址，可能为空*/
            String content; /**< 文字内容，可能为空*/
            String linkUrl; /**< 点击广告跳转地址，可能为空*/
            int vid; /**< 广告ID，完成播放后上报用。视频时有效*/
        }

    }

    /*-------------------- 生命周期 --------------------*/
    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history, and the activity closes only when there is no
        // page left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clears the listener, whose callbacks touch this activity's views, and removes this view
        // from the presenter so it stops holding the destroyed activity.
        super.onDestroy();
        if (mWebViewInitializer != null) {
            mWebViewInitializer.setListener(null);
        }
        MfunPresenter.getInstance().removeIView(this);
    }
}
