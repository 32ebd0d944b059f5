/*
 * Records diamond events in the diamond table through two report overloads. They differ only in
 * whether the caller gives a key string or a package id. The overload without a key sends the
 * string "null" as gp_key; the one without a package id sends 0 as package_id. Each call sets the
 * same thirteen fields and then hands the table name and built string to the native layer.
 */
package com.ixvotec.util.report;

import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.stats.BaseReport;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiamondReport extends BaseReport {

    /**
     * The pattern has a doubled colon before the seconds, so player_time is
     * month-day-hour:minute::second text in local time.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MM-dd-HH:mm::ss");
    public DiamondReport(){
        super("whitetile2_diamond");
    }

    public void report(int source,String gpKey,int action){
       try {
           set("uptime", System.currentTimeMillis());
           set("player_time", dateFormat.format(new Date()));
           set("gp_key", gpKey);
           set("source", (byte)source);
           set("diamond_num", 0);
           set("package_id", 0);
           set("action", (byte)(action));
           set("source_type", (byte)0);
           set("order_id", "");
           set("ab_test", (byte)0);
           set("ab_test_2",(byte)0);
           set("ab_test_3", (byte)0);
           set("msg_id", 0);
           NativeUtil.reportData(getTableName(), buildToReportStr(),false);
       }catch (Exception | Error e){}
    }

    public void report(int source,int pID,int action){
        try {
            set("uptime", System.currentTimeMillis());
            set("player_time", dateFormat.format(new Date()));
            set("gp_key", "null");
            set("source", (byte) source);
            set("diamond_num", 0);
            set("package_id", pID);
            set("action", (byte) (action));
            set("source_type", (byte) 0);
            set("order_id", "");
            set("ab_test", (byte) 0);
            set("ab_test_2", (byte) 0);
            set("ab_test_3", (byte) 0);
            set("msg_id", 0);
            NativeUtil.reportData(getTableName(), buildToReportStr(), false);
        }catch (Exception | Error e){}
    }
}
