/*
 * Hands out one shared cached thread pool for image work, creating it lazily and again after
 * shutdown, and takes the class lock so concurrent callers end up with one pool.
 */
package com.quadara.elnolin.android.tools.image.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorCreator {
	static volatile ExecutorService mImageExecutor;
	public static ExecutorService getImageExecutor(){
		if (mImageExecutor == null || mImageExecutor.isShutdown()){
			synchronized(ExecutorCreator.class){
				if (mImageExecutor == null || mImageExecutor.isShutdown()){
					mImageExecutor = Executors.newCachedThreadPool();
				}
			}
		}
		return mImageExecutor;
	}
}
