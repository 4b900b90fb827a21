/*
 * Routes a URL from an SDK web page to one of three places: back into the WebView, to an SDK
 * screen chosen by the URI host, or to the system through ACTION_VIEW. Four of the screens open
 * only when ActivityStartManager.checkBind allows it for the current login state. Transfer sends a
 * logged-out user to LoginActivity instead.
 */
package com.mirotor.mfun.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mirotor.mfun.sdk.eth.UserPresenter;
import com.mirotor.mfun.sdk.ui.activity.ActivityStartManager;
import com.mirotor.mfun.sdk.ui.activity.LoginActivity;
import com.mirotor.mfun.sdk.ui.activity.MfunPayInfoActivity;
import com.mirotor.mfun.sdk.ui.activity.PayConfirmActivity;
import com.mirotor.mfun.sdk.ui.activity.TransActivity;

/**
 * Links met by the SDK's web pages. http and https pages load in the same WebView. Other links
 * name a screen by their host, matched case-insensitively as in the "me" tab: Trade (an order
 * from the query: orderId, orderName, price, countryCode, payee, orderType, default 0), Transfer,
 * History, PromoCode, ReferralCode, Notification, Setting, Tasklist. Any other link is offered to
 * the system.
 */
public class DeeplinkManager {

    public static void startActivityFromWebView(Activity activity, WebView webView, String url) {
        // A null or empty url does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The scheme test ignores case, so HTTPS links also stay in the WebView. A URL without a
        // scheme has a null scheme and falls through to the host checks.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            webView.loadUrl(url);
            return;
        }
        // getHost is null for a link without an authority, such as mfun:Trade.
        // equalsIgnoreCase(null) is false, so such links reach the system intent at the end.
        String host = uri.getHost();
        if ("Trade".equalsIgnoreCase(host)) {
            MfunPayInfoActivity.OrderMessage orderMessage = new MfunPayInfoActivity.OrderMessage();
            orderMessage.setOrderId(uri.getQueryParameter("orderId"));
            orderMessage.setOrderName(uri.getQueryParameter("orderName"));
            orderMessage.setPrice(uri.getQueryParameter("price"));
            orderMessage.setCountryCode(uri.getQueryParameter("countryCode"));
            orderMessage.setPayee(uri.getQueryParameter("payee"));
            // getQueryParameter returns null when orderType is missing, and parseInt throws on
            // null or on text such as orderType=abc, so both cases give order type 0.
            try {
                orderMessage.setOrderType(Integer.parseInt(uri.getQueryParameter("orderType")));
            } catch (Exception e) {
                orderMessage.setOrderType(0);
            }
            PayConfirmActivity.startPayConfirmActivity(activity, orderMessage);
        } else if ("Transfer".equalsIgnoreCase(host)) {
            if (!UserPresenter.getInstance().isLogin()) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
                activity.startActivity(new Intent(activity, TransActivity.class));
            }
        } else if ("History".equalsIgnoreCase(host)) {
            // Nothing opens here when checkBind returns false.
            if (ActivityStartManager.checkBind(activity, UserPresenter.getInstance().isLogin())) {
                ActivityStartManager.startMyWalletScreen(activity);
            }
        } else if ("PromoCode".equalsIgnoreCase(host)) {
            if (ActivityStartManager.checkBind(activity, UserPresenter.getInstance().isLogin())) {
                ActivityStartManager.startExcahngeScreen(activity);
            }
        } else if ("ReferralCode".equalsIgnoreCase(host)) {
            if (ActivityStartManager.checkBind(activity, UserPresenter.getInstance().isLogin())) {
                ActivityStartManager.startInviteList(activity);
            }
        } else if ("Notification".equalsIgnoreCase(host)) {
            // Notification and Setting open without any login or bind check.
            ActivityStartManager.startNotify(activity);
        } else if ("Setting".equalsIgnoreCase(host)) {
            ActivityStartManager.startSettingScreen(activity);
        } else if ("Tasklist".equalsIgnoreCase(host)) {
            if (ActivityStartManager.checkBind(activity, UserPresenter.getInstance().isLogin())) {
                ActivityStartManager.startTaskListScreen(activity);
            }
        } else {
            try {
                // startActivity throws ActivityNotFoundException when no app handles the URI. It
                // is caught and printed, and the current screen stays as it is.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
