/*
 * Static share entry points for live streams, videos, activities, invites and general content,
 * each taking the calling Activity, plus key and secret constants for three share platforms. The
 * shown methods only build a content string and return nothing.
 */
package com.ixsatro.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.ixsatro.config.Constants;

public class ShareUtils {

	/**
	 * Each platform has an id or key and a secret, kept as public constants.
	 */
	public static final String WEIBO_KEY = "YOUR_WEIBO_KEY";
	public static final String WEIBO_SECRET = "YOUR_WEIBO_SECRET";

	public static final String QQ_ID = "YOUR_QQ_ID";
	public static final String QQ_KEY = "YOUR_QQ_KEY";

	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String WX_SECRET = "YOUR_WX_SECRET";

	private static final String TAG = "ShareUtils";
	/**
	 * An instance field, so none of the static methods below can read it.
	 */
	String shareContent = null;

	public static void shareLive(Activity act, final String id,
			final String title, final String pic, String userName) {
		// Content is built only when userName is non-empty, by joining title and userName with no
		// separator.
		if (!TextUtils.isEmpty(userName)) {
			final String content = title + userName;
		}
	}

	public static void shareVideo(Activity act, String vId, String title,
			String pic, final String picSrc) {
		if (!TextUtils.isEmpty(picSrc)) {
			final String content = title + picSrc;
		}
	}

	public static void shareWeiXinVideo(Activity act, String vId,
			String title, String pic, final String picSrc) {
		if (!TextUtils.isEmpty(picSrc)) {
			final String content = title + picSrc;
		}
	}

	public static void shareActivity(Activity act, String aId, String topic,
			String pic, final String picSrc) {
		if (!TextUtils.isEmpty(picSrc)) {
			final String content = topic + picSrc;
		}
	}

	public static void inviteFriend(Activity act, String myCode, String shortUrl) {
		// The code, a ';', the short URL and then Constants.WAP_HOST: "A1" and "u" give "A1;u"
		// followed by the host.
		final String content = myCode
				+ ";" + shortUrl + Constants.WAP_HOST;
	}

	public static void shareNormalContent(Activity act, String bigTitle,
			String shareContent, String imgRes, String shareToUrl,
			String shareFromTxt) {
	}

	public static void openToShareInfo(Activity act, String bigTitle,
			String shareContent, String imgRes, String shareToUrl,
			boolean isOpneNative, boolean isOpenSelectedPlatformFriend,
			String shareType, String miniProgramId, String miniProgramPath) {
	}

	private static void addQQAndQzone(Activity act) {
	}

	private static void addWXAndCircle(Activity act) {
	}
}
