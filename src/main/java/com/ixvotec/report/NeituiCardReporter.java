package com.ixvotec.report;

import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.stats.BaseReport;

/**
 * Reports the steps of a promoted-app ("neitui" card) download: source, message id, app name,
 * action code and, on failure, the error.
 */
public class NeituiCardReporter extends BaseReport {

    public NeituiCardReporter() {
        super("whitetile2_neitui_card");
    }

    public static void reportNeituiCard(int source, String msgId, String appName, int action) {
        reportNeituiCard(source, msgId, appName, action, "");
    }

    public static void reportNeituiCard(int source, String msgId, String appName, int action, String errorMsg) {
        NeituiCardReporter report = new NeituiCardReporter();
        report.set("source", source);
        report.set("msg_id", msgId == null ? "" : msgId);
        report.set("app_name", appName == null ? "" : appName);
        report.set("action", action);
        report.set("error", errorMsg == null ? "" : errorMsg);
        report.set("network", NetworkUtil.getNetworkState(GameApp.mContext));
        report.set("uptime", System.currentTimeMillis() / 1000);
        NativeUtil.reportData(report.getTableName(), report.buildToReportStr(), true);
    }
}
