/*
 * Runs posted Runnables on one shared background HandlerThread that starts lazily at default
 * priority. Every static accessor takes the class lock and starts the thread on first use, so the
 * thread and its Handler are created once even under concurrent first calls.
 */
package com.ixvotec.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class BackgroundThread extends HandlerThread {
    private static BackgroundThread sInstance;

    private static Handler sHandler;

    public BackgroundThread() {
        super("BackgroundThread", Process.THREAD_PRIORITY_DEFAULT);
    }

    private static void startIfNeeded() {
        if (null == sInstance) {
            sInstance = new BackgroundThread();
            sInstance.start();
            // getLooper blocks until the new thread has prepared its looper, so the Handler can be
            // built right after start.
            sHandler = new Handler(sInstance.getLooper());
        }
    }

    public static BackgroundThread get() {
        synchronized (BackgroundThread.class) {
            startIfNeeded();
            return sInstance;
        }
    }

    public static Handler getHandler() {
        synchronized (BackgroundThread.class) {
            startIfNeeded();
            return sHandler;
        }
    }

    public static void post(Runnable r) {
        postDelay(r, 0);
    }

    public static void postDelay(Runnable r, long delay) {
        synchronized (BackgroundThread.class) {
            startIfNeeded();
            sHandler.postDelayed(r, delay);
        }
    }
}
