/*
 * Forwards a numeric server callback code to ZenvaRioCore updates, except in offline mode, where
 * every callback is logged and dropped before any update.
 */
package com.zenvario.sdk.SerAntiAdd;

import com.zenvario.sdk.ZenvaRioCore;
import com.zenvario.sdk.ConfigHolder;
import com.zenvario.sdk.utils.LogUtil;

public class AntiCallBack {
    public static void messageCallBack(int code, long data, long birthday) {
        if (ConfigHolder.getFunctionConfig().isOfflineMode()) {
            LogUtil.logd("离线模式，不使用服务端的时间戳和记录的用户时长");
            return;
        }
        LogUtil.logd("recv code "+code+" data "+data+" birthday "+birthday);
        // Code 1 pushes the online time and birthday, code 2 calls updateServerTime and pushes the
        // birthday, and any other code is only logged.
        switch (code){
            case 1:
                // The int cast keeps only the low 32 bits of the long data.
                ZenvaRioCore.updateCurUserOlineTime((int) data);
                ZenvaRioCore.updateCurUserBirthday(birthday);
                break;
            case 2:
                ZenvaRioCore.updateServerTime();
                ZenvaRioCore.updateCurUserBirthday(birthday);
                break;
        }
    }
}
