/*
 * Contract for a cloud configuration source: two refresh triggers, typed lookups keyed by config
 * index, group and key with a caller default, and raw data lookups by index and key.
 * CloudConfigManager implements it and also forwards to another implementation.
 */
package com.ixvotec.cloud;

import android.content.Context;

import java.util.List;

/**
 * 云配置数据的源
 */
public interface CloudConfigSource {
    void forceRefreshData(Context context);

    /**
     * CloudConfigManager treats the boolean as the force flag.
     */
    void refreshData(Context context, boolean b);

    boolean getBooleanValue(int configIndex, String groupName, String keyName, boolean defaultValue);

    double getDoubleValue(int configIndex, String groupName, String keyName, double defaultValue);

    int getIntValue(int configIndex, String groupName, String keyName, int defaultValue);

    String getData(int configIndex, String key);

    List<String> getDatas(int configIndex, String key);

    long getLongValue(int configIecond, String groupName, String keyName, long defaultValue);

    String getStringValue(int configIndex, String groupName, String keyName, String defaultValue);

}
