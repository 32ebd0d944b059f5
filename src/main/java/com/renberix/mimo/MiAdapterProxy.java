/*
 * Starts the ad network SDK for the mediation layer and keeps its privacy setting in step.
 * initializeADN reads appId from serverExtras, looks up the app label and passes both to
 * MiMoNewSdk.init. The result reaches the base class only through callInitSuccess or callInitFail,
 * called either from the SDK listener or from the catch when setup throws.
 * notifyPrivacyStatusChange can be called at any time to push the current personalized-ads flag.
 * The static helpers turn screen size into density-independent units.
 */
package com.renberix.mimo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.renberix.sdk.TBVivaAd;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.custom.TBVivaCustomAdapterProxy;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.lang.reflect.Method;
import java.util.Map;

public class MiAdapterProxy extends TBVivaCustomAdapterProxy {

    /**
     * Reports this adapter's own version as a fixed integer, while getNetworkSdkVersion reports
     * the wrapped SDK's version as a string.
     */
    @Override
    public int getAdapterSdkVersion() {
        return 20000;
    }

    @Override
    public String getNetworkSdkVersion() {
        return "1.8.2";
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 1;
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> serverExtras) {
        try {
            // A null serverExtras map throws here and lands in the outer catch, which reports init
            // failure; a map without the key passes a null appId on to init.
            String appId = (String) serverExtras.get("appId");

            String appName = "unknown";
            // Any failure while reading the label leaves appName as "unknown" and lets init go
            // ahead, including a label that is not a String and fails the cast.
            try {
                final PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                appName = (String) packageManager.getApplicationLabel(applicationInfo);
            } catch (Throwable ignored) {
            }


            SGVivaLog.i(getClass().getSimpleName() + " initializeADN:" + appId);
            // The outcome is reported from the listener callbacks below rather than by this
            // method's return.
            MiMoNewSdk.init(context, appId, appName,
                    new MIMOAdSdkConfig.Builder().setDebug(true).setStaging(false).build(),
                    new IMediationConfigInitListener() {
                        @Override
                        public void onFailed(int i) {
                            // Inside the listener, getClass() is the anonymous listener class, so
                            // these logs carry its name rather than the proxy's.
                            SGVivaLog.i(getClass().getName() + " mediation config init failed");

                            // Forwards the SDK's own failure code with a fixed message.
                            callInitFail(i, "mimo init fail");
                        }

                        @Override
                        public void onSuccess() {
                            SGVivaLog.i(getClass().getName() + " mediation config init success");
                            callInitSuccess();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Covers exceptions thrown during setup, such as a wrong-typed appId, using the
            // adapter-load error code and the exception text.
            callInitFail(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                    e.getMessage());

        }
    }

    @Override
    public void notifyPrivacyStatusChange() {
        try {
            // Reads the global personalized-ads setting at call time, so the SDK mirrors whatever
            // value was set when this runs; failures are only printed.
            MiMoNewSdk.setPersonalizedAdEnabled(TBVivaAd.sharedAds().isPersonalizedAdvertisingOn());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills DisplayMetrics with the full physical display size, not reduced by system decorations,
     * calling the method directly on API 17 and above. If reflection fails, the error is logged
     * and the freshly constructed metrics object is returned unfilled.
     */
    private static DisplayMetrics getRealMetrics(Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        final Display display = windowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        } else {
            // Older platforms only expose getRealMetrics through reflection
            try {
                Method mGetRawH = Display.class.getMethod("getRealMetrics", DisplayMetrics.class);
                mGetRawH.invoke(display, displayMetrics);
            } catch (Exception e) {
                SGVivaLog.e(e.getMessage());
            }
        }

        return displayMetrics;
    }

    /**
     * Converts pixel height to dp, rounded to nearest: 1920 px at density 2.75 gives 698.18,
     * adding 0.5 and truncating gives 698.
     */
    public static int screenHeightAsIntDips(Context context) {
        return (int) (context.getResources().getDisplayMetrics().heightPixels /
                context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same rounding for width: 1080 px at density 2.75 gives 392.73, plus 0.5 truncates to 393.
     */
    public static int screenWidthAsIntDips(Context context) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels /
                context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
