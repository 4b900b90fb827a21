/*
 * Declares the services a host application supplies to this module; SytaviaAPPManager.init stores
 * one implementation and getCallback hands it out. Image loading, analytics and log requests from
 * SytaviaAPPManager and ChatAdapter go through these methods, so the host decides how each one is
 * carried out.
 */
package com.ixsatro;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import androidx.fragment.app.FragmentActivity;
import android.widget.ImageView;

import cn.sytavia.yogrtkuplay.bean.ElnolinUser;

import com.facebook.CallbackManager;

import java.io.File;

public interface ElnolinCallback {
	public boolean isFollow(String uid);

	public void setFollow(boolean isFollow, String uid);

	public Location getLocation();

	public void startProfile(Context context, String uid);

	public int getLevel();

	public ElnolinUser getElnolinUser(String uid);

	public int getEnvironment();

	public String getDeveloperLiveUrl();

	public boolean isShowLiveHit();

	public boolean canLive();

	public boolean isRelease();

	public void onShareLiveToSystem(Context context, String title);

	public void onShareLiveToGroup(FragmentActivity fa, boolean shareLiveToGroup, String uid, String title, String subtitle, String url, ValueCallback shareLiveResultCallback);

	/**
	 * SytaviaAPPManager's two-argument displayImage calls this with type 3 and errid 0; its
	 * four-argument overload passes type and errid through unchanged.
	 */
	public void displayImage(ImageView imageView, String uri, int type, int errid);

	/**
	 * Resource-id variant, reached from SytaviaAPPManager.displayImage(int, ImageView, int, int)
	 * with every argument passed straight through.
	 */
	public void displayImage(ImageView imageView, int id, int type, int errid);

	/**
	 * Receives the resolved text of a string resource; SytaviaAPPManager.sendAnalytics calls it
	 * only for resource ids greater than zero.
	 */
	public void sendAnalytics(String title);

	public void onSendAppsFlyer(String content);

	/**
	 * SytaviaAPPManager.paymentNotice calls this with "Live" and "PaymentNotice" just before it
	 * posts the payment notice request.
	 */
	public void sendLog(String u, String text);

	public boolean checkLiveVersion(Activity activity);

	public void LiveVersionError(Activity activity);

	public File loadImageFromUrl(String url);

	public void startWithDraw(Activity activity, int allCoins, int mWithDrawCoins);

	public void updateKuplayProfile();

	public String getCurrentUserName();

	public int getDayCoins(String uid);

	public void updateCoins(String uid, int day);

	public void getPoint(ValueCallback hashMapValueCallback);

	public void OpenWebScreen(Activity activity, int mType, String mUid);

	public void shareToFacebook(boolean shareToFacebook,String uid, String title,String subtitle, String url);

	public void shareToTimeLine(boolean shareToTimeLine, String uid,String title,String subtitle, String url);

	int receiveDayCoins(String uid);

	public void showReportDialog(String uid);

	public void requestFacebookPublish(Activity activity, CallbackManager callbackManager, ValueCallback shareLiveResultCallback);

	public void watchingLive(boolean watching);

	public void addGooglePayOrder(String orderId, String signedData);

	void checkOrder();

	boolean initface();

	public void openLiveRequest();
}
