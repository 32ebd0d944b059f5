/*
 * Sends diagnostic events through the analytics library. trackAdDiagnosis and trackEvent build an
 * Action from the event fields plus shared parameters, then pass it to track2. track2 queues the
 * tracking on ThreadPool.executor, and the worker records it under the config key with a
 * region-dependent id type. The static initializer gets the Analytics instance and sets its debug
 * flag from SdkConfig when the class first loads, so both are fixed from then on. The public
 * static enabled flag, changed through setEnabled, is checked at the start of every track2 call.
 */
package app.diagnosis;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import app.task.ThrowableCaughtRunnable;

import app.ads.sdk.core.common.utils.DeviceIdentity;
import app.ads.sdk.core.common.utils.Logger;
import app.ads.sdk.core.common.utils.SdkConfig;
import app.ads.sdk.core.common.utils.ThreadPool;
import app.ads.sdk.core.common.utils.network.NetworkInfo2;

public final class DiagnosisTracker {

    public static boolean enabled = true;
    public static Analytics analytics;

    static {
        analytics = Analytics.getInstance(SdkConfig.getContext());
        analytics.setDebugOn(SdkConfig.isDebugOn());
    }

    public static Action buildAction(String upId, String assetUrl, long startTime, Context context, String event, String result, String templateId, String message) {
        // Latency is measured when the action is built. For example, a startTime of 1000 and a
        // current time of 1250 give a lat of 250.
        long latency =  System.currentTimeMillis() - startTime;
        Action action = Actions.newCustomAction()
                .addParam("e", event)
                .addParam("upId", upId)
                .addParam("url", assetUrl)
                .addParam("lat", latency)
                .addParam("r", result)
                .addParam("adId", templateId)
                .addParam("msg", message);
        // Adds the shared parameters to the same action object, after the event fields.
        addCommonParams(context, action);
        return action;
    }

    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }

    public static void addCommonParams(Context context, Action action) {
        // The version string is a fixed constant and is not read from the package.
        action.addParam("pn", context.getPackageName())
                .addParam("ver", "5.2.3")
                .addParam("n", NetworkInfo2.getNetworkType(context))
                .addParam("traceId", SdkConfig.getTraceId())
                .addParam("biz", "mimo");
    }

    public static void trackAdDiagnosis(String upId, BaseAdInfo baseAdInfo, String event, String result, long startTime, String message) {
        String configKey = "systemadsolution_sdkdiagnosislog";
        Context context = SdkConfig.getContext();
        // baseAdInfo is dereferenced on the caller's thread. A null value throws here, before the
        // enabled check in track2 is reached.
        String assetUrl = baseAdInfo.getFirstAssetUrl();
        String templateId = String.valueOf(baseAdInfo.getId());
        Action action = DiagnosisTracker.buildAction(upId, assetUrl, startTime, context, event, result, templateId, message);
        track2(configKey, action);
    }

    public static void track2(final String configKey, final Action action) {
        // The flag is read on the caller's thread before queuing, so disabling it later does not
        // stop tasks that are already queued.
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(configKey) || action == null) {
            Logger.error("DiagnosisTracker", "Empty config key or null action");
            return;
        }
        // The wrapper logs anything thrown while tracking instead of letting it reach the pool
        // thread.
        ThreadPool.executor.execute(new ThrowableCaughtRunnable("DiagnosisTracker", "doTrack") {
            @Override
            public void runTask() throws Exception {
                // The id type is resolved on the worker thread at the moment the event is tracked.
                DiagnosisTracker.getAnalytics().getTracker(configKey).track("com.miui.systemAdSolution", action, DiagnosisTracker.getIdType());
            }
        });
    }

    public static void trackEvent(String upId, String event, String result, long startTime, String message) {
        String configKey = "systemadsolution_sdkdiagnosislog";
        Context context = SdkConfig.getContext();
        // Events without an ad send empty strings for the asset url and the ad id.
        Action action = DiagnosisTracker.buildAction(upId, "", startTime, context, event, result, "", message);
        track2(configKey, action);
    }

    public static void setEnabled(boolean isEnable) {
        enabled = isEnable;
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    public static LogEvent.IdType resolveIdType() {
        // Non-international devices use the default id type; all others use the GUID type.
        if (!DeviceIdentity.isInternational()) {
            return LogEvent.IdType.TYPE_DEFAULT;
        }
        return LogEvent.IdType.TYPE_GUID;
    }
}
