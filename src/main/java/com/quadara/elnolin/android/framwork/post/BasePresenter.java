package com.quadara.elnolin.android.framwork.post;

import com.quadara.elnolin.android.utils.ExecutorCreator;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.concurrent.ExecutorService;

/**
 * Base of the in-memory lists and caches. postUiThread runs work later on the main thread;
 * postThread runs it on one background thread shared by all presenters, in the order it was
 * posted, so the storage writes of a list follow the order of its changes.
 */
public abstract class BasePresenter {

    private static ExecutorService sWorker;

    private static ExecutorService getWorker() {
        synchronized (BasePresenter.class) {
            if (sWorker == null || sWorker.isShutdown()) {
                sWorker = ExecutorCreator.createSingleExecutor("presenter");
            }
            return sWorker;
        }
    }

    /**
     * Always posts, also when called on the main thread, so the work runs after the caller returns.
     */
    protected void postUiThread(Runnable runnable) {
        UtilsFactory.getHandler().post(runnable);
    }

    protected void postThread(Runnable runnable) {
        getWorker().execute(runnable);
    }
}
