/*
 * Abstract base that turns a RequstInfo into a DamitvRequest on the app-wide Volley queue. The
 * request posts to the API host plus the info's type path and reports through a ResponseListener
 * built from the info's result class and callback.
 */
package com.ixsatro.http;

import com.android.volley.RequestQueue;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.config.Constants;
import com.ixsatro.http.rs.Result;

public abstract class BaseRequest {
	
	private final RequestQueue mRequestQueue;

	public BaseRequest() {
        this.mRequestQueue = SytaviaAPPManager.getInstance().mRequestQueue;
    }
	public final <T ,V extends Result<T>> void postRequest(RequstInfo<V> requestInfo) {
		DamitvRequest<T,V> request = new DamitvRequest<T,V>(SytaviaAPPManager.getInstance().getContext(), Constants.API_HOST + requestInfo.type,requestInfo.mMap, new ResponseListener<T,V>(requestInfo.clazz, requestInfo.mCallback));
		mRequestQueue.add(request);
	}

}
