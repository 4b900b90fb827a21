/*
 * Shows a single page in a WebView with a progress bar, using the base class's clients so the page
 * can upload images from the camera or gallery.
 */
package com.quadara.elnolin.android.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quadara.elnolin.android.R;

public class UpLoadWebActivity extends BaseWebActivity {

    private WebView web;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_web);
        web = (WebView) findViewById(R.id.web);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        web.loadUrl("https://www.baidu.com");
        setWebView(web);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and leaves the activity only when there is no
        // earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageFinish() {
        // Hides the progress bar on the first page finish; nothing here makes it visible again.
        progressBar.setVisibility(View.GONE);
    }
}
