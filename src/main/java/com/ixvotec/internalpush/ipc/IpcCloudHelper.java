package com.ixvotec.internalpush.ipc;

import android.text.TextUtils;

import com.ixvotec.internalpush.InternalPush;

/**
 * Cloud facts the inner push reports carry.
 */
public class IpcCloudHelper {
    private static final IpcCloudHelper sInstance = new IpcCloudHelper();

    public static IpcCloudHelper getInstance() {
        return sInstance;
    }

    /**
     * The cloud host the data comes from, or defValue when none is set.
     */
    public String innpush_getUrl(String defValue) {
        return TextUtils.isEmpty(InternalPush.CLOUD_HOST_URL) ? defValue : InternalPush.CLOUD_HOST_URL;
    }
}
