/*
 * Hosts one WebView page. onCreate sets up the action bar and optional title, hands the WebView to
 * the base activity's setWebView, then loads the intent's data Uri, or finishes at once when there
 * is none. The overridden progress and page-finish callbacks drive the progress bar.
 */
package com.quadara.elnolin.android.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quadara.elnolin.android.R;

/**
 * Shows the page given as the intent's data (terms, privacy policy...), titled with
 * Intent.EXTRA_TITLE until the page reports its own title.
 */
public class WebActivity extends BaseWebActivity {

    private WebView web;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_web);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        web = (WebView) findViewById(R.id.web);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Done before loadUrl so the base activity's setup applies to the first load.
        setWebView(web);
        Uri uri = getIntent().getData();
        if (uri != null) {
            web.loadUrl(uri.toString());
        } else {
            // Without a Uri there is nothing to show, so the screen closes instead of staying
            // blank.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history before it closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && web != null && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onOutProgressChanged(int newProgress) {
        if (progressBar != null) {
            // newProgress is passed to the bar as is, so its scale must match the bar's maximum.
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onPageFinish() {
        if (progressBar != null) {
            // Once hidden, nothing in this class shows the bar again, even for pages opened later
            // in the same WebView.
            progressBar.setVisibility(View.GONE);
        }
    }
}
