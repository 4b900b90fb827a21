/*
 * Hosts a web game or event page in a WebView and shows a loading screen with a circular progress
 * indicator until a page load finishes without an error. The activity is registered with page
 * scripts as "Yogrtjs": call(tag) handles simple tags itself and passes any other tag to call(tag,
 * value) with a null value, and that method acts only after checking the current page's host with
 * isTrustedHost. The page URL, title and full-screen flags come from the launching Intent, or from
 * the saved-state bundle after recreation. Native events reach the page as "javascript:" URLs:
 * shakes from SensManager, and package installs or removals through a receiver registered on the
 * first "checkOtherApp" request.
 */
package com.quadara.elnolin.android.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.Locale;

import androidx.fragment.app.DialogFragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.post.PostSendActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.sensor.SensManager;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.ShareTools;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.web.BaseWebActivity;
import com.quadara.elnolin.android.widget.CircleProgress;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * The activity itself serves as the script bridge, the shake listener, the share-dialog callback
 * and the click handler for both retry views.
 */
public class HtmlActivity extends BaseWebActivity implements
		IElnolinJS, SensManager.OnShakeListener, FacebookCallback<Sharer.Result>, View.OnClickListener {

	/**
	 * Read in onCreate before super.onCreate so FLAG_FULLSCREEN is set before any content view
	 * exists; it defaults to false and is kept across recreation.
	 */
	public static final String EXTRA_FULL_SCREEN = "full_screen";
	/**
	 * Loaded into the WebView during teardown so the running page is replaced before the view is
	 * destroyed.
	 */
	private final String CLEAN_JS_URL = "about:blank";
	private final String TAG = getClass().getSimpleName();
	
	private CircleProgress loadingProgress;
	private WebView webView;

	public static final String INTENT_HIDE_TITLE = "hide_title";
	public static final String INTENT_WARNING_TEXT = "warning_text";
	/**
	 * When true, which is also the default if the extra is missing, onCreate hides the action bar.
	 */
	boolean mHideTitle = true;
	private ShareDialog mShareDialog;

	private DialogFragment mDialog;
	private PackageActionReceiver mPackageReceiver;

	boolean mWebConnectError ;

	private TextView mOopsText;
	private TextView mWarningText;
	private String warning;
	private TextView mLoadingProgressText;
	private View mReloadButton;
	/**
	 * Set to true on a host-lookup failure; initLoading and the "retry" button reset it to false.
	 */
	boolean mNetError;
	private View loadingScreen;

	/**
	 * Set in onPause when the sensor was running, so that onResume can start it again.
	 */
	private boolean resumeStartSens = false;
	private boolean startLoading = false;
	/**
	 * Set by the four-argument onReceivedError and reset at each page start; while it is true,
	 * onPageFinished leaves the loading screen up.
	 */
	private boolean loadUrlError = false;// 标记是否加载URL发生错误
	/**
	 * Becomes true after the first error-free page finish; from then on onPageStarted stops
	 * resetting the loading texts for later navigations.
	 */
	private boolean isFinish = false;
	/**
	 * Filled in onCreate from the base-class helpers, after super.onCreate has run.
	 */
	protected String token;
	protected String uid;
	// the page the WebView shows (set as each page starts); Yogrtjs's actions that reach call(tag, value) answer only the app's own pages
	private volatile String mPageUrl;

	boolean fullscreen;

	/**
	 * Starts a non-full-screen, untitled instance with the "preparing event" text; the url string
	 * becomes the Intent data that onCreate loads.
	 */
	public static void startNativeGame(Context context, String url) {
		Intent intent = new Intent();
		intent.setClass(context, HtmlActivity.class);
		Uri uri = Uri.parse(url);
		intent.putExtra(INTENT_HIDE_TITLE, true);
		intent.putExtra(INTENT_WARNING_TEXT, context.getString(R.string.preparing_event));
		intent.putExtra(EXTRA_FULL_SCREEN, false);
		intent.setData(uri);
		context.startActivity(intent);
	}

	/**
	 * Resumes WebView timers and restarts shake detection if onPause stopped it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
		if (resumeStartSens) {
			SensManager.getInstance(this).start(this);
		}
	}

	/**
	 * Calls a global onShake() function that the page is expected to define.
	 */
	@Override
	public void onShake() {
		if (webView != null) {
			webView.loadUrl("javascript:onShake();");
		}
	}
	
	@Override
	public void unSupportShake() {
		Logger.error(TAG, "----unSupportShake---");
		if (webView != null) {
			webView.loadUrl("javascript:unSupportShake();");
		}
	}

	/**
	 * The running state is captured before stop(), because once stopped the sensor no longer
	 * reports as running and onResume would have nothing to go on.
	 */
	@Override
	protected void onPause() {
		if (SensManager.getInstance(this).isRunning()) {
			resumeStartSens = true;
			SensManager.getInstance(this).stop();
		}
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The WebView's current URL is saved rather than mUri, so recreation reloads the page the user
	 * actually reached. When there is none, an empty string is saved, and onCreate then finishes.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(INTENT_HIDE_TITLE, mHideTitle);
		outState.putString(INTENT_WARNING_TEXT, warning);

		outState.putBoolean(EXTRA_FULL_SCREEN, fullscreen);

		if (webView != null && webView.getUrl() != null) {
			outState.putString("uri", webView.getUrl());
		} else {
			outState.putString("uri", "");
		}

		super.onSaveInstanceState(outState);
	}

	protected String mUri;

	/**
	 * Stores the string form of the Uri as the URL to load.
	 */
	public void getUrl(Uri data) {
		mUri = data.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Flags are restored before super.onCreate because the full-screen window flag must be
		// applied before the layout is set.
		if (savedInstanceState != null) {
			mHideTitle = savedInstanceState.getBoolean(INTENT_HIDE_TITLE);
			warning = savedInstanceState.getString(INTENT_WARNING_TEXT);
			fullscreen = savedInstanceState.getBoolean(EXTRA_FULL_SCREEN, false);
		} else {
			mHideTitle = getIntent().getBooleanExtra(INTENT_HIDE_TITLE, true);
			warning = getIntent().getStringExtra(INTENT_WARNING_TEXT);

			fullscreen = getIntent().getBooleanExtra(EXTRA_FULL_SCREEN, false);

		}

		if (fullscreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		super.onCreate(savedInstanceState);
		uid = getMyUserIdNotNull();
		token = getMyUserTokenNotNull();
		setContentView(R.layout.activity_htmlgame);
		setTitle("");
		// A missing or empty warning text falls back to the generic "loading game" string.
		if (TextUtils.isEmpty(warning)) {
			warning = getString(R.string.loading_game);
		}
		if (mHideTitle && getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_html_click);
		// Recreation takes the URL saved under "uri"; a fresh start takes it from the Intent data.
		if (savedInstanceState != null) {
			mUri = savedInstanceState.getString("uri");
		} else {
			Uri data = getIntent().getData();
			if (data != null) {
				getUrl(data);
				Logger.error(TAG,"onCreate URL=" + mUri);
			}
		}
		// Without a URL the activity finishes before any view is looked up, so webView stays null;
		// this is why the lifecycle methods check it.
		if (TextUtils.isEmpty(mUri)) {
			finish();
			return;
		}

		initLoading();

		// The WebView gets DOM storage, a database, JavaScript and an app cache of 1024*1024*48 =
		// 50,331,648 bytes.
		webView = (WebView) findViewById(R.id.htmlgame);

		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 48);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		// " elnolin " and the app version name are added to the default agent string, so pages can
		// detect the app and its version.
		webView.getSettings().setUserAgentString(
				webView.getSettings().getUserAgentString()
						+ " elnolin "
						+ UtilsFactory.build().getAppVersionName());
		// Only @JavascriptInterface methods are reachable from scripts under this name, and the
		// WebView runs them on a background thread rather than the UI thread. That is why the
		// branches that touch views go through runOnUiThread.
		webView.addJavascriptInterface(this, "Yogrtjs");

		webView.getSettings().setLoadsImagesAutomatically(true);
		// The layer-type call needs API 11 or later; remote content debugging is turned on only
		// from KitKat onward, and only in debuggable builds.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
					&& UtilsFactory.build().isDebuggable()) {
                WebView.setWebContentsDebuggingEnabled(true);
			}
			// Matching uses contains, so any model string that includes one of these fragments
			// also gets software rendering.
			final String model = android.os.Build.MODEL;
			// 对以下机型关闭硬件加速，改用软件渲染。
			if (model.contains("C1905") || model.contains("C2005")
					|| model.contains("D2403") || model.contains("D2302")
					|| model.contains("D2305") || model.contains("D2306")
					|| model.contains("D2533") || model.contains("GT-I9500")
					|| model.contains("GT-S7270") || model.contains("SM-G7102")
					|| model.contains("GT-N7000") || model.contains("GT-I9082")
					|| model.contains("GT-I8190") || model.contains("GT-I9060")
					|| model.contains("SM-G530H") || model.contains("S5E")
					|| model.contains("Lenovo S920")
					|| model.contains("Lenovo A6000")
					|| model.contains("ASUS_Z00AD")
					|| model.contains("2014817") || model.contains("MK260")
					|| model.contains("Andromax") || model.contains("HM 1SW")
					|| model.contains("Mi540")) {
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}

		// These callbacks drive the loading screen and rely on the views that initLoading has
		// already bound.
		webView.setWebViewClient(new WebViewClient() {
						
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Recorded before the isFinish return, so the bridge checks the page currently
				// shown even after the loading screen is gone.
				mPageUrl = url;
				if(isFinish){
					return;
				}

				// Each new load clears the error flag and hides the oops text and the reload
				// button.
				startLoading = true;
				loadUrlError = false;
				mWarningText.setText(warning);
				mOopsText.setVisibility(View.GONE);
				mReloadButton.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Logger.error(TAG, "onPageFinished " + url);
				if(webView != null)
				webView.getSettings().setBlockNetworkImage(false);
				
				// The loading screen is hidden only for a load with no reported error; after an
				// error it stays up, showing the retry controls.
				startLoading = false;
				if(!loadUrlError){
					isFinish = true;
					loadingScreen.setVisibility(View.GONE);
					Log.i(TAG, "loadingScreen Gone");
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.error(TAG, "shouldOverrideUrlLoading=" + url);
				if (url.startsWith("market://")) {
					try {
						Intent intent = new Intent();
						intent.setData(Uri.parse(url));
						startActivity(intent);
						return true;
					} catch (Exception e) {
						Logger.error(TAG, "no app for " + url + ": " + e.toString());
						return true;
					}
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				return super.shouldInterceptRequest(view, url);
			}
			
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}
			
			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				Logger.error(TAG,
						"onReceivedHttpErrorr " + view.getUrl()+ ",error :" + errorResponse.toString());
				super.onReceivedHttpError(view, request, errorResponse);
			}
			
			// This overload only logs. The platform's base implementation passes main-frame errors
			// on to the four-argument overload below, which is where the loading state changes.
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				Logger.error(TAG, "onReceivedError " + view.getUrl()+ ",error:" + error.toString());
				super.onReceivedError(view, request, error);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				Logger.error(TAG,
						"onReceivedError " + failingUrl + ",error code is " +
								errorCode + ",description:" + description);

				super.onReceivedError(view, errorCode, description, failingUrl);
				// A host-lookup failure only sets mNetError; any other code replaces the warning
				// with the network-error text and hides the progress container. Both paths mark
				// the load as failed.
				if(errorCode == ERROR_HOST_LOOKUP){
					mNetError = true;
				} else{
					findViewById(R.id.empty_container).setVisibility(View.GONE);
					mWarningText.setText(R.string.network_error_yet);
					loadingScreen.findViewById(R.id.progress_container).setVisibility(View.GONE);
				}
				loadUrlError=true;
			}
		});

		// The chrome client is attached after loading starts; its progress reaches handleProgress
		// through onOutProgressChanged.
		webView.loadUrl(mUri);

		setWebViewChromeClient(webView);
	}

	@Override
	public void onOutProgressChanged(int newProgress) {
		handleProgress(newProgress);
	}

	/**
	 * Binds the loading-screen views, resets the progress to 0 and wires both retry views. This
	 * must run before the WebView is created, because its callbacks use these fields.
	 */
	private void initLoading() {
		mNetError = false;
		loadingScreen = findViewById(R.id.html_game_loading_screen);
		loadingProgress = (CircleProgress) findViewById(R.id.progress_bar_circle);
		loadingProgress.setProgress(0);
		loadingProgress.incrementProgress();
		mLoadingProgressText = (TextView) loadingScreen.findViewById(R.id.text_progress);
		mWarningText = (TextView) loadingScreen.findViewById(R.id.loading_text);
		mWarningText.setText(warning);
		mOopsText = (TextView) loadingScreen.findViewById(R.id.loading_oops);
		mReloadButton = loadingScreen.findViewById(R.id.btn_retry);

		findViewById(R.id.empty_container).setVisibility(View.GONE);

		findViewById(R.id.retry).setOnClickListener(this);
		mReloadButton.setOnClickListener(this);
	}

	/**
	 * The "pressback" and "init" tags are accepted but do nothing. Any tag not listed here is
	 * passed to call(tag, value) with a null value and goes through that method's host check.
	 */
	@JavascriptInterface
	@Override
	public void call(final String tag) {
		Logger.error(TAG, "call tag:" + tag);
		if ("vibrate".equals(tag)) {
			UtilsFactory.tools().vibrate(300);
		} else if ("shake".equals(tag)) {
			SensManager.getInstance(this).start(this);
		} else if ("fullscreen".equals(tag)) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (getSupportActionBar() != null) {
						getSupportActionBar().hide();
					}					
				}
			});
			
		} else if ("pressback".equals(tag)) {

		} else if ("cancel".equals(tag)) {
			finish();
		} else if ("init".equals(tag)) {

		} else if ("invite".equals(tag)) {
			sendRequestToFriends();

		} else if ("software".equals(tag)) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} else if ("close".equals(tag)) {
			// Unlike "cancel", this tag reports RESULT_OK to the caller before finishing.
			setResult(RESULT_OK);
			finish();
		} else {
			call(tag, null);
		}

	}

	/**
	 * Target type for the JSON value of the "share" tag; fields are filled by matching names.
	 */
	public static class Share {
		private String name, description, caption, imgUrl, link;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getCaption() {
			return caption;
		}

		public void setCaption(String caption) {
			this.caption = caption;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}
	}

	/**
	 * Filled from the JSON value of "shareToTimeLine" and passed to PostSendActivity field by
	 * field.
	 */
	public static class ShareToTimeLine {
		public String backgroundUrl, iconUrl, title, subtitle, result, gameLink;

		public String getGameLink() {
			return gameLink;
		}

		public void setGameLink(String gameLink) {
			this.gameLink = gameLink;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public String getBackgroundUrl() {
			return backgroundUrl;
		}

		public void setBackgroundUrl(String backgroundUrl) {
			this.backgroundUrl = backgroundUrl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

	}

	/**
	 * Tags such as "like", "analytic", "progress", "win", "rank", "type" and "commit" are accepted
	 * with no action.
	 */
	@JavascriptInterface
	@Override
	public void call(final String tag, final String value) {
		Logger.error(TAG, "call tag:" + tag + ",value:" + value);
		if (mPageUrl == null || !isTrustedHost(mPageUrl)) {
			return;
		}

		if ("like".equals(tag) || "analytic".equals(tag)) {

		} else if ("progress".equals(tag)) {

		} else if ("win".equals(tag)) {

		} else if ("profile".equals(tag)) {
			ProfileMainActivity.start(this, value);
		} else if ("rank".equals(tag)) {

		} else if ("share".equals(tag)) {
			// The share route depends on the launching Intent: with no data it uses the share
			// dialog, otherwise it sends plain text to the system share sheet.
			Share share = UtilsFactory.elnolinMapsUtils().fromJson(value,Share.class);
            if (getIntent().getData()==null) {
                shareToFacebook(share.name, share.description, share.imgUrl, share.link);
            }else {
                shareToAll(share.name, share.description, share.imgUrl, share.link);
            }
		} else if ("type".equals(tag)) {
		} else if ("commit".equals(tag)) {
		} else if ("openGame".equals(tag)) {
			// The value must be a page URL. It opens in a new full-screen, untitled instance, and
			// the current page is then told to call gamePage().
			Intent intent = new Intent(this, HtmlActivity.class);
			intent.setData(Uri.parse(value));
			intent.putExtra(INTENT_HIDE_TITLE, true);
			intent.putExtra(EXTRA_FULL_SCREEN, true);
			startActivity(intent);

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (webView != null) {
						webView.loadUrl("javascript:gamePage();");
					}
				}
			});
		} else if ("shareToTimeLine".equals(tag)) {
			ShareToTimeLine shareToTimeLine = UtilsFactory.elnolinMapsUtils().fromJson(value,ShareToTimeLine.class);

			PostSendActivity.postSendFromGame(this,
					shareToTimeLine.iconUrl,
					shareToTimeLine.backgroundUrl,
					shareToTimeLine.title, shareToTimeLine.subtitle,
					shareToTimeLine.result, shareToTimeLine.gameLink);
		} else if ("checkOtherApp".equals(tag)) {
			// The answer is pushed back as appStatus(value, 1 or 0). For an installed "a.b" this
			// gives javascript:appStatus("a.b",1);
			final boolean result = UtilsFactory.tools().checkOtherApp(value);
			final String js = "javascript:appStatus(\"" + value + "\","
					+ (result ? 1 : 0) + ");";

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (webView != null) {
						webView.loadUrl(js);
					}
				}
			});

			// The receiver is registered once per activity, on the first check, and is
			// unregistered in onDestroy; after that every add or remove broadcast updates the
			// page.
			if (mPackageReceiver == null) {
				mPackageReceiver = new PackageActionReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_PACKAGE_ADDED);
				filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
				filter.addDataScheme("package");
				registerReceiver(mPackageReceiver, filter);
			}

		} else if ("openOtherApp".equals(tag)) {
			UtilsFactory.tools().runOtherApp(value);
		} else if ("downloadApp".equals(tag)) {
			UtilsFactory.tools().downloadApp(value);
		} else if ("postSuccess".equals(tag)) {
			// Same result as the single-argument "close" tag.
			setResult(RESULT_OK);
			finish();
		} else if ("open_mfun".equals(tag)) {
			finish();
		}
	}

	/**
	 * Acts only when ShareDialog.canShow allows link content; otherwise nothing is shown and there
	 * is no fallback. An empty image or link is replaced by a default, and the dialog is created
	 * once and then reused.
	 */
	public void shareToFacebook(String title, String description, String imgUrl,
								String link) {

		if (ShareDialog.canShow(ShareLinkContent.class)) {

			if (TextUtils.isEmpty(imgUrl)) {
				imgUrl = "https://game.example/Public/share/default_facebook.png";
			}
			if (TextUtils.isEmpty(link)) {
				link = getPlayStoreUrl();
			}

			final ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentTitle(title).setContentDescription(description)
					.setContentUrl(Uri.parse(link))
					.setImageUrl(Uri.parse(imgUrl)).build();
			if (mShareDialog == null) {
				mShareDialog = new ShareDialog(this);
			}
			mShareDialog.show(content);

		}
	}

	private void shareToAll(String title, String description, String imgUrl,
			String link) {
		
		String shareText = title + ". " + description;
		if (TextUtils.isEmpty(link)) {
			link = getPlayStoreUrl();
		}
		shareText = shareText + " " + link;
		
		ShareTools.shareTo(this, shareText);
	}

	/**
	 * Fallback share link with the current user id appended as the uid query parameter.
	 */
	protected String getPlayStoreUrl() {
		return "https://staging.example:8443/app/dummy?uid="
				+ getMyUserIdNotNull();
	}

	/**
	 * The host is compared case-insensitively with three sources in order: the host of the
	 * "elnolin.api" system property, the build's game URI, then the fixed domain or any subdomain
	 * of it. Lowercasing with Locale.ROOT avoids locale-specific case rules. A name that ends in
	 * the domain's letters without the preceding dot fails the suffix test, and a URL with no
	 * host, such as about:blank, returns false.
	 */
	protected boolean isTrustedHost(String url) {
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		String api = System.getProperty("elnolin.api");
		if (api != null && host.equalsIgnoreCase(Uri.parse(api).getHost())) {
			return true;
		}
		Uri game = UtilsFactory.build().getGameUri();
		if (game != null && host.equalsIgnoreCase(game.getHost())) {
			return true;
		}
		host = host.toLowerCase(Locale.ROOT);
		return host.equals("elnolin.co") || host.endsWith(".elnolin.co");
	}

	/**
	 * Shows the value as a percent label, so 57 becomes "57%", and moves the circle to match.
	 */
	private void handleProgress(final int newProgress) {
		mLoadingProgressText.setText(newProgress + "%");
		loadingProgress.setProgress(newProgress);
		loadingProgress.incrementProgress();
	}

	/**
	 * The WebView is detached and JavaScript is disabled before a blank page is loaded and the
	 * view is destroyed. The package receiver is unregistered only if a "checkOtherApp" request
	 * registered it.
	 */
	@Override
	protected void onDestroy() {
		Logger.error(TAG, "onDestroy");
		if (webView != null) {
			ViewGroup parent = (ViewGroup)webView.getParent();
			if(parent != null){
				parent.removeView(webView);
			}
			webView.getSettings().setJavaScriptEnabled(false);
			webView.removeAllViews();
			webView.loadUrl(CLEAN_JS_URL);
			webView.clearCache(false);
			webView.clearFormData();
			webView.clearMatches();
			webView.destroy();
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView = null;
		}
		if (mPackageReceiver != null) {
			unregisterReceiver(mPackageReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Empty here, so the "invite" tag does nothing unless a subclass overrides this method.
	 */
	protected void sendRequestToFriends() {

	}

    /**
     * Stores the current epoch milliseconds as a string under "fb_last_share_time".
     */
    private void saveLastShare(){
        SharedPref.write("fb_last_share_time", String.valueOf(System.currentTimeMillis()),this);
    }

	@Override
	public void onSuccess(Sharer.Result result) {
		Logger.error(TAG, "share onSuccess");
        saveLastShare();
	}

	@Override
	public void onCancel() {
		Logger.error(TAG, "share onCancel");
	}

	@Override
	public void onError(FacebookException error) {
		Logger.error(TAG, "share onError " + error.toString());
	}
	
	/**
	 * Tears down the WebView in the same order as onDestroy, but leaves its clients set.
	 */
	private void resultOk() {
		if (webView != null) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.getSettings().setJavaScriptEnabled(false);
			webView.removeAllViews();
			webView.loadUrl(CLEAN_JS_URL);
			webView.clearCache(false);
			webView.clearFormData();
			webView.clearMatches();
			webView.destroy();
			webView = null;
		}

	}

	/**
	 * Returning true consumes the back key whenever the history has an entry before the current
	 * one, so onBackPressed is not reached. At index 0 the key falls through to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键,onKeyDown是edit事件，后退model事件（点击发生在后退之前）
		if ((webView.canGoBack()) && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			if (webView.copyBackForwardList().getCurrentIndex() > 0) {
				webView.goBack(); // 返回到上一个页面
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * "btn_retry" only reloads; "retry" also clears the host-lookup flag and hides the empty-state
	 * container.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_retry:
			webView.reload();

			break;
		case R.id.retry:
			mNetError = false;
			webView.reload();
			findViewById(R.id.empty_container).setVisibility(View.GONE);

			break;
		default:
			break;
		}

	}

	/**
	 * Called for package add and remove broadcasts; it moves to the UI thread before touching the
	 * WebView.
	 */
	class PackageActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, final Intent intent) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (webView != null) {
						String dataString = intent.getDataString();

						if (!TextUtils.isEmpty(dataString)) {

							// strip the "package:" prefix
							String getPackageName = dataString.substring(8,
									dataString.length());
							// The package is checked again rather than inferred from the broadcast
							// action, so the page always gets the current state; for example,
							// "package:a.b" reports appStatus("a.b", 1 or 0).
							int result = UtilsFactory.tools()
									.checkOtherApp(getPackageName) ? 1 : 0;
							String loadUrl = "javascript:appStatus(\""
									+ getPackageName + "\"," + result + ");";
							webView.loadUrl(loadUrl);
						}
					}
				}
			});

		}

	}

}
