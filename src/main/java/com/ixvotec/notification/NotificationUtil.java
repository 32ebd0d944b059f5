/*
 * Turns a cloud-config notification section into one local system notification, and also posts a
 * fixed weekly-race reward notification. checkAndShowNotification is the entry point: it first
 * cancels a stale message notification, then parses the section and runs its gates in order:
 * version already shown, time window, rank-list unlock, related message, new-player flag. Passing
 * sections go to showNotification, either at once or after a Volley icon load. showNotification
 * posts under one fixed id, then writes preference state that later calls read: the shown version,
 * which blocks repeats, and the notifyId_msgId relation that clearMessageNotify uses to cancel the
 * notification. It then reports the display.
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

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tiles2.R;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.config.GameRecords;
import com.ixvotec.util.report.NotificationReport;
import com.norvivia.MyVolley;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送相关
 *
 */
public class NotificationUtil {
    /**
     * Intent extra keys put on the AppActivity intent. Of these, this class writes NOTIFICATION,
     * NOTIFICATION_VERSION, NOTIFY_ACTION, NOTIFY_DATA and WEEK_RACE.
     */
    public static final String BUNDLE_KEY_NOTIFICATION = "notification";
    public static final String BUNDLE_KEY_NOTIFICATION_VERSION = "notification_version";

    public static final String BUNDLE_KEY_SORRY_NOTIFICATION = "notification_sorry";

    public static final String BUNDLE_KEY_WEEK_RACE = "week_race";

    public static final String BUNDLE_KEY_NOTIFY_ACTION = "notify_action";
    public static final String BUNDLE_KEY_NOTIFY_DATA = "notify_data";
    public static final String BUNDLE_KEY_NOTIFY_CLOUD_ID = "notify_cloud_id";
    public static final String BUNDLE_KEY_NOTIFY_TEXT_ID = "notify_text_id";
    public static final String BUNDLE_KEY_NOTIFY_IMG_STYLE = "notify_img_style";

    /**
     * Keys read from the top level of the cloud "section_notification" JSON object.
     */
    private static final String NOTIFI_JSON_KEY_VERSION = "version";
    private static final String NOTIFI_JSON_KEY_UTC = "utc";
    private static final String NOTIFI_JSON_KEY_STARTTIME = "starttime";
    private static final String NOTIFI_JSON_KEY_ENDTIME = "endtime";
    private static final String NOTIFI_JSON_KEY_TITLE = "title";
    private static final String NOTIFI_JSON_KEY_DES = "des";
    private static final String NOTIFI_JSON_KEY_NOTIFY_ACTION = "notify_action";
    private static final String NOTIFI_JSON_KEY_NOTIFY_DATA = "notify_data";
    private static final String NOTIFY_ICON_URL = "notify_icon_url";
    /**
     * MUSIC_MID and MSG_ID are read from the nested notify_data JSON string, not the top-level
     * object.
     */
    public static final String NOTIFI_JSON_KEY_MUSIC_MID = "music_mid";
    public static final String NOTIFI_JSON_KEY_WEB_URL = "web_url";
    /**
     * Preference key that holds the single notifyId_msgId relation written by saveRelateMsgNotify
     * and read by clearMessageNotify.
     */
    public static final String KEY_NOTIFICATION_MESSAGE = "notification_message_relate";

    private static final String NOTIFI_JSON_KEY_UNSUPPORT_NEW_PLAYER = "unsupport_new_player";
    private static final String NOTIFI_JSON_KEY_MSG_ID = "msg_id";   //消息ID

    /**
     * Values of the cloud "notify_action" field, passed through as an intent extra. Only MESSAGE
     * (1) and JUMP_RANK_LIST (7) have extra gating here. A missing action stays 0, which adds no
     * action extra and reports with id 0.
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
    public static final int NOTIFY_ACTION_OPEN_ACTIVITY_MAP = 12;//弹窗地图
    public static final int NOTIFY_ACTION_JUMP_GAME_HALL = 13;//跳到个性专区
    public static final int NOTIFY_ACTION_PUZZLE_GAME = 14;//拼图(PUZZLE)
    public static final int NOTIFY_ACTION_LUCKY_BAG_ACTIVITY = 15;//幸运宝袋活动
    public static final int NOTIFY_ACTION_JUMP_FAV = 16;  //跳转收藏
    public static final int NOTIFY_ACTION_GOTO_CD_COLLECTION = 17;  //跳转新专辑
    public static final int NOTIFY_ACTION_SALE_ALBUM = 18;//跳转专辑出售界面
    public static final int NOTTFY_ACTION_XMAS_DECORATION = 19; //跳到圣诞装饰
    public static final int NOTIFY_ACTION_NEW_YEAR_ACTIVITY = 27; //跳到新年活动

    /**
     * The ids come from pre-increments run in declaration order, giving REMIND 5001, SORRY 5002,
     * FB_PUSH 5003 and WEEK_RACE_DIAMOND 5004. Inserting or reordering a field shifts every id
     * after it.
     */
    private static int NOTIFICATION_ID_BASE = 5000;
    public static final int NOTIFICATION_ID_REMIND_MESSAGE = ++NOTIFICATION_ID_BASE;
    public static final int NOTIFICATION_ID_SORRY_MESSAGE = ++NOTIFICATION_ID_BASE;
    public static final int NOTIFICATION_ID_FB_PUSH_MESSAGE = ++NOTIFICATION_ID_BASE;
    public static final int NOTIFICATION_ID_GET_WEEK_RACE_DIAMOND_MESSAGE = ++NOTIFICATION_ID_BASE; // 发奖

    /**
     * Null context is a no-op. Any exception while parsing or checking is logged and swallowed. In
     * that case nothing is shown and no version is recorded, so the next call tries again.
     */
    public static void checkAndShowNotification(Context context) {

        if (context == null) {
            return;
        }

        // 有相关消息的推送，在消息没有了之后，清除对应消息推送
        clearMessageNotify(context);

        // An empty or missing section skips everything except the stale-message cleanup above.
        String cloudData = CloudConfigManager.getInstance().getData(2, "section_notification");
        if (!TextUtils.isEmpty(cloudData)) {
            try {
                JSONObject jobj = new JSONObject(cloudData);
                String notify_version = "";
                String notify_title = "";
                String notify_des = "";
                String notify_data = "";
                String notify_icon_url = "";
                int notify_action = 0;
                int unsupport_new_player = 0;  //1--跳转的版本页面不在新手得到支持，新手用户不应该显示

                //get notification version
                if (jobj.has(NOTIFI_JSON_KEY_VERSION) && !jobj.isNull(NOTIFI_JSON_KEY_VERSION)) {
                    notify_version = jobj.getString(NOTIFI_JSON_KEY_VERSION);
                }
                //check verison, 不重复显示通知
                String cur_notify_version = PreferenceStore.getString("key_notification_show_version", "");
                // A section without "version" leaves notify_version as "", which equals the
                // preference default "". Such a section is therefore never shown.
                if (notify_version.equals(cur_notify_version)) {
                    Log.d("Notification", "checkAndShowNotification::has showed this version");
                    return;
                }

                //check time
                if (!checkNotifyTime(jobj)) {
                    Log.d("Notification", "checkAndShowNotification::NOT right time");
                    return;
                }

                if (jobj.has(NOTIFI_JSON_KEY_NOTIFY_DATA) && !jobj.isNull(NOTIFI_JSON_KEY_NOTIFY_DATA)) {
                    notify_data = jobj.getString(NOTIFI_JSON_KEY_NOTIFY_DATA);
                }

                if (jobj.has(NOTIFI_JSON_KEY_NOTIFY_ACTION) && !jobj.isNull(NOTIFI_JSON_KEY_NOTIFY_ACTION)) {
                    notify_action = jobj.optInt(NOTIFI_JSON_KEY_NOTIFY_ACTION);
                }
                //check rank list notify
                if (!checkRankListNotify(notify_action, notify_data)) {
                    Log.d("Notification", "checkAndShowNotification::NOT right rank list data");
                    return;
                }

                //check relate notify
                if (!checkRelateMessage(notify_action, notify_data, notify_version)) {
                    Log.d("Notification", "checkAndShowNotification::NO relate message");
                    return;
                }

                if (jobj.has(NOTIFI_JSON_KEY_TITLE) && !jobj.isNull(NOTIFI_JSON_KEY_TITLE)) {
                    notify_title = jobj.getString(NOTIFI_JSON_KEY_TITLE);
                }

                if (jobj.has(NOTIFI_JSON_KEY_DES) && !jobj.isNull(NOTIFI_JSON_KEY_DES)) {
                    notify_des = jobj.getString(NOTIFI_JSON_KEY_DES);
                }

                //新手处理
                if (jobj.has(NOTIFI_JSON_KEY_UNSUPPORT_NEW_PLAYER) && !jobj.isNull(NOTIFI_JSON_KEY_UNSUPPORT_NEW_PLAYER)) {
                    // getInt throws if the value isn't numeric. The outer catch then aborts the
                    // whole notification, not just this flag.
                    if (jobj.getInt(NOTIFI_JSON_KEY_UNSUPPORT_NEW_PLAYER) == 1) {
                        unsupport_new_player = 1;
                    }
                }
                if (unsupport_new_player == 1 && GameRecords.isNewPlayer()) {
                    return;
                }

                // optString turns a missing key into "". JSON null gives the text "null", which is
                // not empty and leads to an icon load attempt.
                notify_icon_url = jobj.optString(NOTIFY_ICON_URL, "");
                if (TextUtils.isEmpty(notify_icon_url)) {
                    Log.d("Notification", "checkAndShowNotification::showNotification");
                    showNotification(context, notify_action, notify_data, notify_title, notify_des, notify_version, null);
                } else {
                    // 先加载图标，加载完成或失败后再显示通知
                    final String iconUrl = notify_icon_url;
                    final String notificationTitle = notify_title;
                    final String notificationDes = notify_des;
                    final String notificationVer = notify_version;
                    final int notificationAction = notify_action;
                    final String notificationData = notify_data;
                    // The icon load runs inside a Runnable handed to GameApp.post. The
                    // notification is posted later from the listener, so checkAndShowNotification
                    // returns before anything is shown.
                    GameApp.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader loader = MyVolley.getInstance().getImageLoader();
                            loader.get(iconUrl, new ImageLoader.ImageListener() {

                                @Override
                                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                    // Volley's ImageLoader calls onResponse immediately with a
                                    // null bitmap when the image is not cached, then again once it
                                    // loads. Returning here skips that first call so the
                                    // notification is posted only once, with the icon.
                                    if (response.getBitmap() == null && isImmediate) {
                                        return;
                                    }

                                    Log.d("Notification", "notification  icon load successfully");
                                    Bitmap bitmap = response.getBitmap();
                                    showNotification(context, notificationAction, notificationData,
                                            notificationTitle, notificationDes, notificationVer, bitmap);
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.d("Notification", "notification  icon load failed");
                                    // A failed icon load still shows the notification, just
                                    // without a large icon.
                                    showNotification(context, notificationAction, notificationData,
                                            notificationTitle, notificationDes, notificationVer, null);
                                }
                            });
                        }
                    });

                }

            } catch (Exception e) {
                Log.d("Notification", "checkAndShowNotification::" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Allows a rank-list notification only when notify_data holds music_mid equal to 0, or a
     * positive mid that NativeUtil reports as unlocked. Empty data, unparsable JSON, a missing key
     * or a negative mid all return false. For example, {"music_mid":12} passes only if mid 12 is
     * unlocked.
     */
    private static boolean checkRankListNotify(int notifyAction, String notifyData) {
        Log.d("notifyranklist--check-", notifyAction +".."+notifyData);
        if (notifyAction != NOTIFY_ACTION_JUMP_RANK_LIST) {
            return true;
        }

        if (!TextUtils.isEmpty(notifyData)) {
            try {
                JSONObject jobj = new JSONObject(notifyData);
                if (jobj.has(NOTIFI_JSON_KEY_MUSIC_MID)) {
                    // The -1 default makes a non-numeric music_mid fall through to false.
                    int mid = jobj.optInt(NOTIFI_JSON_KEY_MUSIC_MID, -1);
                    if (mid == 0) {
                        return true;
                    }

                    if (mid > 0) {
                        boolean unlocked = NativeUtil.isUnlockMusicByMid(mid);
                        Log.d("notifyranklist---", mid + "...." + unlocked);
                        if (unlocked) {
                            return true;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Allows a message notification only when notify_data carries msg_id and
     * NativeUtil.canShowMsgById accepts it. Empty data, bad JSON or no msg_id returns false. The
     * same check in clearMessageNotify later cancels the notification.
     */
    private static boolean checkRelateMessage(int notifyAction, String notifyData, String notifyVersion) {
        if (notifyAction != NOTIFY_ACTION_MESSAGE) {
            return true;
        }

        if (!TextUtils.isEmpty(notifyData)) {
            try {
                JSONObject jobj = new JSONObject(notifyData);
                if (jobj.has(NOTIFI_JSON_KEY_MSG_ID) && !jobj.isNull(NOTIFI_JSON_KEY_MSG_ID)) {
                    long msgId = jobj.optLong(NOTIFI_JSON_KEY_MSG_ID);
                    boolean showMsg = NativeUtil.canShowMsgById(String.valueOf(msgId));
                    Log.d("notifymsg---", String.valueOf(msgId) + showMsg);
                    if (showMsg) {
                        return true;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Returns false only when a bound is set and the current time is outside it. Both bounds are
     * inclusive, so a current time equal to startTime or endTime passes. A missing or unparsable
     * bound stays 0 and is not checked.
     */
    private static boolean checkNotifyTime(JSONObject jobj) {
        boolean utc = false;
        long startTime = 0;
        long endTime = 0;
        if (jobj.has(NOTIFI_JSON_KEY_UTC) && !jobj.isNull(NOTIFI_JSON_KEY_UTC)) {
            try {
                // A non-boolean "utc" value is ignored, leaving local-zone parsing.
                utc = jobj.getBoolean(NOTIFI_JSON_KEY_UTC);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The pattern "yyyy-MM-dd/HH:mm:ss" needs the slash between date and time. Without utc,
        // times are parsed in the device's default time zone.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss");
        if (utc) {
            dataFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        if (jobj.has(NOTIFI_JSON_KEY_STARTTIME) && !jobj.isNull(NOTIFI_JSON_KEY_STARTTIME)) {
            try {
                Date date = dataFormat.parse(jobj.getString(NOTIFI_JSON_KEY_STARTTIME));
                startTime = date.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (jobj.has(NOTIFI_JSON_KEY_ENDTIME) && !jobj.isNull(NOTIFI_JSON_KEY_ENDTIME)) {
            try {
                Date date = dataFormat.parse(jobj.getString(NOTIFI_JSON_KEY_ENDTIME));
                endTime = date.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long current = 0;

        // Both branches yield the same epoch milliseconds. Only the parsing of the bounds depends
        // on the utc flag.
        if (utc) {
            current = System.currentTimeMillis();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            current = calendar.getTimeInMillis();
        }

        if (startTime > 0) {
            if (current < startTime) {
                return false;
            }
        }

        if (endTime > 0) {
            if (current > endTime) {
                return false;
            }
        }

        return true;
    }

    /**
     * Runs at the start of every checkAndShowNotification. It removes the notification once its
     * linked message can no longer be shown, so no notification outlives its message.
     */
    private static void clearMessageNotify(Context context) {
        String relateMsg = PreferenceStore.getString(KEY_NOTIFICATION_MESSAGE);
        if (TextUtils.isEmpty(relateMsg)) {
            return;
        }

        try {
            // The stored value is "notifyId_msgId", e.g. "5001_42". A malformed value throws and
            // is swallowed, and the entry stays.
            String[] relateMsgs = relateMsg.split("_");
            int notifyId = Integer.valueOf(relateMsgs[0]);
            long msgId = Long.parseLong(relateMsgs[1]);
            // msgId is reparsed as a long and turned back into a string so the key matches the
            // form used in checkRelateMessage and saveRelateMsgNotify.
            boolean showMsg = NativeUtil.canShowMsgById(Long.toString(msgId));
            if (!showMsg) {
                cancelNotification(context, notifyId);
                // Clearing the relation stops later calls from rechecking or cancelling the
                // notification again.
                PreferenceStore.setString(KEY_NOTIFICATION_MESSAGE, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only message actions with a msg_id store a relation. The one preference slot is overwritten,
     * so only the latest message notification can be cancelled by clearMessageNotify.
     */
    private static void saveRelateMsgNotify(int notifyId, int notifyAction, String notifyData) {
        if (notifyAction != NOTIFY_ACTION_MESSAGE) {
            return;
        }

        if (!TextUtils.isEmpty(notifyData)) {
            try {
                JSONObject jobj = new JSONObject(notifyData);
                if (jobj.has(NOTIFI_JSON_KEY_MSG_ID) && !jobj.isNull(NOTIFI_JSON_KEY_MSG_ID)) {
                    long msgId = jobj.optLong(NOTIFI_JSON_KEY_MSG_ID);
                    String relateMsg = String.valueOf(notifyId) + "_" + String.valueOf(msgId);
                    PreferenceStore.setString(KEY_NOTIFICATION_MESSAGE, relateMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also public for other callers. It always posts under NOTIFICATION_ID_REMIND_MESSAGE, so a
     * new call replaces any visible notification of this kind.
     */
    public static void showNotification(Context context, int action, String data, String title, String des, String version, Bitmap largeIcon) {
        Intent notifyIntent = new Intent(context, AppActivity.class);
        if (action != 0) {
            notifyIntent.putExtra(BUNDLE_KEY_NOTIFY_ACTION, action);
        }

        if (!TextUtils.isEmpty(data)) {
            notifyIntent.putExtra(BUNDLE_KEY_NOTIFY_DATA, data);
        }

        // The NOTIFICATION flag and version are always set, with a null or empty version sent as
        // "", unlike action and data, which are added only when present.
        notifyIntent.putExtra(BUNDLE_KEY_NOTIFICATION, true);
        notifyIntent.putExtra(BUNDLE_KEY_NOTIFICATION_VERSION, TextUtils.isEmpty(version) ? "" : version);
        // Request code 1 with FLAG_CANCEL_CURRENT cancels the previous PendingIntent, so a tap
        // always delivers the newest extras.
        PendingIntent retContentIntent = PendingIntent.getActivity(context, 1, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(TextUtils.isEmpty(title) ? "" : title)
                .setContentText(TextUtils.isEmpty(des) ? "" : des)
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(0xFF2B4D62);

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        final Notification notification = builder.build();
        // FLAG_AUTO_CANCEL is set on the built object because the builder chain doesn't set
        // auto-cancel.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // contentIntent is assigned directly after build() rather than through the builder.
        notification.contentIntent = retContentIntent;
        // Send the notification.
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // After posting, the shown version is recorded so checkAndShowNotification won't show it
        // again, and the message relation is saved for later cancellation.
        notifManager.notify(NOTIFICATION_ID_REMIND_MESSAGE, notification);

        // 记录显示的版本
        PreferenceStore.setString("key_notification_show_version", TextUtils.isEmpty(version) ? "" : version);

        // 记录推送关系
        saveRelateMsgNotify(NOTIFICATION_ID_REMIND_MESSAGE, action, data);

        //report
        int displayVersion = 0;
        // The version string becomes the report's notice id. For example, "12" gives 12, while a
        // null or non-numeric version such as "v2" throws NumberFormatException and leaves 0.
        try {
            displayVersion = Integer.valueOf(version);
        } catch (NumberFormatException nfe) {
        }

        // Reports a display only when NewNotificationManager.areNotificationsEnabled returns true.
        // The preference writes above happen either way.
        if (NewNotificationManager.areNotificationsEnabled(context)) {
            reportShow(action, displayVersion);
        }
    }

    /**
     * Maps an action code to the report's byte id. The mapping is not in action order: for
     * example, action 7 gives 9, 12 gives 25, and 27 gives 19. Actions with no case, including 0,
     * report 0.
     */
    private static void reportShow(int notifyAction, int noticeId) {
        NotificationReport report = new NotificationReport();
        byte notifyId = 0;
        switch (notifyAction) {
            case NOTIFY_ACTION_MESSAGE:
                notifyId = 3;
                break;

            case NOTIFY_ACTION_JUMP_WEB:
                notifyId = 4;
                break;

            case NOTIFY_ACTION_JUMP_HOME:
                notifyId = 5;
                break;

            case NOTIFY_ACTION_JUMP_MUSIC_LIST:
                notifyId = 6;
                break;

            case NOTIFY_ACTION_JUMP_HALL:
                notifyId = 7;
                break;

            case NOTIFY_ACTION_JUMP_SETTING:
                notifyId = 8;
                break;

            case NOTIFY_ACTION_JUMP_RANK_LIST:
                notifyId = 9;
                break;

            case NOTIFY_ACTION_OPEN_LIFE_DIALOG:
                notifyId = 10;
                break;

            case NOTIFY_ACTION_OPEN_COIN_DIALOG:
                notifyId = 11;
                break;

            case NOTIFY_ACTION_OPEN_DIAMOND_DIALOG:
                notifyId = 12;
                break;

            case NOTIFY_ACTION_OPEN_XMAS_MAP:
                notifyId = 17;
                break;

            case NOTIFY_ACTION_JUMP_GAME_HALL:
                notifyId = 26;
                break;

            case NOTIFY_ACTION_OPEN_ACTIVITY_MAP:
                notifyId = 25;
                break;

            case NOTIFY_ACTION_GOTO_CD_COLLECTION:
                notifyId = 30;
                break;

            case NOTIFY_ACTION_PUZZLE_GAME:
                notifyId = 28;
                break;

            case NOTIFY_ACTION_LUCKY_BAG_ACTIVITY:
                notifyId = 29;
                break;

            case NOTIFY_ACTION_SALE_ALBUM:
                notifyId = 31;
                break;

            case NOTTFY_ACTION_XMAS_DECORATION:
                notifyId = 32;
                break;

            case NOTIFY_ACTION_JUMP_FAV:
                notifyId = 27;
                break;

            case NOTIFY_ACTION_NEW_YEAR_ACTIVITY:
                notifyId = 19;
                break;
        }

        // noticeId is the numeric version computed in showNotification.
        report.report((byte) 2, notifyId, (byte) 1, noticeId, 1);
    }

    /**
     * Cancels by id through the system NotificationManager. clearMessageNotify passes the id
     * stored in the relation string.
     */
    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notificationId);
    }

    /**
     * Uses GameApp.mContext instead of a caller context. The title and text are fixed, with
     * BigTextStyle so the full text shows when expanded, plus the default notification sound.
     */
    public static void showGetWeekRaceDiamondNotification(String extData) {
        Context context = GameApp.mContext;
        Intent intent = new Intent(context, AppActivity.class);
        intent.putExtra(NotificationUtil.BUNDLE_KEY_WEEK_RACE, true);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(0xFF2B4D62)
                .setContentTitle("领取奖励")
                .setContentText("班级竞赛赛季已结束，现在领取钻石奖")
                .setStyle(new NotificationCompat.BigTextStyle().bigText("班级竞赛赛季已结束，现在领取钻石奖"))
                .setAutoCancel(true)
                .setSound(soundUri);

        // Request code 0, unlike the 1 used in showNotification, keeps this PendingIntent separate
        // even though both target AppActivity. FLAG_UPDATE_CURRENT keeps the existing one and
        // updates its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts under id 5004, separate from the cloud notification's 5001, so both can be visible
        // at once.
        manager.notify(NOTIFICATION_ID_GET_WEEK_RACE_DIAMOND_MESSAGE, builder.build());
    }

}
