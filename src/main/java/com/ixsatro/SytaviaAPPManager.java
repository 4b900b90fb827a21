/*
 * Holds the process-wide state of the live module behind the getInstance singleton: the
 * application Context, the host's ElnolinCallback, a Volley request queue, a billing helper and
 * XMPP settings. init must run first, because the user, metrics, analytics, gift, payment and
 * billing calls read the stored Context, and the image, analytics and log calls go through the
 * stored callback. setUser persists the logged-in user in the "user_pref" preferences and getUser
 * rebuilds it from them. The remaining calls open the wallet or live screens.
 */
package com.ixsatro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.sytavia.yogrtkuplay.activity.MyWalletActivity;
import cn.sytavia.yogrtkuplay.activity.ElnolinVerticalPagerLiveActivityV4;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;
import com.ds.xmpp.XMPPConfigureInfo;
import com.fennotec.tools.IabHelper;
import com.fennotec.tools.IabResult;
import com.ixsatro.db.greendao.DbHelper;
import com.qihoo.livecloudrefactor.utils.AppConfig;
import com.ixsatro.gif.GiftUtils;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.SimpleResult;
import com.ixsatro.model.User;
import com.ixsatro.tools.GPreferencesUtils;
import com.ixsatro.tools.StringUtils;

import java.io.File;

public class SytaviaAPPManager {

	public RequestQueue mRequestQueue;
	private Context mApplication;
	private ElnolinCallback mCallback;

	private int defaultNetworkThreadPoolSize = 5;
	private IabHelper mHelper;
	/**
	 * Only stored and returned by the accessors below; null until setXMPPConfigureInfo is called.
	 */
	private XMPPConfigureInfo mXMPPConfigureInfo;

	private static SytaviaAPPManager thiz;

	/**
	 * getGoogleHelper reports through these; onSuccess receives the ready helper.
	 */
	public interface Callback {
		public void onFailed();

		public void onSuccess(IabHelper helper);
	}

	private SytaviaAPPManager() {

	}

	/**
	 * Creates the instance lazily under the class lock, so concurrent first calls share one
	 * object.
	 */
	public static SytaviaAPPManager getInstance() {
		synchronized (SytaviaAPPManager.class) {
			if (thiz == null) {
				thiz = new SytaviaAPPManager();
			}
			return thiz;
		}
	}

	/**
	 * The first call creates the helper and starts its asynchronous setup, which reports through
	 * the setup listener. Later calls skip setup and hand back the cached helper at once.
	 * synchronized stops two first calls from building two helpers. The helper is built from the
	 * stored Context, so init must come first.
	 */
	public synchronized void getGoogleHelper(final Callback callback) {
		if (mHelper == null) {
			String base64EncodedPublicKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
			mHelper = new IabHelper(mApplication, base64EncodedPublicKey);
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					// A null result is handled the same way as an unsuccessful one.
					if (result != null && result.isSuccess()) {
						callback.onSuccess(mHelper);
					} else {
						callback.onFailed();
					}

				}
			});
		} else {
			callback.onSuccess(mHelper);
		}
	}

	public ElnolinCallback getCallback() {
		return mCallback;
	}

	public void updateGooglePay(){
	}

	/**
	 * A null activity is ignored instead of failing in startActivity.
	 */
	public void goToMyWallet(Activity activity) {
		if(activity==null){
			return ;
		}
		activity.startActivity(new Intent(activity,MyWalletActivity.class));
	}

	public Context getContext() {
		return mApplication;
	}

	/**
	 * Keeps the application Context rather than the one passed in, so the singleton never holds an
	 * Activity.
	 */
	public void init(Context application, ElnolinCallback callback) {
		
		mApplication = application.getApplicationContext();
		mCallback = callback;
		// Re-points the singleton at this object, so callers of getInstance see the state set
		// here.
		thiz = this;
		mRequestQueue = Volley.newRequestQueue(mApplication, defaultNetworkThreadPoolSize);
		File cacheDir = new File(mApplication.getCacheDir(), "volley");
		DiskBasedCache cache = new DiskBasedCache(cacheDir);
		// The queue is started before the request is added. The ClearCacheRequest then empties the
		// disk cache under cacheDir/volley, and its null argument means no completion callback
		// runs.
		mRequestQueue.start();
		mRequestQueue.add(new ClearCacheRequest(cache, null));
		DbHelper.initDb(mApplication);
		AppConfig.initDefaultConfig(mApplication);

	}

	public void downloadGift(){
		GiftUtils.getGiftList(true, mApplication);
	}


	/**
	 * Always returns a new User. Any key not yet stored reads back as an empty string, so before
	 * any login the uid is "". Mode 0 is Context.MODE_PRIVATE.
	 */
	public User getUser() {
		SharedPreferences sharedPreferences = mApplication.getSharedPreferences("user_pref", 0);
		User user = new User();
		user.setOpenid(sharedPreferences.getString("qq_open_id", ""));
		user.setUid(sharedPreferences.getString("uid", ""));
		user.setUsername(sharedPreferences.getString("username", ""));
		user.setUserpwd(sharedPreferences.getString("userpwd", ""));
		user.setNick(sharedPreferences.getString("nick", ""));
		user.setMobile(sharedPreferences.getString("mobile", ""));
		user.setSex(sharedPreferences.getString("sex", ""));
		user.setHead_image_url(sharedPreferences.getString("head_image_url", ""));
		user.setVerified_anchor(sharedPreferences.getString("verified_anchor", ""));
		user.setType(sharedPreferences.getString("type", ""));
		user.setFirst_login(sharedPreferences.getString("first_login", ""));
		user.setStatus(sharedPreferences.getString("status", ""));
		user.setSignature(sharedPreferences.getString("signature", ""));
		user.setUser_level_sign(sharedPreferences.getString("user_level_sign", ""));
		user.setImage_url(sharedPreferences.getString("image_url", ""));
		return user;
	}

	/**
	 * A null user is ignored. username, userpwd, mobile and type are written only when non-empty,
	 * so an empty value keeps the one stored earlier; every other field is written as given.
	 */
	public void setUser(User user) {
		if (user != null) {

			GPreferencesUtils.putString(mApplication, "app_userId", user.getUid());

			SharedPreferences sharedPreferences = mApplication.getSharedPreferences("user_pref", 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("qq_open_id", user.getOpenid());
			editor.putString("uid", user.getUid());

			String username = user.getUsername();
			if (!TextUtils.isEmpty(username)) {
				editor.putString("username", username);
			}

			String userpwd = user.getUserpwd();
			if (!TextUtils.isEmpty(userpwd)) {
				editor.putString("userpwd", userpwd);
			}

			String mobile = user.getMobile();
			if (!StringUtils.isEmpty(mobile)) {
				editor.putString("mobile", mobile);
			}

			editor.putString("nick", user.getNick());

			editor.putString("sex", user.getSex());
			editor.putString("head_image_url", user.getHead_image_url());
			editor.putString("verified_anchor", user.getVerified_anchor());
			editor.putString("status", user.getStatus());
			editor.putString("signature", user.getSignature());
			editor.putString("image_url", user.getImage_url());

			String type = user.getType();
			if (!TextUtils.isEmpty(type)) {
				editor.putString("type", type);
			}
			editor.putString("first_login", user.getFirst_login());
			editor.putString("user_level_sign", user.getUser_level_sign());
			editor.commit();
		}
	}

	public DisplayMetrics getMetrics() {
		WindowManager windowManager = (WindowManager) mApplication.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		return outMetrics;
	}

	public XMPPConfigureInfo getXMPPConfigureInfo() {
		return mXMPPConfigureInfo;
	}

	public void setXMPPConfigureInfo(XMPPConfigureInfo xmppConfigureInfo) {
		mXMPPConfigureInfo = xmppConfigureInfo;
	}

	/**
	 * A null or empty uid does nothing; otherwise the live pager screen opens for that uid and
	 * title.
	 */
	public void goToLive(Context context, String uid, String title) {
		if (!TextUtils.isEmpty(uid)) {
			Log.d("XXXXX", uid);
			ElnolinVerticalPagerLiveActivityV4.actives(context, uid, title);
		}
	}

	public void displayImage(String head_image_url, ImageView mHeadView) {
		getCallback().displayImage(mHeadView, head_image_url, 3, 0);
	}

	public void displayImage(String head_image_url, ImageView mHeadView, int type, int errid) {
		getCallback().displayImage(mHeadView, head_image_url, type, errid);
	}

	public void displayImage(int id, ImageView mHeadView, int type, int errid) {
		getCallback().displayImage(mHeadView, id, type, errid);
	}

	/**
	 * Ids of zero or below are skipped. The text is looked up in the application resources before
	 * it is sent.
	 */
	public void sendAnalytics(int resID) {
		if (resID > 0) {
			String title = mApplication.getString(resID);
			getCallback().sendAnalytics(title);
		}
	}

	/**
	 * Logs to the host first; the result of the post arrives on simpleResultResultCallback.
	 */
	public void paymentNotice(String url, String user_id, String signedData, final ResultCallback<SimpleResult> simpleResultResultCallback) {
		getInstance().getCallback().sendLog("Live", "PaymentNotice");
		Request.getRequest(mApplication, url).postPaymentNotice(user_id, signedData, simpleResultResultCallback);
	}

}
