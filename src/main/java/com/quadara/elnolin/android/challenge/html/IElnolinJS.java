/*
 * Declares the bridge through which page JavaScript calls into the app, as two call overloads
 * taking a type name and an optional parameter. The string constants name the type values and
 * related keys; the shown code doesn't say how each value is handled.
 */
package com.quadara.elnolin.android.challenge.html;

import android.webkit.JavascriptInterface;

public interface IElnolinJS {
	/**
	 * Android exposes a method of an object added with addJavascriptInterface to page scripts only
	 * when it carries this annotation, so each overload needs its own.
	 */
	@JavascriptInterface
	public void call(String type);

	@JavascriptInterface
	public void call(String type, String param);

	String YOGRTJS = "Yogrtjs";
	String TYPE = "type";

	String PRESSBACK = "pressback";
	String SHARE = "share";
	String INIT = "init";
	String PROGRESS = "progress";
	String OPEN_MFUN = "open_mfun";
	String POST_SUCCESS = "postSuccess";
	String GOTOQUIZ = "gotoquiz";

	String WIN = "win";

	String COMMIT = "commit";
	String ANALYTIC = "analytic";
	String PROFILE = "profile";
	String LIKE = "like";
	String RANK = "rank";
	String FULLSCREEN = "fullscreen";

	String SHAKE = "shake";
	String VIBRATE = "vibrate";
	String INVITE = "invite";

	String CLOSE = "close";
	String SHARETOTIMELINE = "shareToTimeLine";
	String CANCEL = "cancel";

	String LOCALSDK = "localsdk";
	String SOFTWARE = "software";
    String CHECKOTHERAPP="checkOtherApp";
    String OPENOTHERAPP="openOtherApp";
    String DOWNLOADAPP="downloadApp";

    String GAME="openGame";
}
