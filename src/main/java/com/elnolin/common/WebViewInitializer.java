/*
 * Configures one WebView for app pages and forwards its events. The chrome client passes progress
 * and titles to the listener, and the view client routes link clicks to it and records each
 * starting URL; both clients toggle the optional progress bar. setProgressView and setListener may
 * be called after construction, since the clients read those fields on every event. loadWeb does
 * nothing once the activity is finishing.
 */
package com.elnolin.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Sets up a WebView for in-app pages (JavaScript, DOM storage, zoom off) and reports its title,
 * progress and link clicks to one WebViewUIListener. The progress view is shown while a page
 * loads and hidden at 100.
 */
public class WebViewInitializer {

    /**
     * onUrlOverride returns true when it has handled the link itself; false lets the WebView load
     * it.
     */
    public interface WebViewUIListener {
        void onTitleReceived(String webUrl, String webTitle);

        void onPageLoading(String url, int percent);

        boolean onUrlOverride(WebView view, String url);
    }

    private final Activity mActivity;
    private final WebView mWebView;
    private ProgressBar mProgressView;
    private WebViewUIListener mListener;
    private volatile String mPageUrl;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewInitializer(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("UTF-8");
        // Both clients are anonymous inner classes that read this object's fields, so the WebView
        // keeps the initializer alive.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress events and the page start and finish callbacks below all set the bar's
                // visibility, so whichever arrives last decides it.
                if (mProgressView != null) {
                    mProgressView.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
                if (mListener != null) {
                    mListener.onPageLoading(view.getUrl(), newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mListener != null) {
                    mListener.onTitleReceived(view.getUrl(), title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no listener set, every link loads in this WebView.
                if (mListener != null) {
                    return mListener.onUrlOverride(view, url);
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The URL is stored when loading starts rather than when it finishes, so
                // getPageUrl reports a new navigation as soon as it begins.
                mPageUrl = url;
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void loadWeb(String url) {
        // A load requested on a finishing activity is dropped, not queued.
        if (mActivity.isFinishing()) {
            return;
        }
        mWebView.loadUrl(url);
    }

    /** The page the WebView shows, as its load started (readable from any thread); null before the first. */
    public String getPageUrl() {
        return mPageUrl;
    }

    public void setProgressView(ProgressBar progressView) {
        mProgressView = progressView;
        // A maximum of 100 matches the 0 to 100 scale of the progress values the chrome client
        // reports.
        if (mProgressView != null) {
            mProgressView.setMax(100);
        }
    }

    public void setListener(WebViewUIListener listener) {
        // Null clears the listener; the clients check it on every event, so the callbacks stop and
        // links fall back to loading in the WebView.
        mListener = listener;
    }
}
