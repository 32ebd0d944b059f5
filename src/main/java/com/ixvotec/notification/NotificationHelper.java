/*
 * Schedules, shows, reports and clears the game's local notifications through one lazily created
 * helper from getInstance. scheduleNotification sets an exact alarm whose PendingIntent starts
 * ReportService with the show command, and handleIntent dispatches that command and others to
 * NativeUtil or to clearNotification. showNotification may load a large icon through the Volley
 * image loader before buildNotification turns the extra-data JSON into tap and delete intents,
 * sound, channel and icons. postNotification posts the result, reports it through
 * NativeUtil.onNotificationShow when the app op allows, and on API 19+ calls
 * NativeUtil.scheduleNotification for the next round. Clearing uses a second alarm that sends
 * ReportService the clear command.
 */
package com.ixvotec.notification;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.R;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tile2.ui.ReportService;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.ChannelFlavor;
import com.ixvotec.util.ShareHelper;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.thread.BackgroundThread;

import com.norvivia.MyVolley;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification manager
 * Singleton
 */
public class NotificationHelper {

    // 新歌上线通知
    public static final int NOTIFICATION_NEW_SONG = 2000;
    // 定时活动通知
    public static final int NOTIFICATION_TIMED_ACTIVITY = 2001;
    // 特殊节点新歌上线通知
    public static final int NOTIFICATION_SPECIAL_SONG = 2002;

    // 新歌上线弹窗
    public static final int ACTION_SHOW_NEW_SONG_ARRIVAL_DIALOG = 20;
    // 定时活动通知弹窗
    public static final int ACTION_SHOW_TIMED_ACTIVITY_DIALOG = 21;
    // 特殊节点新歌上线通知弹窗
    public static final int ACTION_SHOW_SPECIAL_SONG_DIALOG = 22;

    /**
     * Keys of the extra-data JSON read while building and posting; the id, title, content and
     * extra-data keys also name the Intent extras of the scheduled show command.
     */
    public static final String EXTRA_ENABLE_BIG_PICTURE = "enable_notification_big_picture";
    public static final String EXTRA_TEXT_ID = "notification_text_id";
    public static final String EXTRA_CLOUD_TEXT_ID = "notification_cloud_text_id";
    public static final String EXTRA_NOTIFICATION_ACTION = "notification_action";
    public static final String EXTRA_NOTIFICATION_EXTRA_DATA = "notification_extra_data";
    public static final String EXTRA_NOTIFICATION_ICON = "notification_icon";
    public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
    public static final String EXTRA_NOTIFICATION_CONTENT = "notification_content";
    public static final String EXTRA_NOTIFICATION_SOUND = "notification_sound";
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";

    /**
     * Value of the command_start_report extra that handleIntent maps to showing a notification;
     * set by createShowNotificationIntent.
     */
    public static final String COMMAND_SHOW_NOTIFICATION = "command_show_notification";


    /**
     * Id of the shared default channel; per-sound channels append an underscore and the sound
     * name, e.g. sound chime gives game_notification_chime.
     */
    public static final String CHANNEL_ID = "game_notification";

    /**
     * Created on first getInstance call under the class lock and never reset.
     */
    private static NotificationHelper instance;

    /**
     * From API 26 a notification shows only on a channel; the app's notifications share this one.
     */
    public static String ensureChannel(Context context) {
        // Below API 26 nothing is created, yet the id is still returned so the builder can take it
        // on every version. Creation runs only when the channel is absent, so repeat calls do not
        // recreate or alter an existing channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return CHANNEL_ID;
    }

    /**
     * Private so instances come only from getInstance.
     */
    private NotificationHelper() {

    }

    /**
     * Called only from buildNotification on API 26+, where the channel's sound is the one played
     * and is fixed once the channel exists, so each distinct sound needs its own channel. The id
     * is CHANNEL_ID, an underscore and the sound name; an existing channel with that id is reused
     * as is.
     */
    private static String ensureSoundChannel(Context context, String sound, Uri soundUri) {
        String channelId = CHANNEL_ID + "_" + sound;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(soundUri, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            manager.createNotificationChannel(channel);
        }
        return channelId;
    }

    /**
     * Maps the extra-data JSON to the reporting keys, with notify_img_style 2 when the raw
     * big-picture flag is true and 1 otherwise; unlike isBigPictureEnabled, no id, MCC or test
     * check is applied. Example: {"notification_cloud_text_id":5} gives
     * {"notify_cloud_id":5,"notify_text_id":0,"notify_img_style":1}. Any exception, such as
     * unparsable input, leaves the keys put so far, so unparsable input yields {}.
     */
    public String convertNotificationExtraData(String sourceExtraData) {
        JSONObject data = new JSONObject();
        try {
            JSONObject extraData = new JSONObject(sourceExtraData);
            data.put("notify_cloud_id", extraData.optInt(EXTRA_CLOUD_TEXT_ID));
            data.put("notify_text_id", extraData.optInt(EXTRA_TEXT_ID));
            data.put("notify_img_style", (extraData.optBoolean(EXTRA_ENABLE_BIG_PICTURE) ? 2 : 1));
        } catch (Exception e) {
        }
        return data.toString();
    }

    /**
     * Reads the OP_POST_NOTIFICATION app op through reflection, since checkOpNoThrow and that
     * constant are hidden members of AppOpsManager. Below API 19, where AppOpsManager does not
     * exist, and whenever any reflective step fails, it answers true.
     */
    public static boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT < 19)
            return true;

        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class<?> appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());

            // Parameters are op code, uid and package name.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);

            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; ignored, errored and default modes all give
            // false.
            return ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException
                | IllegalAccessException | RuntimeException e) {

        }
        return true;
    }

    /**
     * synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Builds the reporting payload for the two cloud-texted kinds; any other id, or a JSON error
     * in the cloud text, returns null. For NOTIFICATION_NEW_SONG the whole cloud text also goes to
     * isBigPictureEnabled, so style 2 needs that check to pass. Example: cloud text {"id":7} gives
     * notify_cloud_id 7; with no cloud text the result is
     * {"notify_cloud_id":0,"notify_img_style":1}.
     */
    public JSONObject getNotificationExtraData(int notifyId) {
        
        JSONObject data = new JSONObject();
        
        if (notifyId == NOTIFICATION_NEW_SONG) { //New Song Arrival Notification

            // 获取云控通知文案
            String jsonText = CloudConfigManager.getInstance().getStringValue(2, "section_notification_text", "cloud_tnewsongarrive_text", null);
            Log.d("mys", "cloudText  = " + jsonText);
            try {


                int content_id = 0;
                boolean enable_big_picture = false;
                // Empty or absent cloud text keeps id 0 and big picture off instead of failing to
                // parse.
                if (!TextUtils.isEmpty(jsonText)) {
                    enable_big_picture = isBigPictureEnabled(notifyId, jsonText);
                    JSONObject textObject = new JSONObject(jsonText);
                    content_id = textObject.optInt("id", 0);
                    Log.d("mys", "cloudTextId  = " + content_id);
                }
                data.put("notify_cloud_id", content_id);
                data.put("notify_img_style", (enable_big_picture ? 2 : 1));
                return data;
            } catch (JSONException e) {
                Log.d("mys", e.toString());
            }

        } else if (notifyId == NOTIFICATION_TIMED_ACTIVITY) {

            // 定时活动通知

            String jsonText = CloudConfigManager.getInstance().getStringValue(2, "section_notification_text", "cloud_timedactivity_text", null);
            // The timed-activity payload carries only the cloud id, with no image style key.
            try {

                int content_id = 0;
                if (!TextUtils.isEmpty(jsonText)) {
                    JSONObject textObject = new JSONObject(jsonText);
                    content_id = textObject.optInt("id", 0);
                }
                data.put("notify_cloud_id", content_id);
                return data;
            } catch (JSONException e) {
            }

        }

        return null;
    }

    /**
     * extraData is parsed once for the icon URL; if it is not JSON or has no notification_icon,
     * the notification is built and posted at once without a large icon. Otherwise posting happens
     * later in the image loader callback. notifyData is the parsed object, or null on a parse
     * error, and postNotification adds the reporting keys to it in place.
     */
    public void showNotification(int notifyId, String title, String content, String extraData) {

        String iconUrl = null;
        final String data = extraData;
        JSONObject parsedData = null;
        try {
            parsedData = new JSONObject(extraData);
            iconUrl = parsedData.optString(EXTRA_NOTIFICATION_ICON);
        } catch (JSONException e) {

        }
        final JSONObject notifyData = parsedData;

        if (TextUtils.isEmpty(iconUrl)) {
            Notification notification = buildNotification(notifyId, title, content, data, null);
            if (notification != null) {
                postNotification(notifyId, notification, notifyData);
            }

        } else {
            Log.d("mys", "notification " + notifyId + " icon url = " + iconUrl);

            // On a load failure the notification is still posted, without a large icon.
            MyVolley.getInstance().getImageLoader().get(iconUrl, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.d("mys", "notification " + notifyId + " icon load failed");
                    Notification notification = buildNotification(notifyId, title, content, data, null);
                    if (notification != null) {
                        postNotification(notifyId, notification, notifyData);
                    }
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    // Volley's ImageLoader may call back first with isImmediate true and no bitmap
                    // while the download runs, then again when it finishes; that empty first call
                    // is skipped so one notification is posted. A later call posts even if the
                    // bitmap is null.
                    if (imageContainer.getBitmap() != null || !b) {
                        Log.d("mys", "notification " + notifyId + " icon load successfully");
                        Bitmap bitmap = imageContainer.getBitmap();
                        Notification notification = buildNotification(notifyId, title, content, data, bitmap);
                        if (notification != null) {
                            postNotification(notifyId, notification, notifyData);
                        }
                    }
                }
            });

        }
    }

    public void cancelNotificationSchedule(int notifyId) {
        // Cancels the show alarm. Alarm matching uses the request code and the Intent's filter
        // fields, not extras, so a PendingIntent built with empty strings matches the one
        // scheduleNotification set for the same id; because FLAG_UPDATE_CURRENT is used, building
        // it also replaces the stored extras with those empty strings.
        Log.d("mys", "cancelNotificationSchedule " + notifyId);

        AlarmManager alarmManager = (AlarmManager) GameApp.mContext
                .getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null)
            return;

        PendingIntent showIntent = createShowNotificationIntent(notifyId, "", "", "");
        alarmManager.cancel(showIntent);
    }

    /**
     * 设定通知显示时间
     */
    public void scheduleNotification(int notifyId, String title, String content, String extraData, String displayDate, int interval) {
        // displayDate must follow yyyy-MM-dd/HH:mm:ss and is read in the device's default time
        // zone. A parse failure, or an empty title or content, returns before anything is
        // cancelled, so an earlier schedule for the id stays in place.
        Log.d("mys", "android scheduleNotification " + notifyId + " at " + displayDate + ", interval = " + interval);
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss").parse(displayDate);
        } catch (ParseException e) {
            return;
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content))
            return;

        long timeStamp = date.getTime();

        AlarmManager alarmManager = (AlarmManager) GameApp.mContext
                .getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null)
            return;

        // Cancelled first so each id has at most one pending show alarm.
        cancelNotificationSchedule(notifyId);

        PendingIntent showIntent = createShowNotificationIntent(notifyId, title, content, extraData);

        try {
            // API 23+ uses an exact alarm that also fires in Doze, API 19–22 a plain exact alarm,
            // and older devices a repeating alarm every interval milliseconds. The exact variants
            // fire once, so later rounds rely on postNotification calling
            // NativeUtil.scheduleNotification.
            if (Build.VERSION.SDK_INT >= 23) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeStamp, showIntent);
            } else if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeStamp, showIntent);
            } else {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeStamp, interval, showIntent);
            }
            Log.d("mys", "android set notification " + notifyId + " schedule");
        } catch (Exception e) {
            // Any exception from the alarm service is only logged, and no alarm is left set for
            // the id.
            Log.d("mys", "scheduleNotification exception: " + e.toString());
        }


    }

    /**
     * 设定通知清除时间
     */
    public void scheduleClearNotification(int notifyId, String clearDate) {
        // Uses the same date pattern as scheduleNotification and returns silently on a parse
        // failure. The alarm starts ReportService with the clear command, which handleIntent maps
        // to clearNotification. Its request code is the hash of the id plus _clear, so it never
        // replaces the show alarm, while a newer clear schedule for the same id replaces the older
        // one.
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss").parse(clearDate);
        } catch (ParseException e) {
            return;
        }

        Context context = GameApp.mContext;
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        if (alarmManager == null)
            return;

        Intent intent = new Intent(context, ReportService.class);
        // These literal keys are the ones handleIntent reads.
        intent.putExtra("command_start_report", "command_clear_notification");
        intent.putExtra("notification_id", notifyId);

        PendingIntent clearIntent = PendingIntent.getService(context, (notifyId + "_clear").hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Log.d("mys", "set clear schedule of notification " + notifyId + " at " + date.toString());

        try {
            if (Build.VERSION.SDK_INT >= 23) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, date.getTime(), clearIntent);
            } else {
                if (Build.VERSION.SDK_INT >= 19) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, date.getTime(), clearIntent);
                } else {
                    // Before API 19 plain set is already exact.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), clearIntent);
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Removes a shown notification; the tag-less cancel matches the tag-less notify in
     * postNotification.
     */
    public void clearNotification(int notifyId) {
        Context context = GameApp.mContext;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return;

        notificationManager.cancel(notifyId);
    }

    public void handleIntent(Intent intent) {
        // notification_id defaults to -1, so an Intent without it fails every positive-id check
        // below.
        String command = intent.getStringExtra("command_start_report");
        final int notificationId = intent.getIntExtra("notification_id", -1);
        Log.d("mys", "NewNotificationManager handleIntent " + command);
        if (TextUtils.equals(command, "command_schedule_notification")) {
            if (notificationId > 0) {
                // Single-id scheduling is handed to BackgroundThread, while scheduleNotifications
                // below runs on the Cocos2d-x GL thread; exceptions from either are swallowed.
                BackgroundThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NativeUtil.scheduleNotification(notificationId);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        } else if (TextUtils.equals(command, "command_schedule_all_notifications")) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        NativeUtil.scheduleNotifications();
                    } catch (Exception e) {

                    }
                }
            });
        } else if (TextUtils.equals(command, "command_clear_notification")) {

            if (notificationId > 0) {
                // Clearing runs on the calling thread.
                clearNotification(notificationId);

            }
        } else if (TextUtils.equals(command, COMMAND_SHOW_NOTIFICATION)) { // Handle Notification Show Schedule

            // Title, content and extra data are the extras set by createShowNotificationIntent and
            // reach NativeUtil.showNotificationNative unchanged, on the calling thread.
            if (notificationId > 0) {
                Log.d("mys", "android show notification " + notificationId);
                NativeUtil.showNotificationNative(notificationId,
                        intent.getStringExtra(EXTRA_NOTIFICATION_TITLE),
                        intent.getStringExtra(EXTRA_NOTIFICATION_CONTENT),
                        intent.getStringExtra(EXTRA_NOTIFICATION_EXTRA_DATA));

            }
        }

    } // handleIntent


    /**
     * Returns null for a negative id or when both title and content are empty; if only one is
     * empty it shows as blank text. Cloud text id, action and text id default to 0 when missing or
     * when extraData is not JSON. Tapping opens AppActivity with these values as extras;
     * dismissing broadcasts the id and the converted reporting JSON to NotificationDeleteReceiver.
     */
    private Notification buildNotification(int notifyId, String title, String content, String extraData, Bitmap iconBitmap) {

        if (notifyId < 0)
            return null;

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            return null;
        }

        boolean enableBigPicture = isBigPictureEnabled(notifyId, extraData);

        int cloudTextId = 0;
        int textId = 0;
        int action = 0;
        String sound = "";
        try {
            JSONObject notifyData = new JSONObject(extraData);
            cloudTextId = notifyData.optInt(EXTRA_CLOUD_TEXT_ID);
            action = notifyData.optInt(EXTRA_NOTIFICATION_ACTION);
            textId = notifyData.optInt(EXTRA_TEXT_ID, 0);
            sound = notifyData.optString(EXTRA_NOTIFICATION_SOUND);
        } catch (JSONException e) {

        }

        Context context = GameApp.mContext;

        Intent contentIntent = new Intent(context, AppActivity.class);
        contentIntent.putExtra("notify_action", action);
        contentIntent.putExtra("notification", true);
        contentIntent.putExtra("notify_data", extraData);
        contentIntent.putExtra("notify_cloud_id", cloudTextId);
        contentIntent.putExtra("notify_img_style", (enableBigPicture ? 2 : 1));
        contentIntent.putExtra("notify_text_id", textId);

        Intent deleteIntent = new Intent(context, NotificationDeleteReceiver.class);
        deleteIntent.putExtra(":notification_id", notifyId);
        deleteIntent.putExtra(":extra_data",
                convertNotificationExtraData(extraData));
        // The request code is the new Intent's hashCode, so each build normally gets its own
        // delete PendingIntent and extras are not shared between notifications.
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, deleteIntent.hashCode(),
                deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The tap request code is fixed per id, e.g. the hash of notification_2000_action for the
        // new-song id, and FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for that id
        // before the new extras are stored.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, ("notification_" + notifyId + "_action").hashCode(),
                contentIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ensureChannel(context))
                .setContentTitle(TextUtils.isEmpty(title) ? "" : title)
                .setContentText(TextUtils.isEmpty(content) ? "" : content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deletePendingIntent);

        // The sound is a raw resource name resolved at runtime; an unknown name gives 0 and the
        // notification keeps the default channel's sound. On API 26+ the builder's sound is not
        // used, so the notification moves to a channel that carries it.
        if (!TextUtils.isEmpty(sound)) {
            int rawId = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
            if (rawId > 0) {
                Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/"
                        + rawId);
                builder.setSound(soundUri);
                if (Build.VERSION.SDK_INT >= 26) {
                    builder.setChannelId(ensureSoundChannel(context, sound, soundUri));
                }
            }
        }

        // When ChannelFlavor.isGpFlavor() is true a separate small icon and an accent colour are
        // used.
        if (ChannelFlavor.isGpFlavor()) {
            builder.setSmallIcon(R.mipmap.notification_icon)
                    .setColor(0xff2b4d62);
        } else {
            builder.setSmallIcon(R.mipmap.icon);
        }

        if (iconBitmap != null) {
            // Set only when the image loader returned a bitmap.
            builder.setLargeIcon(iconBitmap);
        }

        return builder.build();
    }

    /**
     * The extraData flag (default true, and true when extraData is empty or not JSON) only permits
     * big picture; the result is true only for NOTIFICATION_NEW_SONG when NetworkUtil.getMCC gives
     * 234 or 255 and getABTestType returns 0. Example: id 2000, flag absent, MCC 234, test type 0
     * gives true; the same with MCC 310, or id 2001, gives false.
     */
    private boolean isBigPictureEnabled(int notifyId, String extraData) {
        boolean enabled = true;
        if (!TextUtils.isEmpty(extraData)) {
            try {
                JSONObject notifyData = new JSONObject(extraData);
                enabled = notifyData.optBoolean(EXTRA_ENABLE_BIG_PICTURE, true);
            } catch (JSONException e) {

            }
        }
        if (notifyId == NOTIFICATION_NEW_SONG && enabled) {
            String mcc = NetworkUtil.getMCC(GameApp.mContext);
            if ((TextUtils.equals(mcc, "234") || TextUtils.equals(mcc, "255"))
                    && ShareHelper.getABTestType() == 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Posting under notifyId replaces any notification already shown with that id.
     * NativeUtil.onNotificationShow is called only when areNotificationsEnabled allows, with text
     * null if notifyData is null. NativeUtil.scheduleNotification runs on API 19+ even when the
     * manager is absent or notifications are blocked.
     */
    private void postNotification(int notifyId, Notification notification, JSONObject notifyData) {
        if (notification == null)
            return;
        Context context = GameApp.mContext;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notifyId, notification);
            boolean notificationEnabled = areNotificationsEnabled(context);
            if (notificationEnabled) {
                String text = null;
                if (notifyData != null) try {
                    notifyData.put("notify_cloud_id",
                            notifyData.optInt(EXTRA_CLOUD_TEXT_ID));
                    notifyData.put("notify_text_id",
                            notifyData.optInt(EXTRA_TEXT_ID));
                    notifyData.put("notify_img_style",
                            (isBigPictureEnabled(notifyId, notifyData.toString()) ? 2 : 1));
                    text = notifyData.toString();
                } catch (JSONException e) {

                }
                NativeUtil.onNotificationShow(notifyId, text); //该通知显示出来
            } else {
                Log.d("mys", "notification " + notifyId + " is forbidden to show by system");
            }
        }
        if (Build.VERSION.SDK_INT >= 19) { //TODO:如果是小于4.4的就不需要设定下轮了吗？
            Log.d("mys", "Notification " + notifyId + " set next schedule");
            NativeUtil.scheduleNotification(notifyId); // 设定该通知下次的显示时间
        }
    }

    /**
     * 创建通知显示的Intent
     */
    private PendingIntent createShowNotificationIntent(int notifyId, String title, String content, String extraData) {
        // Builds the PendingIntent the show alarm fires: ReportService with
        // COMMAND_SHOW_NOTIFICATION and the notification fields as extras. The request code is the
        // hash of notification_ plus the id, the same on every call for that id, which keeps one
        // show alarm per id.
        Context context = GameApp.mContext;
        Intent intent = new Intent(context, ReportService.class);
        intent.putExtra("command_start_report", COMMAND_SHOW_NOTIFICATION);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notifyId);
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_NOTIFICATION_CONTENT, content);
        intent.putExtra(EXTRA_NOTIFICATION_EXTRA_DATA, extraData);
        return PendingIntent.getService(context, ("notification_" + notifyId).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}
