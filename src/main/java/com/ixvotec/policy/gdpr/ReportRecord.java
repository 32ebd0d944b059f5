/*
 * Collects int and long fields for one report under a table name and renders them as key=value
 * pairs joined by "&". Subclasses fill the fields through the protected put methods.
 */
package com.ixvotec.policy.gdpr;

import android.content.ContentValues;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class ReportRecord {

    public ReportRecord(String tableName) {
        mTableName = tableName;
        mValues = new ContentValues();
    }

    protected String mTableName;
    protected ContentValues mValues;

    protected void putInt(String key, int val){
        mValues.put(key, val);
    }

    protected void putLong(String key, long val){
        mValues.put(key, val);
    }

    /**
     * Pair order follows ContentValues' set iteration, not insertion order, and values are not
     * encoded. Example: putInt("a", 1) and putLong("b", 2) give "a=1&b=2" or "b=2&a=1". No fields
     * give "".
     */
    public String buildToReportStr() {
        if (null == mValues || null == mValues.valueSet()) {
            return "";
        }

        ArrayList<String> paramList = new ArrayList<String>();
        Set<Map.Entry<String,Object>> set = mValues.valueSet();
        for (Map.Entry<String,Object> entry : set) {
            StringBuilder sb = new StringBuilder();
            sb.append(entry.getKey()).append("=").append(entry.getValue());
            paramList.add(sb.toString());
        }

        return TextUtils.join("&", paramList);
    }


    public String getTableName(){
        return mTableName;
    }
}
