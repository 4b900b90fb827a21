/*
 * Creates threads that set their own priority as they start and then run the given task; the
 * default is the background priority.
 */
package com.qihoo.livecloudrefactor.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {
    private int mThreadPriority = android.os.Process.THREAD_PRIORITY_BACKGROUND;
    private final AtomicInteger mCount = new AtomicInteger(1);

    public PriorityThreadFactory() {
    }

    public PriorityThreadFactory(int thread_priority) {
        mThreadPriority = thread_priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        SafeCheck.safeCheck(null != r);
        // Unnamed threads are numbered from a shared atomic counter starting at 1, giving
        // "PriorityThreadFactory#1", then "#2", and so on.
        return newThread(r, "PriorityThreadFactory#" + mCount.getAndIncrement());
    }

    public Thread newThread(final Runnable r, String name) {
        Runnable realRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the new thread, because this call changes the priority of the
                    // calling thread. A failure is printed and the task still runs.
                    android.os.Process.setThreadPriority(mThreadPriority);
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                r.run();
            }
        };

        return new Thread(realRunnable, name);
    }
}
