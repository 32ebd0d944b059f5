package app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.dmc.sdk.report.DmcManager;
import app.stats.StatisticsTracker;

import java.io.File;
import java.util.Iterator;

public class ContextUtils {
    private static int funcType;
    private static TopActivityListener topActivityListener;
    private static Context context;
    private static Handler handler;
    /**
     * Written on the handler thread inside start and read from caller threads, hence volatile.
     */
    private static volatile StatisticsTracker statistics;
    private static boolean started;
    private static File dataDir;
    private static Reporter reporter;
    private static SafeCallbackList<Releasable> listeners;

    private static final int WORKING = 1;
    /**
     * Changed only through the synchronized accessors. Stays 0 until the setup runnable in start
     * has run.
     */
    private static volatile int state;

    public static int getIntConfig(String page, String key, int defaultValue) {
        // funcType is whatever setFuncType last stored, or 0 if it was never called.
        return reporter.getIntValue(funcType, page, key, defaultValue);
    }

    public static SharedPreferences getPreferences(String name) {
        // Each name gets its own private preferences file, e.g. "config" opens "dmc_config".
        return context.getSharedPreferences("dmc_" + name, Context.MODE_PRIVATE);
    }

    public static File getDataDir() {
        return dataDir;
    }

    private static class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only these two actions are registered in start. Any other action is ignored.
            if (action.equals("com.ixvotec.activesdk.cloud_cfg.update")) {
                notifyDataUpdated();
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                onNetworkStateChanged();
            }
        }
    }

    private static BroadcastReceiver connectivityReceiver;

    /**
     * init must run first. handler is used directly for the delayed flush, and execute discards
     * the setup runnable while handler is null.
     */
    public static void start() {
        Logger.logMessage("ContextUtils", "startup");
        execute(new Runnable() {
            @Override
            public void run() {
                IntentFilter intentfilter = new IntentFilter();
                intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                intentfilter.addAction("com.ixvotec.activesdk.cloud_cfg.update");
                connectivityReceiver = new ConnectivityReceiver();
                registerReceiverSafely(connectivityReceiver, intentfilter);

                statistics = new StatisticsTracker();

                Logger.logMessage("ContextUtils", "WORKING");
                setState(WORKING);
            }
        });
        // 如果10秒内没有拿到数据，就启动上报
        if (clearTask == null) {
            // The null check keeps repeated start calls from scheduling more than one fallback
            // flush. 10 * 1000 ms is 10 seconds.
            clearTask = new DelayedClearTask();
            handler.postDelayed(clearTask, 10 * 1000);
        }
    }

    private static DelayedClearTask clearTask;

    private static class DelayedClearTask implements Runnable {
        @Override
        public void run() {
            flushStatistics();
        }
    }

    public static void registerReceiverSafely(BroadcastReceiver receiver, IntentFilter intentfilter) {
        try {
            // Passing handler makes onReceive run on the handler's thread, the same thread that
            // execute uses.
            context.registerReceiver(receiver, intentfilter, null, handler);
        } catch (Exception e) {
            Logger.logMessage("ContextUtils", "" + e.getMessage());
        }
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    public static void init(Context context, Handler handler, File dataDir, Reporter reporter) {
        ContextUtils.context = context;
        ContextUtils.handler = handler;
        ContextUtils.dataDir = dataDir;
        ContextUtils.reporter = reporter;
    }

    public static void setTopActivityListener(TopActivityListener listener) {
        topActivityListener = listener;
    }

    public static void addListener(Releasable listener) {
        if (listeners == null) {
            listeners = new SafeCallbackList<Releasable>();
        }
        listeners.add(listener);
    }

    public static void trackEvent(String eventName, Object... data) {
        // 状态不为 WORKING 时不上报
        if (getState() != WORKING) {
            return;
        }
        if (statistics != null) {
            statistics.trackEvent(eventName, data);
        }
    }

    private static void flushStatistics() {
        // Statistics start at most once, from whichever comes first: the 10-second fallback or the
        // first data update.
        if (started) {
            return;
        }
        // If setup has not run yet, nothing starts and started stays false, so a later call can
        // still start it.
        if (statistics != null) {
            Logger.logMessage("ContextUtils", "WORKING");
            statistics.start();
            started = true;
        }
    }

    private static synchronized void setState(int state) {
        ContextUtils.state = state;
    }

    public static void notifyDataUpdated() {
        Logger.logMessage("ContextUtils", "魔方数据更新.......");
        // Updates that arrive before setup finishes are dropped, and the fallback flush stays
        // pending.
        if (getState() != WORKING) {
            return;
        }
        // 此时，我们
        // 1. 取消__可能的__ clearTask
        // 2. 启动 flushStatistics 任务
        if (clearTask != null) {
            handler.removeCallbacks(clearTask);
            clearTask = null;
            flushStatistics();
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // Without a remote value the batch interval is set to 0.
                int interval = getIntConfig("reporter", "interval_check_batch", 0);
                DmcManager.getInstance().setBatchInterval(interval);
                if (ContextUtils.listeners != null) {
                    // begin/end bracket the loop, so the list holds off compaction until iteration
                    // ends, even if a listener throws.
                    ContextUtils.listeners.begin();
                    try {
                        for (Iterator<Releasable> iterator = ContextUtils.listeners.iterator(); iterator.hasNext();) {
                            Releasable listener = iterator.next();
                            if (listener != null) {
                                listener.release();
                            }
                        }
                    } finally {
                        ContextUtils.listeners.end();
                    }
                }
            }
        });
    }

    public static void execute(Runnable runnable) {
        // Before init there is no handler, so the runnable is discarded rather than queued.
        if (handler == null) {
            return;
        }
        // When already on the handler's looper, the work runs inline and finishes before this call
        // returns.
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static synchronized int getState() {
        return state;
    }

    public static void onNetworkStateChanged() {
        if (getState() != WORKING) {
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // The reporter is notified before DmcManager.
                reporter.onNetworkStateChanged();
                DmcManager.getInstance().onNetworkStateChanged();
            }
        });
    }

    public static void onTopActivityChanged(final String pos, final String info) {
        execute(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so one set after posting still gets
                // the event.
                if (topActivityListener != null) {
                    topActivityListener.onTopActivityChanged(pos, info);
                }
            }
        });
    }

    public static void setFuncType(int type) {
        funcType = type;
    }
}
