/*
 * Keeps a background service alive that reports, refreshes cloud config and forwards game commands
 * by timer and by start intents. onCreate loads native libraries, restores the saved language,
 * schedules a wake-up alarm and queues a delayed cloud refresh. Each alarm restarts the service
 * through onStartCommand with the report extra, which reports the config version and, on newer
 * platforms, sets the next one-shot alarm. Other extras route language changes, notification work
 * and native data-change callbacks; language choices are written to preferences so the next
 * onCreate can restore them.
 */
package com.ixvotec.tile2.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.webview.util.PreLoadImage;
import com.ixvotec.notification.NotificationHelper;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.Commons;
import com.ixvotec.util.Logger;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.report.CloudReport;
import com.ixvotec.util.thread.BackgroundThread;

import device.util.DeviceUtils;
import sdk.cloud.config.prefs.CloudPreferences;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ReportService extends Service {
	/**
	 * Time of the latest scheduleAlarm call; onStartCommand compares against it to tell a real
	 * alarm delivery from one arriving too soon after rescheduling.
	 */
	private static long alarmStartTime = 0;
	public static final String COMMAND_START_REPORT_KEY = "command_start_report";
	public static final String COMMAND_START_REPORT_VALUE = "start_report";

	public static final String COMMAND_START_SET_LAN = "command_start_set_lan";
	public static final String KEY_LANGUAGECODE = "languageCode";
	public static final String KEY_COUNTRYCODE = "countryCode";

	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_AGE_MIN_DMC = "age_min";
	public static final String KEY_AGE_MAX_DMC = "age_max";
	public static final String VALUE_TYPE = "user_basic_info";

	public static final String COMMAND_SCHEDULE_NOTIFICATION = "command_schedule_notification";
	public static final String COMMAND_SCHEDULE_ALL_NOTIFICATIONS = "command_schedule_all_notifications";
	public static final String COMMAND_SHOW_NOTIFICATION = "command_show_notification";
	public static final String COMMAND_CLEAR_NOTIFICATION = "command_clear_notification";

	public static final String COMMAND_REMOVE_PENDING_CLOUD_CFG_UPDATE_TASK = "command_remove_pending_cloud_cfg_update_task";

	public static final long DELAY_DURATION = 10000;
	/**
	 * 12 hours, or 43,200,000 ms, the minimum gap between two cloud version reports.
	 */
	private static final long CLOUD_REPORT_INTERVAL_MS = TimeUnit.HOURS.toMillis(12);
	/**
	 * Created with the constructor's thread looper, so refreshRunnable runs on that thread and can
	 * be removed by onStartCommand.
	 */
	private Handler handler = new Handler();

	public static final String COMMAND_NOTIFY_PUBLICDATA_CHANGE_KEY = "command_notify_public";
	public static final String COMMAND_NOTIFY_CD_FRAGMENT_DATA_CHANGED = "command_notify_cd_fragment_data_changed";

	public static final String COMMAND_PRELOAD_IMAGE = "command_preload_image";

	public static final String COMMAND_NOTIFY_CLOUD_DATA_CHANGED = "command_notify_cloud_data_changed";

	// Reports the local cloud config version at most once per interval
	private void reportCloudConfigVersion() {
		try {
			long lastReportTime = PreferenceStore.getLong(
					"last_report_cloud_config_ver_time", -1);
			long curTime = System.currentTimeMillis();
			// A first run reads the default -1, so the gap is huge and the report always goes out.
			if(curTime - lastReportTime < CLOUD_REPORT_INTERVAL_MS) {
				return ;
			}
			Context context = getApplicationContext();
			DeviceUtils.setApplicationContext(context);

			String curVer = CloudPreferences.getInstanse().getString("local_version","none");
			CloudReport cloudReport = new CloudReport();
			cloudReport.report((byte) 6, curVer);

			// Stored only after report returns, so a throw before this line leaves the old time
			// and the next alarm tries again.
			PreferenceStore.setLong("last_report_cloud_config_ver_time", curTime);
		}catch (Exception e){
			System.out.println("出错=====不过被catch掉了 后期查看=====");
		}
	}

	/**
	 * Posted once in onCreate with a 10 s delay; a COMMAND_REMOVE_PENDING_CLOUD_CFG_UPDATE_TASK
	 * action removes it before it runs.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			CloudConfigManager.getInstance().refreshData(getApplicationContext(), false);
		}
	};

	/**
	 * Builds the first entry from every whitespace-separated token after the second on the first
	 * line of /proc/cpuinfo, each followed by a space, and takes the second entry as the third
	 * token of the second line. For "Processor : AArch64 rev 4" the first entry is "AArch64 rev 4
	 * ". An IOException leaves both entries as empty strings.
	 */
	public String[] getCpuInfo() {
		String[] cpuInfo = { "", "" }; // 1-cpu型号 //2-cpu频率
		String[] arrayOfString;
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new FileReader(
					"/proc/cpuinfo"), 8192);
			arrayOfString = bufferedReader.readLine().split("\\s+");
			for (int i = 2; i < arrayOfString.length; i++) {
				cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";
			}
			arrayOfString = bufferedReader.readLine().split("\\s+");
			cpuInfo[1] += arrayOfString[2];
		} catch (IOException e) {
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return cpuInfo;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		GameApp.forceLoadNativeLibraries();
		Cocos2dxHelper.initByService(this);
		Logger.debug("ReportService", "onCreate");
		scheduleAlarm();
		{
			try {
				// Falls back to zh and CN when no language was saved by COMMAND_START_SET_LAN.
				String languageCode = PreferenceStore.getString(
						"key_language_selected", "zh");
				String countryCode = PreferenceStore.getString(
						"key_country_selected", "CN");
				if (!TextUtils.isEmpty(languageCode)) {
					Commons.setLanguage(GameApp.mContext, languageCode, countryCode);
				}
			} catch (Exception e) {
				System.out.println("出错========需要查看==========");
			}
		}

		// Delays the non-forced cloud refresh by DELAY_DURATION, 10 s after creation.
		handler.postDelayed(refreshRunnable, DELAY_DURATION);
		BackgroundThread.post(new Runnable() {
			@Override
			public void run() {
				try {
					NativeUtil.scheduleNotifications();
				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * Sends the removal as the intent action, not as the command extra, so onStartCommand catches
	 * it before command dispatch.
	 */
	public static void clearPendingCloudCfgUpdateTask(Context context) {
		Intent intent = new Intent(context, ReportService.class);
		intent.setAction(COMMAND_REMOVE_PENDING_CLOUD_CFG_UPDATE_TASK);
		Commons.startService(context, intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Uses request code 1001 with the same target each time, so cancel drops any earlier alarm and
	 * at most one stays pending. On M and KITKAT or later the alarm is one-shot 10 s ahead and
	 * onStartCommand must set the next one. On older versions it repeats every 12 hours, starting
	 * after DELAY_DURATION. If setting the alarm throws, the error is swallowed and no alarm is
	 * left pending.
	 */
	private void scheduleAlarm() {
		alarmStartTime = System.currentTimeMillis();
		Log.d("CF", "ALARM_SERVICE_START_TIME = " + alarmStartTime);
		final AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		final Intent alarmIntent = new Intent(getApplicationContext(), ReportService.class);
		alarmIntent.putExtra(ReportService.COMMAND_START_REPORT_KEY,
				ReportService.COMMAND_START_REPORT_VALUE);
		PendingIntent pendingIntent = PendingIntent.getService(
				getApplicationContext(), 1001, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager.cancel(pendingIntent);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				alarmManager.setExactAndAllowWhileIdle(
						AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + 10000,
						pendingIntent);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				alarmManager.setExact(
						AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + 10000,
						pendingIntent);
			} else {
				alarmManager.setRepeating(
						AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + DELAY_DURATION,
						AlarmManager.INTERVAL_HOUR * 12, pendingIntent);
			}
		} catch (Throwable e) {

		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (intent != null) {
				// A forced cloud refresh replaces the one delayed in onCreate.
				if (COMMAND_REMOVE_PENDING_CLOUD_CFG_UPDATE_TASK.equals(intent.getAction())) {
					handler.removeCallbacks(refreshRunnable);
				}
				String command = intent.getStringExtra(ReportService.COMMAND_START_REPORT_KEY);
				if (TextUtils.equals(command, COMMAND_START_REPORT_VALUE)) {
					Logger.debug("ReportService", "onStartCommand");
					long curTime = System.currentTimeMillis();
					Logger.debug("ReportService", "current time is " + curTime
							+ " duration is " + (curTime - alarmStartTime));
					// An alarm set by scheduleAlarm at t=0 fires near t=10000, giving 10000 >=
					// 5000; a delivery within 5 s of a new schedule, such as right after onCreate,
					// skips onReportStart.
					if (curTime - alarmStartTime >= 5000) {
						onReportStart();
					}
					reportCloudConfigVersion();
					// Only the one-shot alarm paths need rearming; the older repeating alarm fires
					// again by itself.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						scheduleAlarm();
					}
				} else if (TextUtils.equals(command, COMMAND_START_SET_LAN)) {
					String languageCode = intent.getStringExtra(KEY_LANGUAGECODE);

					String countryCode = intent.getStringExtra(KEY_COUNTRYCODE);
					Commons.setLanguage(GameApp.mContext, languageCode,
							countryCode);
					// Persisted so the language is restored in onCreate after the service is
					// recreated.
					PreferenceStore.setString(
							"key_language_selected", languageCode);
					PreferenceStore.setString(
							"key_country_selected", countryCode);

				} else if (TextUtils.equals(command, COMMAND_SCHEDULE_NOTIFICATION)
						|| TextUtils.equals(command, COMMAND_SCHEDULE_ALL_NOTIFICATIONS)
						|| TextUtils.equals(command, COMMAND_SHOW_NOTIFICATION)
						|| TextUtils.equals(command, COMMAND_CLEAR_NOTIFICATION)) {
					NotificationHelper.getInstance().handleIntent(intent);
				} else if (TextUtils.equals(command,
						COMMAND_NOTIFY_PUBLICDATA_CHANGE_KEY)) {
					Logger.error("ymym", "ymym  resetPublicData 11111");
					NativeUtil.resetPublicData();
					Logger.error("ymym", "ymym  resetPublicData 222222");
				} else if (TextUtils.equals(command, COMMAND_NOTIFY_CLOUD_DATA_CHANGED)) {
					NativeUtil.onCloudDataChanged();
				} else if (TextUtils.equals(command, COMMAND_NOTIFY_CD_FRAGMENT_DATA_CHANGED)) {
					NativeUtil.onCdFragmentDataChanged();
				}

				// Read regardless of which command matched, so any intent can also start
				// preloading every image.
				if(intent.getBooleanExtra(COMMAND_PRELOAD_IMAGE, false)) {
					PreLoadImage.getInst().startLoadImageAll();
				}
			} else {
				Logger.debug("ReportService",
						"onStartCommand receive intent is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns the default restart mode from Service.
		return super.onStartCommand(intent, flags, startId);
	}

	private void onReportStart() {

	}
}
