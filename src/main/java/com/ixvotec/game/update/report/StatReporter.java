/*
 * Builds upgrade stat records as query strings and sends them to the upgrade table through an
 * InfocConfig held by a lazy singleton. reportBackground posts work through UpdateHelper that
 * reads the network type and then calls whitetile2_upgrade; records are dropped until initInfoc
 * has set a reporter.
 */
package com.ixvotec.game.update.report;

import android.content.Context;

import com.ixvotec.game.update.UpdateHelper;
import com.ixvotec.game.update.util.DeviceUtils;
import com.ixvotec.game.update.util.Logger;

public class StatReporter {

	private static StatReporter instance;

	private InfocConfig updateReporter;

	/**
	 * Creates the shared instance on first use, under a lock on the class.
	 */
	public static StatReporter getInstance() {
		if (instance == null) {
			synchronized (StatReporter.class) {
				if (instance == null) {
					instance = new StatReporter();
				}
			}
		}
		return instance;
	}

	public static void reportBackground(final Context context, final int area, final int areaType,
										 final int verId, final int popType, final int action) {

		UpdateHelper.post(new Runnable() {
			@Override
			public void run() {
				int networkType = DeviceUtils.getNetworkType(context);
				whitetile2_upgrade(networkType, area, areaType, 0, verId, popType, action);
			}
		});
	}
    /**
     * With network 1, area 1, area type 3, pop id 0, version 120, pop type 2 and action 4 the
     * record is
     * "uptime=<ms>&network=1&area=1&area_type=3&pop_id=0&ver_id=120&pop_type=2&action=4".
     */
    public static void whitetile2_upgrade(int netType, int area, int areaType,
                                          int popId, int verId, int popType, int action) {
        final StringBuilder builder = new StringBuilder();
        builder.append("uptime=");
        builder.append(System.currentTimeMillis());
        builder.append("&network=");
        builder.append(netType);
        builder.append("&area=");
        builder.append(area);
        builder.append("&area_type=");
        builder.append(areaType);
        builder.append("&pop_id=");
        builder.append(popId);
        builder.append("&ver_id=");
        builder.append(verId);
        builder.append("&pop_type=");
        builder.append(popType);
        builder.append("&action=");
        builder.append(action);

        InfocConfig updateReporter = StatReporter.getInstance().getUpdateReporter();
        if (updateReporter != null){
            updateReporter.reportData("whitetile2_upgrade",builder.toString(), true);
			Logger.d("KInfoc tablename:whitetile2_upgrade = " + builder.toString());
        }
    }


	public InfocConfig getUpdateReporter() {
		return updateReporter;
	}

	/**
	 * Must be called before reports can be sent; a later call replaces the reporter.
	 */
	public void initInfoc(InfocConfig infocConfig){
		this.updateReporter = infocConfig;
	}
}
