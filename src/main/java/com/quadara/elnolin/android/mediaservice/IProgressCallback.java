/*
 * Receives a keyed task's progress as total and current values.
 */
package com.quadara.elnolin.android.mediaservice;

public interface IProgressCallback {

	void onProgressStateChange(String key, long total, long current);
}
