// Stand-in for the TBViva mediation SDK's loader (an outside ad service, not rebuilt). For one
// placement it takes the strategy, finds the adapter and init classes by the names that
// com.renberix.sdk.c.LocationCallback builds, starts the network through the init proxy
// (initializeADN), then loads (loadAd) and shows (showAd) through the adapter. The adapter's
// call* callbacks come back here and go to the Listener, once a host is destroyed no more.
package com.renberix.sdk.custom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.renberix.sdk.TBVivaAd;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.base.TBVivaLogUtil;
import com.renberix.sdk.c.LocationCallback;
import com.renberix.sdk.models.ADStrategy;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.natives.TBVivaNativeContainer;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TBVivaAdapterHost {
    public static final int AD_TYPE_REWARD = 1;
    public static final int AD_TYPE_SPLASH = 2;
    public static final int AD_TYPE_INTERSTITIAL = 4;
    public static final int AD_TYPE_NATIVE = 5;
    public static final int AD_TYPE_BANNER = 7;

    /** What the app hears of one placement. */
    public interface Listener {
        void onLoaded();

        void onLoadFailed(TBVivaError error);

        void onShown();

        void onClicked();

        void onCompleted();

        void onRewarded(boolean valid);

        void onSkipped();

        void onClosed();

        void onShowFailed(TBVivaError error);
    }

    private static final Map<String, TBVivaCustomAdapterProxy> PROXIES = new HashMap<>();

    private final String placementId;
    private final int adType;
    private final String userId;
    private final Map<String, Object> localExtras;
    private final Listener listener;
    private ADStrategy strategy;
    private Map<String, Object> serverExtras;
    private TBVivaCustomAdapter adapter;
    private Activity activity;
    private ViewGroup container;
    private boolean loaded;
    private boolean showing;
    private boolean destroyed;

    public TBVivaAdapterHost(String placementId, int adType, String userId, Map<String, Object> localExtras, Listener listener) {
        this.placementId = placementId;
        this.adType = adType;
        this.userId = userId;
        this.localExtras = localExtras != null ? localExtras : new HashMap<String, Object>();
        this.listener = listener;
    }

    /** The container is used by splash ads only. */
    public void load(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        strategy = TBVivaAd.sharedAds().getStrategy(placementId, adType);
        serverExtras = new HashMap<>(localExtras);
        serverExtras.putAll(strategy.getOptions());
        String initClass = LocationCallback.getAdapterInitClassName(strategy);
        try {
            TBVivaCustomAdapterProxy proxy = PROXIES.get(initClass);
            if (proxy == null) {
                proxy = (TBVivaCustomAdapterProxy) Class.forName(initClass).newInstance();
                PROXIES.put(initClass, proxy);
            }
            proxy.whenInitialized(this, activity.getApplicationContext(), serverExtras);
        } catch (Exception e) {
            loadFailed(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "no init class " + initClass));
        }
    }

    void initDone(TBVivaError initError) {
        if (destroyed) return;
        if (initError != null) {
            listener.onLoadFailed(initError);
            return;
        }
        String adapterClass = LocationCallback.getAdapterClassName(strategy);
        try {
            adapter = (TBVivaCustomAdapter) Class.forName(adapterClass).newInstance();
        } catch (Exception e) {
            loadFailed(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "no adapter class " + adapterClass));
            return;
        }
        adapter.host = this;
        adapter.strategy = strategy;
        adapter.userId = userId;
        adapter.loadId = UUID.randomUUID().toString();
        adapter.adInfo = new AdInfo();
        TBVivaLogUtil.i(TBVivaLogUtil.TAG, "load " + placementId + " through " + adapterClass);
        if (adapter instanceof TBVivaCustomFullScreenAdapter) {
            ((TBVivaCustomFullScreenAdapter) adapter).loadAd(activity, localExtras, serverExtras);
        } else if (adapter instanceof TBVivaCustomSplashAdapter) {
            ((TBVivaCustomSplashAdapter) adapter).loadAd(activity, container, localExtras, serverExtras);
        } else if (adapter instanceof TBVivaCustomBannerAdapter) {
            ((TBVivaCustomBannerAdapter) adapter).loadAd(activity, localExtras, serverExtras);
        } else if (adapter instanceof TBVivaCustomNativeAdapter) {
            ((TBVivaCustomNativeAdapter) adapter).loadAd(activity, localExtras, serverExtras);
        }
    }

    public boolean isReady() {
        return !destroyed && loaded && adapter != null && adapter.isReady();
    }

    public AdInfo getAdInfo() {
        return adapter != null ? adapter.adInfo : null;
    }

    public List<TBVivaNativeData> getNativeAdDataList() {
        List<TBVivaNativeData> list = adapter instanceof TBVivaCustomNativeAdapter
                ? ((TBVivaCustomNativeAdapter) adapter).getNativeAdDataList() : null;
        return list != null ? list : Collections.<TBVivaNativeData>emptyList();
    }

    /**
     * Full-screen ads show over the activity; splash, banner and native ads show in the container.
     */
    public void show(Activity activity, ViewGroup container, HashMap<String, String> options) {
        if (!isReady()) {
            showFailed(new TBVivaAdapterError(TBVivaError.ERROR_AD_NOT_READY.getErrorCode(), "ad is not ready"));
            return;
        }
        showing = true;
        if (adapter instanceof TBVivaCustomFullScreenAdapter) {
            ((TBVivaCustomFullScreenAdapter) adapter).showAd(activity, options != null ? options : new HashMap<String, String>(), serverExtras);
        } else if (adapter instanceof TBVivaCustomSplashAdapter) {
            ((TBVivaCustomSplashAdapter) adapter).showAd(activity, container, serverExtras);
        } else if (adapter instanceof TBVivaCustomBannerAdapter) {
            View banner = ((TBVivaCustomBannerAdapter) adapter).getBannerView();
            if (banner.getParent() != null) ((ViewGroup) banner.getParent()).removeView(banner);
            container.addView(banner);
        } else if (adapter instanceof TBVivaCustomNativeAdapter) {
            for (TBVivaNativeData data : getNativeAdDataList()) {
                if (data.isExpressAd()) {
                    container.addView(data.getExpressAdView());
                    data.render();
                } else {
                    TBVivaNativeContainer nativeContainer = new TBVivaNativeContainer(activity);
                    container.addView(nativeContainer);
                    data.connectAdToView(activity, nativeContainer, null);
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(nativeContainer);
                    data.bindViewForInteraction(activity, nativeContainer, clickViews, new ArrayList<View>(), null);
                }
            }
        }
    }

    public void destroy() {
        destroyed = true;
        if (adapter != null) adapter.destroyAd();
    }

    private static TBVivaError toError(TBVivaAdapterError error) {
        return new TBVivaError(error.getErrorCode(), error.getMessage());
    }

    void loaded() {
        if (destroyed || loaded) return;
        loaded = true;
        listener.onLoaded();
    }

    void loadFailed(TBVivaAdapterError error) {
        if (!destroyed) listener.onLoadFailed(toError(error));
    }

    void shown() {
        if (!destroyed) listener.onShown();
    }

    void clicked() {
        if (!destroyed) listener.onClicked();
    }

    void completed() {
        if (!destroyed) listener.onCompleted();
    }

    void rewarded(boolean valid) {
        if (!destroyed) listener.onRewarded(valid);
    }

    void skipped() {
        if (!destroyed) listener.onSkipped();
    }

    /** Relayed once per show, though a network may report the close twice. */
    void closed() {
        if (destroyed || !showing) return;
        showing = false;
        listener.onClosed();
    }

    void showFailed(TBVivaAdapterError error) {
        if (destroyed) return;
        showing = false;
        listener.onShowFailed(toError(error));
    }
}
