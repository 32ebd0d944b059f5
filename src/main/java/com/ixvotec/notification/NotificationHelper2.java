/*
 * Turns the notification section of the cloud config into a local Android notification and
 * remembers what it showed. checkAndShowNotification first removes any notification whose linked
 * message can no longer be shown, then filters the section by stored version, time window,
 * action-specific checks and the new-player setting. It then either calls showNotification
 * directly or posts an IconLoadTask that reaches showNotification later with the fetched bitmap.
 * showNotification stores the shown version so the same section is not posted twice, saves the
 * notification-to-message link read on the next check, and reports the action. The weekly race
 * diamond notification is built separately with its own ID.
 */
package com.ixvotec.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.R;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.config.GameRecords;
import com.ixvotec.util.report.NotificationReport;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供方法触发本地化通知
 *
 */
public class NotificationHelper2 {

	// Notification ID, Here we use different ID to send more than one Notification
	private static int lastNotificationId = 5000;
	/**
	 * Static initializers run in textual order, so these IDs are 5001, 5002, 5003 and 5004;
	 * appending a new ID keeps these values, while inserting one above shifts every ID below it.
	 */
	public static final int NOTIFICATION_ID_REMIND_MESSAGE = ++lastNotificationId;
	public static final int NOTIFICATION_ID_SORRY_MESSAGE = ++lastNotificationId;
	public static final int NOTIFICATION_ID_FB_PUSH_MESSAGE = ++lastNotificationId;
    public static final int NOTIFICATION_ID_GET_WEEK_RACE_DIAMOND_MESSAGE = ++lastNotificationId;

    /**
     * Of these keys, this class puts BUNDLE_KEY_NOTIFICATION, BUNDLE_KEY_NOTIFICATION_VERSION,
     * BUNDLE_KEY_NOTIFY_DATA, BUNDLE_KEY_NOTIFY_ACTION and BUNDLE_KEY_WEEK_RACE on the AppActivity
     * intent.
     */
    public static final String BUNDLE_KEY_NOTIFICATION = "notification";
    public static final String BUNDLE_KEY_NOTIFICATION_VERSION = "notification_version";
    public static final String BUNDLE_KEY_NOTIFY_DATA = "notify_data";
    public static final String BUNDLE_KEY_NOTIFY_ACTION = "notify_action";
    public static final String BUNDLE_KEY_NOTIFY_TEXT_ID = "notify_text_id";
    public static final String BUNDLE_KEY_NOTIFY_IMG_STYLE = "notify_img_style";
    public static final String BUNDLE_KEY_NOTIFY_CLOUD_ID = "notify_cloud_id";
    /**
     * Preference key whose value has the form notifyId_msgId, written by saveRelateMessage and
     * split on "_" by clearExpiredRelateMessage.
     */
    public static final String KEY_NOTIFICATION_MESSAGE = "notification_message_relate";
    public static final String BUNDLE_KEY_SORRY_NOTIFICATION = "notification_sorry";
    public static final String BUNDLE_KEY_WEEK_RACE = "week_race";
    public static final String NOTIFI_JSON_KEY_MUSIC_MID = "music_mid";
    public static final String NOTIFI_JSON_KEY_WEB_URL = "web_url";

    /**
     * Values of the section's notify_action field; 0 means no action and is then left off the
     * intent. reportNotificationAction maps each of these to a different report code.
     */
    public static final int NOTIFY_ACTION_MESSAGE = 1;
    public static final int NOTIFY_ACTION_JUMP_WEB = 2;
    public static final int NOTIFY_ACTION_JUMP_HOME = 3;
    public static final int NOTIFY_ACTION_JUMP_MUSIC_LIST = 4;
    public static final int NOTIFY_ACTION_JUMP_HALL = 5;
    public static final int NOTIFY_ACTION_JUMP_SETTING = 6;
    public static final int NOTIFY_ACTION_JUMP_RANK_LIST = 7;
    public static final int NOTIFY_ACTION_OPEN_LIFE_DIALOG = 8;
    public static final int NOTIFY_ACTION_OPEN_COIN_DIALOG = 9;
    public static final int NOTIFY_ACTION_OPEN_DIAMOND_DIALOG = 10;
    public static final int NOTIFY_ACTION_OPEN_XMAS_MAP = 11;
    public static final int NOTIFY_ACTION_OPEN_ACTIVITY_MAP = 12;
    public static final int NOTIFY_ACTION_JUMP_GAME_HALL = 13;
    public static final int NOTIFY_ACTION_PUZZLE_GAME = 14;
    public static final int NOTIFY_ACTION_LUCKY_BAG_ACTIVITY = 15;
    public static final int NOTIFY_ACTION_JUMP_FAV = 16;
    public static final int NOTIFY_ACTION_GOTO_CD_COLLECTION = 17;
    public static final int NOTIFY_ACTION_SALE_ALBUM = 18;
    public static final int NOTTFY_ACTION_XMAS_DECORATION = 19;
    public static final int NOTIFY_ACTION_NEW_YEAR_ACTIVITY = 27;
    /**
     * 检查云控通知，通知逻辑：
     * 1、清除过期的关联消息
     * 2、获取通知数据：判断是否在显示时间区间内；获取动作类型；获取通知素材：文本/图片等；
     *
     *
     * @param context
     */
    public static void checkAndShowNotification(Context context) {
        if (context == null) {
            return;
        }

        // Runs before any filtering, so a stale message notification is removed even when no new
        // notification will be posted.
        clearExpiredRelateMessage(context);

        String sectionData = CloudConfigManager.getInstance().getData(2, "section_notification");

        if (TextUtils.isEmpty(sectionData)) {
            return;
        }

        try {
            JSONObject sectionObj = new JSONObject(sectionData);

            //获取版本信息
            String showVersion = "";
            if (sectionObj.has("version") && !sectionObj.isNull("version")) {
                showVersion = sectionObj.getString("version");
            }
            String oldVersion = PreferenceStore.getString("key_notification_show_version", "");
            // The version stored by showNotification blocks reposting the same section. A section
            // without a version gives "", which equals the default of an unset preference, so it
            // is skipped on a fresh install.
            if (showVersion.equals(oldVersion)) {
                Log.d("Notification", "checkAndShowNotification::has showed this version");
                return;
            }

            if (!isInShowTime(sectionObj)) {
                Log.d("Notification", "checkAndShowNotification::NOT right time");
                return;
            }

            //获取data数据（如web跳转链接），默认为空
            String data = "";
            if (sectionObj.has("notify_data") && !sectionObj.isNull("notify_data")) {
                data = sectionObj.getString("notify_data");
            }

            //获取动作类型
            int action = 0;
            if (sectionObj.has("notify_action") && !sectionObj.isNull("notify_action")) {
                // optInt yields 0 for a value that is not a number, which is treated as no action.
                action = sectionObj.optInt("notify_action");
            }

            //排行榜通知——检查对应歌曲是否已解锁
            if (!checkRankListData(action, data)) {
                Log.d("Notification", "checkAndShowNotification::NOT right rank list data");
                return;
            }

            //检查通知对应的关联消息是否有效
            if (!checkRelateMessage(action, data, showVersion)) {
                Log.d("Notification", "checkAndShowNotification::NO relate message");
                return;
            }

            //获取通知的标题和内容
            String title = "";
            if (sectionObj.has("title") && !sectionObj.isNull("title")) {
                title = sectionObj.getString("title");
            }
            String des = "";
            if (sectionObj.has("des") && !sectionObj.isNull("des")) {
                des = sectionObj.getString("des");
            }

            //配置为不支持新手玩家时，新手不显示通知
            boolean notForNewPlayer = false;
            if(sectionObj.has("unsupport_new_player") && !sectionObj.isNull("unsupport_new_player")) {
                // getInt throws on a non-numeric value; the outer catch then ends the check with
                // nothing shown.
                notForNewPlayer = sectionObj.getInt("unsupport_new_player") == 1;
            }
            if(notForNewPlayer && GameRecords.isNewPlayer()) {
                return;
            }

            //获取通知栏的Icon，无url时直接显示通知，否则先加载Icon
            String iconUrl = sectionObj.optString("notify_icon_url", "");
            // With no icon URL the notification is posted at once; otherwise it is posted only
            // when the icon load finishes or fails.
            if (TextUtils.isEmpty(iconUrl)) {
                Log.d("Notification", "checkAndShowNotification::showNotification");
                showNotification(context, action, data, title, des, showVersion, null);
            } else {
                GameApp.getInstance().post(
                        new IconLoadTask(iconUrl, context, action, data, title, des, showVersion));
            }

        } catch (Exception e) {
            Log.d("Notification", "checkAndShowNotification::" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Removes the notification posted under id.
     */
    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public static void showGetWeekRaceDiamondNotification(String diamondStr) {
        // Uses the application context held by GameApp rather than a caller's context.
        Context context = GameApp.mContext;

        Intent intent = new Intent(context, AppActivity.class).putExtra(BUNDLE_KEY_WEEK_RACE, true);

        String title = context.getString(R.string.get_diamond_notification_title);
        String content = context.getString(R.string.get_diamond_notification_content, diamondStr);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps this pending intent apart from the one
        // showNotification creates with request code 1.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, NotificationHelper.ensureChannel(context))
                        .setSmallIcon(R.drawable.remind_icon_24)
                        .setColor(0xFF2B4D62)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                        .setAutoCancel(true)
                        .setSound(sound)
                        .setContentIntent(PendingIntent.getActivity(context, /* request code */0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed ID means a newer diamond notification replaces an older one instead of adding
        // another.
        notificationManager.notify(NOTIFICATION_ID_GET_WEEK_RACE_DIAMOND_MESSAGE, mBuilder.build());
    }

    /**
     * 显示本地通知
     * @param context
     * @param action
     * @param data
     * @param title
     * @param des
     * @param version
     * @param largeIcon
     */
    public static void showNotification(Context context, int action, String data, String title, String des,
                                 String version, Bitmap largeIcon) {
        Intent intent = new Intent(context, AppActivity.class);
        // Extras are added only when set, so the activity sees no action key for action 0 and no
        // data key for empty data.
        if (action != 0) {
            intent.putExtra(BUNDLE_KEY_NOTIFY_ACTION, action);
        }
        if (!TextUtils.isEmpty(data)) {
            intent.putExtra(BUNDLE_KEY_NOTIFY_DATA, data);
        }
        intent.putExtra(BUNDLE_KEY_NOTIFICATION, true);
        intent.putExtra(BUNDLE_KEY_NOTIFICATION_VERSION, TextUtils.isEmpty(version)
                ? "" : version);

        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 1, so a tap
        // carries the extras of the latest notification.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, /* request code */1,
                        intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder eBuilder =
                new NotificationCompat.Builder(context, NotificationHelper.ensureChannel(context))
                        .setContentTitle(TextUtils.isEmpty(title) ? "" : title)
                        .setContentText(TextUtils.isEmpty(des) ? "" : des)
                        .setSmallIcon(R.drawable.remind_icon_24)
                        .setColor(0xFF2B4D62);

        if (largeIcon != null) {
            eBuilder.setLargeIcon(largeIcon);
        }
        Notification ntf = eBuilder.build();

        // Auto-cancel and the content intent are set on the built Notification, so tapping removes
        // it and opens AppActivity.
        ntf.flags |= Notification.FLAG_AUTO_CANCEL;
        ntf.contentIntent = pendingIntent;

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every cloud notification uses the same ID, so a new one replaces the previous one.
        notificationManager.notify(NOTIFICATION_ID_REMIND_MESSAGE, ntf);
        // 保存当前版本的通知展示
        PreferenceStore.setString("key_notification_show_version", TextUtils.isEmpty(version) ? "" : version);

        // Runs after notify so the saved link names the ID that was just posted.
        saveRelateMessage(NotificationHelper2.NOTIFICATION_ID_REMIND_MESSAGE, action, data);

        int realVersion = 0;
        try {
            // A non-numeric or empty version leaves 0: "12" reports 12, "" reports 0.
            realVersion = Integer.valueOf(version);
        } catch (NumberFormatException e) {
        }

        // The report is sent only when notifications are enabled for the app.
        if (NotificationHelper.areNotificationsEnabled(context)) {
            reportNotificationAction(action, realVersion);
        }
    }

    /**
     * 打开排行榜通知时，检查对应歌曲是否已解锁
     * @param action
     * @param data
     * @return
     */
    private static boolean checkRankListData(int action, String data) {
		Log.d("notifyranklist--check-", action+".."+data);
		// Rank list notifications pass only if data holds music_mid with 0, or a positive mid
		// whose music is unlocked.
		if(action != NOTIFY_ACTION_JUMP_RANK_LIST) {
			return true;
		}
		if(!TextUtils.isEmpty(data)) {
			JSONObject jdata;
			try {
				jdata = new JSONObject(data);
				if(jdata.has(NOTIFI_JSON_KEY_MUSIC_MID)) {
					// A missing or non-numeric music_mid gives -1, which falls through to false;
					// for example music_mid "abc" blocks the notification.
					int mid = jdata.optInt(NOTIFI_JSON_KEY_MUSIC_MID, -1);
					if(mid == 0) {
						return true;
					}
					else if(mid > 0){
						boolean unlock = NativeUtil.isUnlockMusicByMid(mid);
						Log.d("notifyranklist---", mid+"...."+unlock);
						if(unlock) {
							return true;
						}
					}
				}
			} catch (JSONException e) {
				// Unparsable data is logged and the method returns false.
				e.printStackTrace();
			}
		}
		return false;
	}

    /**
     * 检查消息通知
     * @param action
     * @param data
     * @return
     */
    private static boolean checkRelateMessage(int action, String data, String version) {
        // Message notifications need data with a non-null msg_id; empty data, a missing id or bad
        // JSON all return false.
        if(action == NOTIFY_ACTION_MESSAGE) {
            if(!TextUtils.isEmpty(data)) {
                JSONObject jdata;
                try {
                    jdata = new JSONObject(data);
                    if(jdata.has("msg_id") && !jdata.isNull("msg_id")) {
                        // optLong yields 0 for a non-numeric id, so the check runs with "0".
                        long id = jdata.optLong("msg_id");
                        boolean canShow = NativeUtil.canShowMsgById(String.valueOf(id));
                        Log.d("notifymsg---", id+""+canShow);
                        return canShow;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
            return false;
        }
        return true;
    }

    //检查显示时间段
    private static boolean isInShowTime(JSONObject sectionObj) {
        // A utc value that is not a boolean leaves false, so times are then read in the device's
        // default zone.
        boolean utc = false;//是否使用UTC时间
        if (sectionObj.has("utc") && !sectionObj.isNull("utc")) {
            try {
                utc = sectionObj.getBoolean("utc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Section times must match year-month-day, a slash, then hours:minutes:seconds; the zone
        // set here decides which instant they mean.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss");
        if (utc) {
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        long startTime = 0;
        if (sectionObj.has("starttime") && !sectionObj.isNull("starttime")) {
            try {
                // A bound that fails to parse stays 0, which the checks below treat as no bound.
                startTime = df.parse(sectionObj.getString("starttime")).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long endTime = 0;
        if (sectionObj.has("endtime") && !sectionObj.isNull("endtime")) {
            try {
                endTime = df.parse(sectionObj.getString("endtime")).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long now;
        // Both branches give the same epoch milliseconds; the utc flag only changes how the bounds
        // were parsed.
        if (utc) {
            now = System.currentTimeMillis();
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            now = cal.getTimeInMillis();
        }

        // The window is inclusive: now equal to startTime or endTime still counts as in time.
        if (startTime > 0 && now < startTime) {
            return false;
        }

        if (endTime > 0 && now > endTime) {
            return false;
        }

        return true;
    }

    private static void clearExpiredRelateMessage(Context context) {
        // Reads the link saved by saveRelateMessage, for example 5001_42 for notification 5001 and
        // message 42.
        String message = PreferenceStore.getString(KEY_NOTIFICATION_MESSAGE);
        if(TextUtils.isEmpty(message)) {
            return;
        }
        String[] strings;
        try {
            strings = message.split("_");
            int notifyId = Integer.valueOf(strings[0]);
            long msgId = Long.parseLong(strings[1]);
            boolean canShow = NativeUtil.canShowMsgById(Long.toString(msgId));

            // Once the message can no longer be shown, its notification is removed and the link
            // cleared so it is not checked again.
            if(!canShow) {
                cancelNotification(context, notifyId);
                PreferenceStore.setString(KEY_NOTIFICATION_MESSAGE, "");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private static void saveRelateMessage(int notifyId, int action, String data) {
        // Only message notifications with a msg_id overwrite the stored link; otherwise the
        // earlier link stays in place.
        if(action == NOTIFY_ACTION_MESSAGE) {
            if(TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject jdata;
            try {
                jdata = new JSONObject(data);
                if(jdata.has("msg_id") && !jdata.isNull("msg_id")) {
                    long id = jdata.optLong("msg_id");
                    PreferenceStore.setString(KEY_NOTIFICATION_MESSAGE, notifyId+"_"+id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void reportNotificationAction(int action, int cloudConfigVersion) {
        // Actions without a case below, including 0, are reported with code 0.
        byte notifyAction = 0;
        switch (action) {
            case NOTIFY_ACTION_MESSAGE:
                notifyAction = 3;
                break;
            case NOTIFY_ACTION_JUMP_WEB:
                notifyAction = 4;
                break;
            case NOTIFY_ACTION_JUMP_HOME:
                notifyAction = 5;
                break;
            case NOTIFY_ACTION_JUMP_MUSIC_LIST:
                notifyAction = 6;
                break;
            case NOTIFY_ACTION_JUMP_HALL:
                notifyAction = 7;
                break;
            case NOTIFY_ACTION_JUMP_SETTING:
                notifyAction = 8;
                break;
            case NOTIFY_ACTION_JUMP_RANK_LIST:
                notifyAction = 9;
                break;
            case NOTIFY_ACTION_OPEN_LIFE_DIALOG:
                notifyAction = 10;
                break;
            case NOTIFY_ACTION_OPEN_COIN_DIALOG:
                notifyAction = 11;
                break;
            case NOTIFY_ACTION_OPEN_DIAMOND_DIALOG:
                notifyAction = 12;
                break;
            case NOTIFY_ACTION_OPEN_XMAS_MAP:
                notifyAction = 17;
                break;
            case NOTIFY_ACTION_OPEN_ACTIVITY_MAP:
                notifyAction = 25;
                break;
            case NOTIFY_ACTION_JUMP_GAME_HALL:
                notifyAction = 26;
                break;
            case NOTIFY_ACTION_PUZZLE_GAME:
                notifyAction = 28;
                break;
            case NOTIFY_ACTION_LUCKY_BAG_ACTIVITY:
                notifyAction = 29;
                break;
            case NOTIFY_ACTION_JUMP_FAV:
                notifyAction = 27;
                break;
            case NOTIFY_ACTION_GOTO_CD_COLLECTION:
                notifyAction = 30;
                break;
            case NOTIFY_ACTION_SALE_ALBUM:
                notifyAction = 31;
                break;
            case NOTTFY_ACTION_XMAS_DECORATION:
                notifyAction = 32;
                break;
            case NOTIFY_ACTION_NEW_YEAR_ACTIVITY:
                notifyAction = 19;
                break;
        }
        NotificationReport report = new NotificationReport();
        // Sends the mapped action code together with the numeric cloud version worked out in
        // showNotification.
        report.report((byte) 2, notifyAction, (byte) 1, cloudConfigVersion, 1);
    }
}
