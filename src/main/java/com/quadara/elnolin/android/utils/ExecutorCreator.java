/*
 * Hands out shared thread pools that are created lazily: a cached pool, a pool for API calls and
 * one single-thread executor. Each is built under double-checked locking on a volatile field. A
 * factory method also makes fresh single-thread executors.
 */
package com.quadara.elnolin.android.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorCreator {
    public static volatile ExecutorService mExecutor;
    public static volatile ExecutorService mSingleExecutor;
    private static volatile ExecutorService mApiExecutor;

    public static ExecutorService getExecutor() {
        // A pool that has been shut down is replaced on the next call.
        if (mExecutor == null || mExecutor.isShutdown()) {
            synchronized (ExecutorCreator.class) {
                if (mExecutor == null || mExecutor.isShutdown()) {
                    mExecutor = Executors.newCachedThreadPool();
                }
            }
        }
        return mExecutor;
    }

    public static ExecutorService getApiExecutor() {
        if (mApiExecutor == null) {
            synchronized (ExecutorCreator.class) {
                if (mApiExecutor == null) {
                    // Three core threads with a 30-second keep-alive; the queue has no bound, so
                    // tasks beyond the three running ones wait in it, and unlike the other getters
                    // this pool is not rebuilt after shutdown.
                    mApiExecutor = new ThreadPoolExecutor(3, 5, 30L,
                            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return mApiExecutor;
    }

    public static ExecutorService createSingleExecutor(String name) {
        // The name is not used; each call returns a new executor that no one else shares.
        return Executors.newSingleThreadExecutor();
    }

    /**
     * Returns the one shared instance whatever name is passed; Logger queues its file writes here,
     * so tasks from all callers run one at a time, in order.
     */
    public static ExecutorService getSingleExecutor(String name) {
        if (mSingleExecutor == null || mSingleExecutor.isShutdown()) {
            synchronized (ExecutorService.class) {
                if (mSingleExecutor == null || mSingleExecutor.isShutdown()) {
                    mSingleExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return mSingleExecutor;
    }
}
