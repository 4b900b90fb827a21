/*
 * A Volley string request that sends its parameters as a form body holding one AES-encrypted JSON
 * field, and passes the decrypted reply text to a ResponseListener. The constructor merges device
 * fields, the current user id and the caller's parameters into one map, encrypts it and sets the
 * retry policy; getParams then supplies that body. parseNetworkResponse stores Set-Cookie headers
 * in a static cookie store shared by all instances, and getHeaders reads that store back for later
 * requests. cancel drops the listener so no reply is delivered afterward.
 */
package com.ixsatro.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixsatro.Controller;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.config.Constants;
import com.ixsatro.http.rs.Result;
import com.ixsatro.model.User;
import com.ixsatro.tools.AES;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.ArrayUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public class DamitvRequest<T, V extends Result<T>> extends Request<String> {

	private static final String SET_COOKIE = "Set-Cookie";

	private static final String COOKIE = "Cookie";

	private Context mContext;

	private Map<String, String> mRequestBody;

	/**
	 * The constructor sets this to true. parseNetworkResponse unwraps the encrypted reply only
	 * while it is true.
	 */
	private boolean isEncrypted = false;

	private ResponseListener<T, V> mListener;

	/**
	 * Static, so the first instance built with a context creates the store and every later
	 * request, subclasses included, reuses it.
	 */
	private static PreferencesCookieStore cookieStore;

    private static String ENCRYPT_KEY = Constants.ENCRYPT_KEY;

	/**
	 * Convenience constructor that fixes the method to POST.
	 */
	public DamitvRequest(Context context, String url, Map<String, String> postParams,
						 ResponseListener<T, V> listener) {
		this(context, Method.POST, url, postParams, listener);
	}

	public DamitvRequest(Context context, int method, String url, Map<String, String> postParams,
						 ResponseListener<T, V> listener) {
		super(method, url, listener);

		this.mContext = context;
		this.mListener = listener;

		// Built-in fields go in first, so a caller parameter with the same key (for example mi_os)
		// overwrites the built-in value in the loop below.
		Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("mi_ua",AndroidUtils.getPhoneInfo());
        postParam.put("mi_os","1");
        postParam.put("mi_udid", AndroidUtils.getAndroidId(mContext));
        postParam.put("mi_version",String.valueOf(AndroidUtils.getAppVersionCode(mContext)));
        postParam.put("channel_name", AndroidUtils.getUmengCHANNELName(mContext)+"");
        // mi_uid is added only when the controller returns a user; otherwise the key is absent
        // rather than empty.
        User user = Controller.getInstance(mContext).getUser();
        if (user != null) {
            postParam.put("mi_uid", user.getUid());
        }

		// A null or empty caller map adds nothing, so only the built-in fields are encrypted.
		if (postParams != null && !postParams.isEmpty()) {
			for (Map.Entry<String, String> entry : postParams.entrySet()) {
                postParam.put(entry.getKey(), entry.getValue());
			}
		}

		// The whole parameter map is sent AES-encrypted as a single "encrypt" field
			Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
			// HTML escaping is off, so characters such as < and = stay literal in the JSON that
			// gets encrypted.
			String jsonStr = gson.toJson(postParam);
			String encryptStr = AES.encrypt(ENCRYPT_KEY, jsonStr);

			// The body is this single-entry map, so the server sees only the encrypt key and none
			// of the plain parameters.
			mRequestBody = new HashMap<String, String>();
            mRequestBody.put("encrypt", encryptStr);
            isEncrypted = true;

		// The timeout starts at 15000 ms with 3 retries. With a backoff multiplier of 1.0, Volley
		// doubles the timeout on each retry: 15 s, 30 s, 60 s, then 120 s across the first try and
		// three retries.
		setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0f));

		// Built once, by the first instance that has a non-null context; later instances skip
		// this.
		if (cookieStore == null && mContext != null) {
			cookieStore = new PreferencesCookieStore(mContext);
		}

	}

	@Override
	protected void deliverResponse(String response) {

		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Header names are matched case-insensitively by prefix, so Set-Cookie, set-cookie and
		// Set-Cookie2 all match. Each value is stored under this request's URL.
		for (String headerName : response.headers.keySet()) {
			if (headerName.toLowerCase()
					.startsWith(DamitvRequest.SET_COOKIE.toLowerCase())) {
				String cookie = response.headers.get(headerName);
				if (cookieStore != null) {
					cookieStore.addCookie(getUrl(), cookie);
				}
			}
		}

		try {
			// Decodes with the charset named in Content-Type; Volley's parser falls back to
			// ISO-8859-1 when none is given.
			String dataStr = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));

			// Only a 200 reply is unwrapped. The body is read as {"result": ...} and, when result
			// is non-empty, replaced by its AES decryption; otherwise dataStr stays the raw body.
			if (isEncrypted && response.statusCode == 200) {
				Gson gson = new Gson();
				SimpleResult result = gson.fromJson(dataStr, SimpleResult.class);
				if (!TextUtils.isEmpty(result.getResult())) {
					dataStr = AES.decrypt(ENCRYPT_KEY, result.getResult());
				}
			}

			// Logs the URL and the final text through the app manager's callback before success is
			// returned.
			SytaviaAPPManager.getInstance().getCallback()
					.sendLog("Live", "RequestUrl = " + this.getUrl() + " Data:" + dataStr);

			// The response's cache headers are passed along so Volley's cache can store the reply
			// text.
			return Response.success(dataStr,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name turns into a ParseError rather than a crash.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley form-encodes this map into the request body, so the only field sent is encrypt.
		return mRequestBody;
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// When stored cookies exist, the returned map holds only the Cookie header built for this
		// URL. With none stored, Volley's default headers are used.
		if (cookieStore != null) {
			List<Cookie> cookies = cookieStore.getCookies();
			if (!ArrayUtils.isEmpty(cookies)) {
				Map<String, String> headers = new HashMap<String, String>();
				String cookieStr = cookieStore.getCookie(this.getUrl(), cookies);
				headers.put(DamitvRequest.COOKIE, cookieStr);
				return headers;
			}
		}
		return super.getHeaders();
	}

	@Override
	public void cancel() {
		// The listener is cleared after Volley marks the request cancelled, so a reply already in
		// flight finds mListener null in deliverResponse and is dropped.
		super.cancel();

		if (mListener != null) {
			mListener.clear();
			mListener = null;
		}
	}

	/**
	 * Gson target for the outer reply; only its result string is read.
	 */
	private class SimpleResult {
		private String result;

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}
	}
}
