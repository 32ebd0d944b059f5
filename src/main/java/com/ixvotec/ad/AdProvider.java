package com.ixvotec.ad;

import android.app.Activity;
import android.app.Application;

/**
 * Ad SDK entry point: set up with the application, then asked per ad type for instances and
 * readiness.
 */
public interface AdProvider {

    /**
     * 初始化广告SDK
     */
    void InitAdSdk(final Application application);

    /**
     * 获取广告实例
     *
     * @param adType                  广告类型
     * @param adTypeEventListenerRets 广告事件监听器
     * @return 广告实例
     */
    AdInstance getAdInstance(Activity activity, int adType, AdEventListener adTypeEventListenerRets);

    /**
     * 是否有指定类型的广告已准备好
     */
    boolean isSomeoneReady(Activity activity, int adType);
}
