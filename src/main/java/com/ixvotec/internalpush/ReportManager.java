package com.ixvotec.internalpush;

import com.ixvotec.base.util.CloudUtil;

/**
 * Builds the inner push report rows and sends them through InternalPush.
 */
public class ReportManager {
    private static final ReportManager sInstance = new ReportManager();

    public static ReportManager getInst() {
        return sInstance;
    }

    /**
     * One row of the inner push table: type is the placement, action what happened, extra a
     * placement specific text (error codes, URL).
     */
    public void reportNeituiApp(int type, int action, String pkgName, long proId, String extra,
                                int scene, int extra2, long priority) {
        String params = "type=" + type + "&action=" + action + "&pkgname=" + (pkgName == null ? "" : pkgName)
                + "&pro_id=" + proId + "&extra=" + (extra == null ? "" : extra) + "&scene=" + scene
                + "&extra2=" + extra2 + "&priority=" + priority + "&ver=" + PushVersion.VERSION_CODE;
        InternalPush.reportNeituiSdkApp(CloudUtil.getProductTableNamePrefix() + "neitui", params, false);
    }

    public void reportMagicInfoc(String tableName, int seq, String sceneId, String data) {
        String params = "table=" + tableName + "&seq=" + seq + "&scene=" + sceneId + "&data=" + (data == null ? "" : data);
        InternalPush.reportNeituiSdkApp(CloudUtil.getProductTableNamePrefix() + "magic", params, false);
    }
}
