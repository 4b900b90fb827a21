/*
 * Turns Volley's string-response and error callbacks into one typed result for a ResultCallback.
 * Bodies are parsed into the result class. Parse failures and network errors both yield a fresh
 * instance carrying a result code, which the callback receives either way.
 */
package com.ixsatro.http;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixsatro.http.rs.Result;
import com.ixsatro.tools.HttpUtils;
import com.ixsatro.tools.LogUtils;

class ResponseListener<T,V extends Result<T>> implements Response.Listener<String>, Response.ErrorListener {

	private static final String TAG = ResponseListener.class.getSimpleName();

	private ResultCallback<V> callback;

	private Class<V> clazz;

	public ResponseListener(Class<V> clazz,ResultCallback<V> callback) {
		this.clazz = clazz;
		this.callback = callback;
	}

	/**
	 * After clear, later responses are still parsed but no longer delivered.
	 */
	public void clear() {
		callback = null;
	}

	@Override
	public void onResponse(String response) {
		V result = null;
		try {
			if (TextUtils.isEmpty(response)) {
				throw new Exception("response is null");
			}
			result = HttpUtils.fromResponse(response, clazz);
		} catch (Exception e) {
			LogUtils.e(TAG, LogUtils.getStackTraceString(e));
			result = null;
			try {
				// Needs an accessible no-arg constructor; if instantiation fails, null reaches the
				// callback.
				result = clazz.newInstance();
				result.setResult_code(ResultCode.JSON_EXCEPTION);
			} catch (InstantiationException e1) {
				LogUtils.w(TAG, LogUtils.getStackTraceString(e1));
			} catch (IllegalAccessException e1) {
				LogUtils.w(TAG, LogUtils.getStackTraceString(e1));
			}
		}
		if (callback != null) {
			callback.onCallback(result);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		V result = null;
		try {
			result = clazz.newInstance();
			// An error with an HTTP response, such as 404, keeps that status as its code; an error
			// without networkResponse gets UNKNOWN.
			if (error.networkResponse != null) {
				result.setResult_code(error.networkResponse.statusCode);
			}else{
				result.setResult_code(ResultCode.UNKNOWN);
			}
	
		} catch (InstantiationException e) {
			LogUtils.w(TAG, LogUtils.getStackTraceString(e));
		} catch (IllegalAccessException e) {
			LogUtils.w(TAG, LogUtils.getStackTraceString(e));
		}
		if (callback != null) {
			callback.onCallback(result);
		}
	}

}
