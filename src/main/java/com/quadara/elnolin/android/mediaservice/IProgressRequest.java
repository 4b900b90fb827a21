/*
 * Task contract: progress, total, a start returning T, and stop.
 */
package com.quadara.elnolin.android.mediaservice;

public interface IProgressRequest<T> {

	long getProgress();

	long getTotal();
	
	T start();

	boolean stop();

}
