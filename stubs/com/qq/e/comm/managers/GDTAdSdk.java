// Stand-in for the GDT (Tencent) ad SDK's entry point (an outside ad service, not rebuilt).
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.managers.status.SDKStatus;

import java.util.Map;
import java.util.UUID;

public class GDTAdSdk {
    private static GDTAdManager manager;

    public static void init(Context context, String appId) {
        manager = new GDTAdManager(appId);
    }

    public static GDTAdManager getGDTAdManger() {
        return manager;
    }

    public static class GDTAdManager {
        private final String appId;
        private final String buyerId = UUID.randomUUID().toString();

        GDTAdManager(String appId) {
            this.appId = appId;
        }

        public String getBuyerId(Map<String, Object> extras) {
            return buyerId;
        }

        public String getSDKInfo(String placementId) {
            return "{\"appId\":\"" + appId + "\",\"placementId\":\"" + placementId + "\",\"sdk\":\"" + SDKStatus.getSDKVersion() + "\"}";
        }
    }
}
