/*
 * Fills the sdkds_gdpr record with the current epoch time in seconds, the network state and the
 * given window and action codes, then passes its table name and report string to
 * GdprHelper.mReport.
 */
package com.ixvotec.policy.gdpr;

import android.content.Context;

import com.ixvotec.util.NetworkUtil;

public class GdprReporter extends ReportRecord {
    public GdprReporter() {
        super("sdkds_gdpr");
    }

    public void report(Context context, int windows, int action) {
        try {
            putLong("uptime", System.currentTimeMillis() / 1000);
            putInt("network", NetworkUtil.getNetworkState(context));
            putInt("windows", windows);
            putInt("action", action);
            // With no reporter set, the values are recorded but nothing is sent.
            if(GdprHelper.mReport != null) {
                GdprHelper.mReport.doReport(this.getTableName(), this.buildToReportStr());
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
