package com.ixvotec.util.stats;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a report table. Subclasses set the fields by name and hand getTableName() and
 * buildToReportStr() ("key=value&key=value", in the order the fields were first set) to the game.
 */
public class BaseReport {

    private String mTableName;
    private Map<String, Object> mValues = new LinkedHashMap<String, Object>();

    public BaseReport(String tableName) {
        mTableName = tableName;
    }

    public void set(String key, long value) {
        mValues.put(key, value);
    }

    public void set(String key, int value) {
        mValues.put(key, value);
    }

    public void set(String key, byte value) {
        mValues.put(key, value);
    }

    public void set(String key, String value) {
        mValues.put(key, value);
    }

    public String getTableName() {
        return mTableName;
    }

    public String buildToReportStr() {
        ArrayList<String> paramList = new ArrayList<String>();
        for (Map.Entry<String, Object> entry : mValues.entrySet()) {
            paramList.add(entry.getKey() + "=" + entry.getValue());
        }
        return TextUtils.join("&", paramList);
    }
}
