/*
 * Sends one notification event record. The caller supplies the source, state, action and the copy
 * and image variant numbers. The method adds the uptime in seconds and the network state, then
 * passes the built string to the native layer under the notification table name.
 */
package com.ixvotec.util.report;

import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.stats.BaseReport;

public class NotificationReport  extends BaseReport{
    public NotificationReport () {
        super("whitetile2_notification");
    }

    public void report(byte source,byte state,byte action,int notifCopy,int notifImg) {
        try {
            set("source",source);
            set("state", state);
            set("action",action);
            set("uptime",System.currentTimeMillis()/1000);
            set("network", NetworkUtil.getNetworkState(GameApp.mContext));
            set("notif_copy", notifCopy);
            set("notif_img", notifImg);
            set("music_id2",0);

            NativeUtil.reportData(getTableName(), buildToReportStr(),true);
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller cannot tell whether the record
            // went out.
            e.printStackTrace();
        }
    }
}
