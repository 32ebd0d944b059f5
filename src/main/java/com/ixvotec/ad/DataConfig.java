/*
 * Holds fixed ad identifiers and a debug-log helper that writes under a tag prefixed with "tag="
 * while isLog is true.
 */
package com.ixvotec.ad;

import android.util.Log;

public class DataConfig {

    public static final String APPID = "YOUR_APP_ID";
    public static final String adslot_id = "5979b943";
    private static boolean isLog = true;

    public static void setShowLog(String str1,String str2){
        if(isLog)
            Log.d("tag=" + str1, "msg =" + str2);
    }

}
