/*
 * Shows a web page named in the launching intent inside a WebView. The back button walks the page
 * history before closing, and a share action appears when an image URL is supplied. onCreate reads
 * the intent extras and configures the WebView with JavaScript, custom clients, a download
 * listener and a JavaScript bridge. It then loads the URL, adding an Authorization header built
 * from the stored user when the page is under the module's host. The chrome client and
 * onBackPressed share myView and myCallBack to track a full-screen custom view laid over the
 * window's decor view, while lifecycle callbacks forward pause, resume, destroy and state saving
 * to the WebView.
 */
package com.ixsatro.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.config.Constants;
import com.ixsatro.model.User;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.ShareUtils;
import com.ixsatro.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ForumActivity extends BaseActivity {

    private static final String TAG = ForumActivity.class.getSimpleName();

    private WebView webView;
    private TextView mRightTextView;

    /**
     * Kept as a field so onBackPressed can ask this same client to hide a full-screen view.
     */
    private WebChromeClient chromeClient = null;
    /**
     * Full-screen view currently attached to the decor view, or null when none is showing; the
     * chrome client and onBackPressed both branch on it.
     */
    private View myView = null;
    /**
     * Callback handed over together with myView, and told when that view is removed.
     */
    private WebChromeClient.CustomViewCallback myCallBack = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Any of the three extras may be missing: a missing title falls back to a fixed default,
        // and a missing image_url hides the share action.
        final String image_url = getIntent().getStringExtra("image_url");
        final String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title))
            title = "活动";
        setBarTitle(title);
        mRightTextView = (TextView) findViewById(R.id.tv_right_title);
        if (!TextUtils.isEmpty(image_url)) {
            mRightTextView.setText("分享");
            // Copied into a final local because title is reassigned above and the anonymous
            // listener needs a value that does not change.
            final String activityTitle = title;
            mRightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = getResources().getString(R.string.activity_share_info_content);
                    ShareUtils.shareActivity(ForumActivity.this, activityTitle, content, image_url, url);
                }
            });

        } else {
            mRightTextView.setVisibility(View.INVISIBLE);
        }

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 设置是否允许通过 js 打开新窗口
        webView.setWebViewClient(new MyWebViewClient());
        chromeClient = new MyChromeClient();
        webView.setWebChromeClient(chromeClient);
        // TEXT_AUTOSIZING exists only from API 19, so older devices get NARROW_COLUMNS instead.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Exposes the annotated methods of Android_Activity to page scripts under the name
        // android_activity.
        webView.addJavascriptInterface(new Android_Activity(), "android_activity");
        LogUtils.i(TAG, "url = " + url);
        User user = Controller.getInstance(this).getUser();
        // The user's credentials go only to the module's own pages, not to another host's.
        if (user != null && url != null && url.startsWith(Constants.WAP_HOST + "/")) {
            Map<String, String> header = new HashMap<>();
            // The header value is the Base64 form of username and password joined by '&', so a
            // user "name" with password "pwd" sends the encoding of "name&pwd".
            header.put("Authorization", Base64.encodeToString((user.getUsername() + "&" + user.getUserpwd()).getBytes(),
                    Base64.DEFAULT));
            webView.loadUrl(url, header);
        } else webView.loadUrl(url);
        // When the activity is recreated, the saved back-forward history is restored on top of the
        // fresh load.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setMimeType(mimeType);
                // The file goes into the public external directory "ixsatro", named after the last
                // path segment of the download URL.
                request.setDestinationInExternalPublicDir("ixsatro", uri.getLastPathSegment());
                downloadManager.enqueue(request);
                ToastUtil.showToast(ForumActivity.this, "开始下载...", 1);
            }
        });

    }

    @Override
    protected void onResume() {
        LogUtils.d(TAG, "onResume");
        webView.onResume();
        super.onResume();

    }

    @Override
    protected void onPause() {
        LogUtils.d(TAG, "onPause");
        webView.onPause();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView history into the same bundle that onCreate later passes to
        // restoreState.
        webView.saveState(outState);
    }

    class MyWebViewClient extends WebViewClient {

        /**
         * Every navigation is loaded in this same WebView; returning true keeps the system from
         * handling the URL itself.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.i(TAG, "forword url = " + url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    public class MyChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one custom view at a time: a second request is dismissed at once through its
            // own callback.
            if (myView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // Black backing so a full-screen view such as video fills the window without showing
            // the page beneath.
            view.setBackgroundColor(Color.BLACK);
            ((ViewGroup) getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            myView = view;
            myCallBack = callback;
        }

        @Override
        public void onHideCustomView() {
            if (myView == null)
                return;
            ((ViewGroup) getWindow().getDecorView()).removeView(myView);
            // Clearing myView here lets the next back press fall through to history navigation.
            myView = null;
            myCallBack.onCustomViewHidden();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {


            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // When a page closes a window, the activity navigates back through webviewGoBack
            // instead of finishing.
            webviewGoBack();
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling order: hide a full-screen view first, then step back in page history, and
        // only then close the activity.
        if (myView != null) {
            chromeClient.onHideCustomView();
        } else if (webView != null && webView.canGoBack()) {
            webviewGoBack();
        } else {
            finish();
        }
    }


    private void webviewGoBack() {
        // Index of the current entry in the back-forward list, 0 being the first page.
        int current = webView.copyBackForwardList().getCurrentIndex();
        LogUtils.d(TAG, " webviewGoBack current = " + current);
        // Past index 2 this jumps to entry 1 rather than one step: at index 5 the pre-decrement
        // gives an offset of -4, landing on entry 1. At index 2 or below it goes back a single
        // entry.
        if (current > 2) {
            webView.goBackOrForward(-(--current));
        } else {
            webView.goBack();
        }
    }


    /**
     * js 调 native方法
     */
    public class Android_Activity {

        /**
         * The first three bridge methods only log the id passed from the page.
         */
        @JavascriptInterface
        public void playVideo(int videoId) {
            LogUtils.d("test", "playVideo videoId = " + videoId);
        }

        @JavascriptInterface
        public void playGame(int gameId) {
            LogUtils.d("test", "playGame type = " + gameId);
        }

        @JavascriptInterface
        public void userInfo(int userId) {
            LogUtils.d("test", "userInfo userId = " + userId);
        }

        /**
         * 跳转录屏列表
         */
        @JavascriptInterface
        public void videoList() {
            LogUtils.d("test", "videoList");
            // Opens the recorded-video list using the context held by BaseActivity.
            startActivity(new Intent(mContext, RecordVideoListActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK (-1) opens the recorded-video list; other codes and
        // results do nothing here.
        switch (requestCode) {
            case 1:
                if(resultCode == -1){
                    startActivity(new Intent(this,RecordVideoListActivity.class));
                }
                break;
        }
    }
}
