/*
 * Single-method callback that delivers a request's result; ResponseListener may pass null.
 */
package com.ixsatro.http;

public interface ResultCallback<T> {
	void onCallback(T result);
}
