/*
 * Keeps one process-wide holder that other code fills with provider callbacks and then queries for
 * the logged-in platform type and for per-platform login info maps. Each getter forwards to its
 * provider when one is set and otherwise returns a sentinel (-1 or null), so readers must handle
 * the case where a setter has not run yet.
 */
package com.ixvotec;

import java.util.HashMap;

public class LoginInfoHolder {
    public static final int TYPE_LOGIN_PLATFORM_WECHAT = 1001;
    public static final int TYPE_LOGIN_PLATFORM_QQ = 1003;

    public static LoginInfoHolder sInstance;

    public static LoginInfoHolder getInstance() {
        if (sInstance == null) {
            synchronized (LoginInfoHolder.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the outer check and taking the lock; this keeps two first calls
                // from building two holders.
                if(sInstance == null) {
                    sInstance = new LoginInfoHolder();
                }
            }
        }
        return sInstance;
    }

    private LoginedPlatformTypeProvider platformTypeProvider;
    private QQLoginedInfoProvider qqInfoProvider;
    private WechatLoginedInfoProvider wechatInfoProvider;

    /**
     * Private so the only instance comes from getInstance.
     */
    private LoginInfoHolder() {

    }

    public int getLoginedPlatformType() {
        if (platformTypeProvider == null) {
            // -1 is returned only while no type provider is registered.
            return -1;
        }
        return platformTypeProvider.getPlatformType();
    }

    public HashMap<String, String> getQQLoginedInfo() {
        if (qqInfoProvider == null) {
            // Null here means no provider is set, not that the user has no info.
            return null;
        } else {
            return qqInfoProvider.getQQLoginedInfo();
        }
    }

    public HashMap<String, String> getWechatLoginedInfo() {
        if (wechatInfoProvider == null) {
            return null;
        } else {
            return wechatInfoProvider.getWechatLoginedInfo();
        }
    }

    /**
     * Each setter replaces any earlier provider, and passing null brings back the sentinel
     * results.
     */
    public void setLoginedPlatformtypeProvider(LoginedPlatformTypeProvider platformTypeProvider) {
        this.platformTypeProvider = platformTypeProvider;
    }

    public void setQQLoginedInfoProvider(QQLoginedInfoProvider qqInfoProvider) {
        this.qqInfoProvider = qqInfoProvider;
    }

    public void setWechatLoginedInfoProvider(WechatLoginedInfoProvider wechatInfoProvider) {
        this.wechatInfoProvider = wechatInfoProvider;
    }


    public interface LoginedPlatformTypeProvider {
        int getPlatformType();
    }

    public interface QQLoginedInfoProvider {
        HashMap<String, String> getQQLoginedInfo();
    }

    public interface WechatLoginedInfoProvider {
        HashMap<String, String> getWechatLoginedInfo();

    }
}
