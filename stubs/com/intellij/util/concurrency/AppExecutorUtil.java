// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.util.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The application's shared pools, on daemon threads so that they never keep the program alive. */
public final class AppExecutorUtil {
    private static final AtomicInteger THREADS = new AtomicInteger();
    private static final ThreadFactory FACTORY = task -> {
        Thread thread = new Thread(task, "ApplicationImpl pooled thread " + THREADS.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    };
    private static final ExecutorService APP_EXECUTOR = Executors.newCachedThreadPool(FACTORY);
    private static final ScheduledExecutorService SCHEDULED_EXECUTOR = new ScheduledThreadPoolExecutor(1, FACTORY);

    private AppExecutorUtil() {
    }

    public static ExecutorService getAppExecutorService() {
        return APP_EXECUTOR;
    }

    public static ScheduledExecutorService getAppScheduledExecutorService() {
        return SCHEDULED_EXECUTOR;
    }
}
