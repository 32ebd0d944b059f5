/*
 * A report type bound to the cloud table name, which is passed to the base constructor.
 */
package com.ixvotec.util.report;

import com.ixvotec.util.stats.BaseReport;

public class CloudReport extends BaseReport {
    public CloudReport(){
        super("whitetile2_cloud2");
    }

    public void report(byte type, String version){
    }
}
