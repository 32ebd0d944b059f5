/*
 * Routes runnables to one of three lazily built shared targets: a main-thread Handler, a fixed
 * pool of five worker threads, and a single-thread executor. Each getter uses double-checked
 * locking on the class over a volatile field, so concurrent first callers all get the same
 * instance. Callers choose the target through the three public run methods, and none of them needs
 * setup beforehand.
 */
package com.zenvario.sdk.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHelper {
    private static volatile Handler mainHandler;
    private static volatile ExecutorService poolExecutor;
    private static volatile ExecutorService queueExecutor;

    private static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (ExecutorHelper.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    private static ExecutorService getPoolExecutor() {
        if (poolExecutor == null) {
            synchronized (ExecutorHelper.class) {
                if (poolExecutor == null) {
                    // Core and maximum size are both 5 with an unbounded queue, so the pool never
                    // grows past five threads and extra tasks wait in line.
                    poolExecutor = new ThreadPoolExecutor(5, 5, 300000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return poolExecutor;
    }

    private static ExecutorService getQueueExecutor() {
        if (queueExecutor == null) {
            synchronized (ExecutorHelper.class) {
                if (queueExecutor == null) {
                    // One thread draining an unbounded FIFO queue runs tasks one at a time in
                    // submission order.
                    queueExecutor = new ThreadPoolExecutor(1, 1, 300000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return queueExecutor;
    }

    public static void runOnQueue(Runnable runnable) {
        getQueueExecutor().execute(runnable);
    }

    public static void runOnUIThread(Runnable runnable) {
        // post only queues the runnable on the main looper, so it runs later even when called from
        // the main thread.
        getMainHandler().post(runnable);
    }

    public static void runOnPool(Runnable runnable){
        getPoolExecutor().execute(runnable);
    }
}
