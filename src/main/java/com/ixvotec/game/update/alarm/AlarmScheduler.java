package com.ixvotec.game.update.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixvotec.game.update.download.UpdateService;

/**
 * Restarts the update service once a day, so a background check and download follow.
 */
public class AlarmScheduler {
	private static final int REQUEST_CODE = 10003;

	public static void setUpdateServiceAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager == null) {
			return;
		}
		Intent intent = new Intent(context.getApplicationContext(), UpdateService.class);
		intent.putExtra("is_background", true);
		PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_CODE, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, pendingIntent);
	}
}
