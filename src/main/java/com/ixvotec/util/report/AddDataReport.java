/*
 * Builds one ad-related record and hands the table name and built string to the native reporting
 * layer. Scene, action, ad type and prompt-window values come from the caller. The gain, count,
 * test and music fields are fixed at 0 or -1.
 */
package com.ixvotec.util.report;

import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.stats.BaseReport;

public class AddDataReport extends BaseReport {
    public AddDataReport () {
        super("whitetile2_adddata");
    }

    public void report(byte scene,byte action,short  adType,byte askwindow) {
        try {
            set("uptime",System.currentTimeMillis()/1000);
            set("network", NetworkUtil.getNetworkState(GameApp
					.mContext));
            set("scene",scene);
            set("action",action);
            set("gain_type",0);
            set("gain_num",0);
            set("ad_type", adType);
            set("askwindow_num", 0);
            set("askwindow",askwindow);
            set("ab_test",-1);
            set("music_id2",0);
            NativeUtil.reportData(getTableName(), buildToReportStr(),true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
