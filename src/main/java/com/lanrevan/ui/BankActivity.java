/*
 * Runs a bank payment page for a PayEntry inside a WebView and reports the outcome through
 * BlueManager.mExecuteCallback. onCreate reads the entry from the intent. initViews builds the
 * bank URL from it and loads it while a one-second timeout checker runs until onPageFinished sets
 * pageLoaded. The page reports its result through the JavaScript interface, which is honored only
 * while the current page's host matches the bank URL's host. Cancelling by button or by double
 * back press reports status 603 as long as the back button still reads Cancel.
 */
package com.lanrevan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrevan.base.log.Logger;
import com.lanrevan.base.util.UiUtils;
import com.lanrevan.core.pay.BlueManager;
import com.lanrevan.data.Billing;
import com.lanrevan.data.MessageTable;
import com.lanrevan.data.PayEntry;
import com.lanrevan.pay.LanreVan;
import com.lanrevan.pay.Client;

import org.json.JSONException;
import org.json.JSONObject;

public class BankActivity extends Activity {

	WebView webView;
	TextView errorText;
    private PayEntry payEntry;
	private long mLastBackPressTime;
    private Button btn_back;
    private Button btn_complete;
	static final int errorCode = -1000;
	private int tick_interval = 1000;   //in ms
	/**
	 * Drops by 1000 on each tick, and the checker shows a timeout only once it reaches exactly 0.
	 */
	private int timeout_countdown = 30000;  //in ms
	Handler handler = new Handler();
	/**
	 * Reposts itself every tick_interval while the page has not loaded. From 30000 it takes 30
	 * ticks to reach 0, and the tick after that, about 31 seconds in, swaps the WebView for the
	 * error text and completion button and resets the countdown. Once pageLoaded is true neither
	 * branch runs, so the chain stops.
	 */
	Runnable timeout_checker = new Runnable() {

		@Override
		public void run() {

			try {

				if(timeout_countdown!=0 && !pageLoaded){
					timeout_countdown -= 1000;
					handler.postDelayed(this, tick_interval);
				}else if(timeout_countdown == 0 && !pageLoaded){
					timeout_countdown = 30000;
					UiUtils.dismissLoading();
					UiUtils.showMessage(BankActivity.this,MessageTable
							.get((byte) 9));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							
							btn_complete.setVisibility(View.VISIBLE);
							webView.setVisibility(View.GONE);
							errorText.setText("Server time out");
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
    private boolean pageLoaded =false;
    /**
     * Marked volatile because they are written on the UI thread and read in JsCallback, which
     * WebView runs on a separate thread.
     */
    private volatile String bankUrl;
    private volatile String currentPageUrl;

    /**
     * Compares only hosts, ignoring case, so any path or query on the bank's host passes. An empty
     * page URL, an empty bankUrl or a page with no host gives false.
     */
    private boolean isBankPage(String pageUrl) {
        String base = bankUrl;
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(base)) {
            return false;
        }
        String pageHost = Uri.parse(pageUrl).getHost();
        return pageHost != null && pageHost.equalsIgnoreCase(Uri.parse(base).getHost());
    }

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏显示
		}
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The entry is required: without it the activity finishes before any layout or WebView
		// exists, so later methods assume payEntry is set.
		payEntry = (PayEntry) getIntent().getExtras().getSerializable("entry");

		if (payEntry == null) {
			finish();
			return;
		}
		getIntent().getExtras().clear();

		// The layout and views are looked up by resource name through UiUtils.
		setContentView(UiUtils.getResourceId(
				BankActivity.this, "layout",
				"bluep_activity_pay_bank"));
		initViews();
        // Paired with setShowCardLoading(false) in onDestroy.
        LanreVan.setShowCardLoading(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reports a user cancel (code 14, status 603) only while the clicked button reads exactly
	 * Cancel. After JsCallback has renamed the back button to Back, it just closes.
	 */
	public void backto(View view) {


        String currentButtonText = ((Button) view).getText().toString();
		if (currentButtonText.equals("Cancel")){

            Billing billing = new Billing(this,payEntry.getCurrency(),0,payEntry.getTransactionId());
            billing.desc = "User cancel";
            billing.setCPPayType(payEntry.getPublisher());
            try {
                // If the price string is not an integer, the exception is printed and the price is
                // not set on the billing.
                billing.setPrice(Integer.parseInt(payEntry.getPrice()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            BlueManager.mExecuteCallback.onResult(14,
                    603, 0, billing);


        }

		finish();

	}

	/**
	 * Shows the loading overlay again and posts another timeout check alongside the reload.
	 */
	public void refresh(View view) {
		webView.reload();
        UiUtils.showLoading(BankActivity.this,"","");
        handler.postDelayed(timeout_checker, tick_interval);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		Logger.log("onConfigurationChanged()");
		super.onConfigurationChanged(newConfig);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "ClickableViewAccessibility" })
	private void initViews() {
		webView =  (WebView) findViewById(UiUtils.getResourceId(
				this, "id", "wb_content"));

		errorText = (TextView) findViewById(UiUtils.getResourceId(
				this, "id", "tv_error"));

		webView.setBackgroundColor(Color.WHITE);

        btn_back = (Button) findViewById(UiUtils.getResourceId(BankActivity.this,"id","btn_back"));
        btn_complete = (Button) findViewById(UiUtils.getResourceId(BankActivity.this,"id","btn_complete"));


		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach JsCallback.callback through the object named entry.
		webView.addJavascriptInterface(new JsCallback(), "entry");

		String params = buildParams();
		// Publishers other than vnbank and idbank leave the URL empty, which also makes isBankPage
		// reject every callback. For vnbank the URL becomes vnBankUrl + "?&productId=...", since
		// buildParams starts with an ampersand.
		String url = "";
        if(payEntry.getPublisher().equalsIgnoreCase("vnbank")){
            url = Client.m_BankChargeInfo.vnBankUrl + "?" + params;
        }else if(payEntry.getPublisher().equalsIgnoreCase("idbank")){
            url = Client.m_BankChargeInfo.idBankUrl + "?" + params;
        }
		Log.i("LanreVan","url :" + url);
		// Kept so isBankPage can compare the host of each later page against it.
		bankUrl = url;
		UiUtils.showLoading(BankActivity.this, "", "");
        handler.postDelayed(timeout_checker,tick_interval);

		webView.loadUrl(url);
		webView.setWebChromeClient(new BlueWebChromeClient());
		webView.setWebViewClient(new BlueWebViewClient());

		// Only recolors the text while pressed; returning false lets normal click handling still
		// run.
		btn_back.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN){
					btn_back.setTextColor(Color.GRAY);
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					btn_back.setTextColor(Color.WHITE);
				}

				return false;
			}

		});


	}

	/**
	 * Every parameter, including the first, is prefixed with &. bankType is vn or id depending on
	 * the publisher, and is absent for any other publisher.
	 */
	private String buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("&productId="+ Client.getProductId());
		sb.append("&price=");
		sb.append(payEntry.getPrice());
		sb.append("&promotionId=");
		sb.append(Client.getPromotionId());
		sb.append("&transactionId="+ payEntry.getTransactionId());
		sb.append("&propsName=" + payEntry.getPropsName());
		sb.append("&msisdn=" + payEntry.getMsisdn());
		sb.append("&customerId=" + payEntry.getCustomId());
		if(payEntry.getPublisher().equalsIgnoreCase("vnbank")){sb.append("&bankType=vn");}
		else if(payEntry.getPublisher().equalsIgnoreCase("idbank")){sb.append("&bankType=id");}
		return sb.toString();
	}


	class JsCallback {
        @JavascriptInterface
		public void callback(final String result) {
			// Calls are dropped unless the most recently started or finished page is on the bank
			// URL's host.
			if (!isBankPage(currentPageUrl)) {
				Logger.log("callback ignored from page:" + currentPageUrl);
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Renaming to Back stops later back actions from reporting a cancel once a
					// result has been reported.
					btn_back.setText("Back");
				}
			});

            Billing billing = new Billing(BankActivity.this,payEntry.getCurrency(),0,payEntry.getTransactionId());
            billing.setCPPayType(payEntry.getPublisher());
            try {
                billing.setPrice(Integer.parseInt(payEntry.getPrice()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

			JSONObject jsonObject = null;
			// 405 is used whenever no status can be read, either because the result has no status
			// key or because it fails to parse.
			int status = 405;
			try {
				jsonObject = new JSONObject(result);
				if (jsonObject.has("status")) {
                    status = jsonObject.getInt("status");
				}
            }catch (JSONException e){
                e.printStackTrace();
                // If the text was not JSON, the object stays null and the status stays 405. If
                // only getInt failed, the status string is parsed as an integer, and any failure
                // there also gives 405.
                try {
                    // the result may not be JSON at all
                    if (jsonObject == null) {
                        status = 405;
                    } else {
                        status = Integer.parseInt(jsonObject.getString("status"));
                    }
                } catch (JSONException | NumberFormatException ex) {
                    ex.printStackTrace();
                    status = 405;
                }
                billing.desc = "parse result status error";
            }

            // Reports code 14 with whatever status was read from the page.
            BlueManager.mExecuteCallback.onResult(14, status, 0, billing);

		}

	}



	/**
	 * Each override defers to WebChromeClient's default handling.
	 */
	class BlueWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {

			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {

			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url,
				String message, JsResult result) {

			return super.onJsBeforeUnload(view, url, message, result);
		}

	}

	class BlueWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Tracked on both start and finish so isBankPage checks the page now showing.
			currentPageUrl = url;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			currentPageUrl = url;
			Logger.log("page load finished:" + url);
			UiUtils.dismissLoading();
            // Lets the timeout checker stop at its next tick.
            pageLoaded = true;

			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Restores normal caching after onBackPressed has switched to cache-first.
			view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

			WebView.HitTestResult hitTestResult = view.getHitTestResult();
			// When the URL is non-empty and the WebView has no hit test result, the interface is
			// added again and the URL is loaded in this WebView. Otherwise the default handling
			// decides.
			if (!TextUtils.isEmpty(url) && hitTestResult == null) {
				webView.addJavascriptInterface(new JsCallback(), "entry");
				view.loadUrl(url);
				return true;
			}

			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	/*******
     *
     * finish / destroy / back
     */

    @Override
    public void finish() {

        UiUtils.dismissLoading();

        super.finish();
    }


    @Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Passing true also removes the disk cache files.
			webView.clearCache(true);
		}
        LanreVan.setShowCardLoading(false);
		UiUtils.dismissLoading();
	}

	@Override
	public void onBackPressed() {

		// Two presses within 2000 ms close the page. Presses at 0 and 1500 ms exit on the second,
		// while presses at 0 and 2500 ms only step back again on the second. The very first press
		// compares against 0 and so never exits.
		if (System.currentTimeMillis() - mLastBackPressTime <= 2000L) {
			// this means user cancel ,  set status user_cancel , finish this dialog



            String currentButtonText = btn_back.getText().toString();
            // Same cancel report as in backto, skipped once JsCallback has renamed the button to
            // Back.
            if (currentButtonText.equals("Cancel")){
                Billing billing = new Billing(BankActivity.this,payEntry.getCurrency(),0,payEntry.getTransactionId());
                billing.desc = "User cancel";
                billing.setCPPayType(payEntry.getPublisher());
                try {
                    billing.setPrice(Integer.parseInt(payEntry.getPrice()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                BlueManager.mExecuteCallback.onResult(14,
                        603, 0, billing);


            }
			finish();
			super.onBackPressed();
			
		} else {
			if (webView.canGoBack()) {
				// History steps load cache-first; later navigations through
				// shouldOverrideUrlLoading set the default mode back.
				webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				webView.goBack();
			}
			
			Toast.makeText(this, "back press again quit this page in 2 seconds. ",
					Toast.LENGTH_SHORT).show();
		}
		// Updated on every press, so the 2-second window always counts from the latest press.
		mLastBackPressTime = System.currentTimeMillis();
	}
}
