/*
 * Builds, shows, schedules and clears local Android notifications for the app, with
 * per-notification settings read from a JSON extra-data string. A scheduled notification goes
 * through an AlarmManager PendingIntent to ReportService, whose intent comes back into
 * handleIntent, which hands the show command to the native layer. Separately, the public
 * showNotification loads an optional large icon, builds the Notification and posts it, then
 * reports the show to native code and, on KitKat and later, asks native code to schedule the next
 * occurrence. Every system service comes from the shared GameApp.mContext, and the class is used
 * as a lazily created singleton.
 */
package com.ixvotec.notification;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tile2.ui.ReportService;
import com.ixvotec.tiles2.R;
import com.ixvotec.util.ChannelFlavor;
import com.ixvotec.util.Helper;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.thread.BackgroundThread;
import com.norvivia.MyVolley;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * manage local notifications
 */

public class NewNotificationManager {

    /**
     * Value matches the literal command string that buildNotificationSchedulePendingIntent puts
     * under command_start_report and that handleIntent checks for.
     */
    public static final String COMMAND_SHOW_NOTIFICATION = "command_show_notification";

    /**
     * Intent extra keys; the cloud text, action, text, sound, icon and big-picture keys are also
     * read as fields of the extra-data JSON.
     */
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
    public static final String EXTRA_NOTIFICATION_CONTENT = "notification_content";
    public static final String EXTRA_NOTIFICATION_EXTRA_DATA = "notification_extra_data";
    public static final String EXTRA_NOTIFICATION_ICON = "notification_icon";
    public static final String EXTRA_NOTIFICATION_SOUND = "notification_sound";
    public static final String EXTRA_CLOUD_TEXT_ID = "notification_cloud_text_id";
    public static final String EXTRA_NOTIFICATION_ACTION = "notification_action";
    public static final String EXTRA_TEXT_ID = "notification_text_id";
    public static final String EXTRA_ENABLE_BIG_PICTURE = "enable_notification_big_picture";

    /**
     * Method and field names looked up by reflection on AppOpsManager in areNotificationsEnabled.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public static final int ACTION_SHOW_NEW_SONG_ARRIVAL_DIALOG = 20;
    public static final int ACTION_SHOW_TIMED_ACTIVITY_DIALOG = 21;
    public static final int ACTION_SHOW_SPECIAL_SONG_DIALOG = 22;

    /**
     * Notification ids; only NOTIFICATION_NEW_SONG can get the big-picture style, and
     * getNotificationExtraData handles only the first two.
     */
    public static final int NOTIFICATION_NEW_SONG = 2000;
    public static final int NOTIFICATION_TIMED_ACTIVITY = 2001;
    public static final int NOTIFICATION_SPECIAL_SONG = 2002;

    /**
     * singleton
     */
    private static NewNotificationManager sInstance;

    private NewNotificationManager() {
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the instance itself holds
     * no state.
     */
    public static synchronized NewNotificationManager getInstance() {
        if (sInstance == null) {
            sInstance = new NewNotificationManager();
        }
        return sInstance;
    }

    /**
     * Returns null for a negative id or when both title and content are empty; one of them is
     * enough, and the empty one is shown as an empty string. Unparseable extra data leaves action,
     * cloud text id and text id at 0 and no sound.
     */
    private Notification buildNotificationModel(final int notificationId, String title, String content, String extraData,
                                                Bitmap largeBitmap) {
        if (notificationId < 0) {
            return null;
        }
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            return null;
        }

        int action = 0;
        int cloudTextId = 0;
        int textId = 0;
        String sound = "";

        try {
            JSONObject jsonObject = new JSONObject(extraData);
            cloudTextId = jsonObject.optInt(EXTRA_CLOUD_TEXT_ID);
            action = jsonObject.optInt(EXTRA_NOTIFICATION_ACTION);
            textId = jsonObject.optInt(EXTRA_TEXT_ID, 0);
            sound = jsonObject.optString(EXTRA_NOTIFICATION_SOUND);
        } catch (JSONException e) {
            /**/
        }

        Context context = GameApp.mContext;
        // Extras for the tap target, AppActivity; notify_img_style is 2 when the big-picture check
        // passes, else 1.
        Intent intent = new Intent(context, AppActivity.class);
        intent.putExtra("notify_action", action);
        intent.putExtra("notification", true);
        intent.putExtra("notify_data", extraData);
        intent.putExtra("notify_cloud_id", cloudTextId);
        intent.putExtra("notify_img_style", enableNotificationBigPicutreStyle(notificationId, extraData) ? 2 : 1);
        intent.putExtra("notify_text_id", textId);

        // Broadcast fired when the user dismisses the notification, carrying the id and the
        // reduced JSON from convertNotificationExtraData.
        Intent deleteIntent = new Intent(context, NotificationDeleteReceiver.class);
        deleteIntent.putExtra(":notification_id", notificationId);
        deleteIntent.putExtra(":extra_data", convertNotificationExtraData(extraData));
        PendingIntent delIntent = PendingIntent.getBroadcast(context, deleteIntent.hashCode(),
                deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The request code is derived from the id, so each id has its own tap PendingIntent;
        // FLAG_CANCEL_CURRENT drops the previous one for that id so the new extras are used.
        int id = ("notification_" + notificationId + "_action").hashCode();
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(TextUtils.isEmpty(title) ? "" : title)
                .setContentText(TextUtils.isEmpty(content) ? "" : content)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setDeleteIntent(delIntent);

        // The sound field names a raw resource; getIdentifier returns 0 when no such resource
        // exists, and then no custom sound is set.
        if (!TextUtils.isEmpty(sound)) {
            int soundId = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
            if (soundId > 0) {
                Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId);
                builder.setSound(soundUri);
            }
        }
        // The Play flavor uses a dedicated small icon with an accent color; other flavors use the
        // app logo.
        if (ChannelFlavor.isGpFlavor()) {
            builder.setSmallIcon(R.drawable.notification_icon).setColor(0xFF2B4D62);
        } else {
            builder.setSmallIcon(R.drawable.app_logo);
        }

        if (largeBitmap != null) {
            builder.setLargeIcon(largeBitmap);
        }
        return builder.build();
    }

    /**
     * True only for NOTIFICATION_NEW_SONG when the extra data allows it, the MCC equals one of two
     * values and the A/B test type is 0. The enable flag defaults to true when the data is empty,
     * unparseable or lacks the key; for example id 2001 always gives false.
     */
    private boolean enableNotificationBigPicutreStyle(final int notificationId, String extraData) {
        boolean allowUseBigPictureStyle = true;
        if (!TextUtils.isEmpty(extraData)) {
            try {
                JSONObject jsonObject = new JSONObject(extraData);
                allowUseBigPictureStyle = jsonObject.optBoolean(EXTRA_ENABLE_BIG_PICTURE, true);
            } catch (JSONException e) {
                /**/
            }
        }

        if (notificationId == NOTIFICATION_NEW_SONG && allowUseBigPictureStyle) {
            String mcc = NetworkUtil.getMCC(GameApp.mContext);
            if ((TextUtils.equals(mcc, "234") || TextUtils.equals(mcc, "255")) && Helper.getABTestType() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the icon URL from the extra data; without one, the notification is built and posted at
     * once, otherwise only after the icon request answers.
     */
    public void showNotification(final int notificationId, final String title, final String content,
                                 final String extraData) {
        String extra = extraData;
        String iconUrl = "";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(extraData);
            iconUrl = jsonObject.optString(NewNotificationManager.EXTRA_NOTIFICATION_ICON);
        } catch (JSONException e) {
            /**/
        }
        final JSONObject extraDataJsonObject = jsonObject;
        if (TextUtils.isEmpty(iconUrl)) {
            Notification notification = buildNotificationModel(notificationId, title, content, extra, null);
            if (notification != null) {
                showNotification(notificationId, notification, extraDataJsonObject);
            }
        } else {
            Log.d("mys", "notification " + notificationId + " icon url = " + iconUrl);
            // Volley's ImageLoader can call onResponse immediately with a null bitmap while the
            // request is still running, then again when it completes.
            MyVolley.getInstance().getImageLoader().get(iconUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // A null immediate response is ignored so that the later callback does the
                    // posting; a cached bitmap arrives immediately and is used directly.
                    if (response.getBitmap() == null) {
                        if (!isImmediate) {
                            Log.d("mys", "notification " + notificationId + " icon load successfully");
                            Bitmap bitmap = response.getBitmap();
                            Notification notification = buildNotificationModel(notificationId, title,
                                    content, extraData, bitmap);
                            if (notification != null) {
                                showNotification(notificationId, notification, extraDataJsonObject);
                            }
                        }
                    } else {
                        Log.d("mys", "notification " + notificationId + " icon load successfully");
                        Bitmap bitmap = response.getBitmap();
                        Notification notification = buildNotificationModel(notificationId, title,
                                content, extraData, bitmap);
                        if (notification != null) {
                            showNotification(notificationId, notification, extraDataJsonObject);
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("mys", "notification " + notificationId + " icon load failed");
                    Notification notification = buildNotificationModel(notificationId, title,
                            content, extraData, null);
                    if (notification != null) {
                        showNotification(notificationId, notification, extraDataJsonObject);
                    }
                }
            });
        }
    }

    /**
     * Posts the notification, then, only if the system allows this app's notifications, reports
     * the show to native code with the extra data enriched by notify_cloud_id, notify_text_id and
     * notify_img_style; the passed JSON object is modified in place. extraDataIn stays null when
     * there is no JSON or a put fails.
     */
    private void showNotification(final int notificationId, Notification notification,
                                  JSONObject extraDataJsonObject) {
        if (notification != null) {
            Context context = GameApp.mContext;
            android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(notificationId, notification);
                String extraDataIn = null;
                if (areNotificationsEnabled(context)) {
                    if (extraDataJsonObject != null) {
                        try {
                            extraDataJsonObject.put("notify_cloud_id",
                                    extraDataJsonObject.optInt(EXTRA_CLOUD_TEXT_ID));
                            extraDataJsonObject.put("notify_text_id",
                                    extraDataJsonObject.optInt(EXTRA_TEXT_ID));
                            extraDataJsonObject.put("notify_img_style", enableNotificationBigPicutreStyle(notificationId,
                                    extraDataJsonObject.toString()) ? 2 : 1);
                            extraDataIn = extraDataJsonObject.toString();
                        } catch (JSONException e) {
                            /**/
                        }
                    }
                    NativeUtil.onNotificationShow(notificationId, extraDataIn);
                } else {
                    Log.d("mys", "notification " + notificationId + " is forbidden to show by system");
                }
            }

            // On KitKat and later scheduleNotification sets a one-shot exact alarm, so native code
            // is asked for the next schedule after each show; older versions use a repeating
            // alarm. This step runs even when the system notification manager is unavailable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Log.d("mys", "Notification " + notificationId + " set next schedule");
                NativeUtil.scheduleNotification(notificationId);
            }
        }
    }

    /**
     * time must match yyyy-MM-dd/HH:mm:ss and is parsed in the default time zone; an unparseable
     * time, an empty title or an empty content ends the call without scheduling. Any earlier alarm
     * for the id is cancelled before the new one is set.
     */
    public void scheduleNotification(final int notificationId, String title, String content,
                                     String extraData, String time, int interval) {
        Log.d("mys", "android scheduleNotification " + notificationId + " at " + time +
                ", interval = " + interval);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss");
        long scheduleTime = 0;
        try {
            Date date = sdf.parse(time);
            scheduleTime = date.getTime();
        } catch (ParseException e) {
            return;
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }

        AlarmManager alarmManager = (AlarmManager)
                GameApp.mContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }

        cancelNotificationSchedule(notificationId);
        PendingIntent pendingIntent = buildNotificationSchedulePendingIntent(notificationId, title, content, extraData);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, scheduleTime, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, scheduleTime, pendingIntent);
            } else {
                // interval is used only on this pre-KitKat branch, as the repeat period in
                // milliseconds.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, scheduleTime, interval, pendingIntent);
            }
            Log.d("mys", "android set notification " + notificationId + " schedule");
        } catch (Exception e) {
            Log.d("mys", "scheduleNotification exception: " + e.toString());
        }
    }

    /**
     * Sets an alarm that sends ReportService the clear command for the id, which handleIntent
     * routes to clearNotification; an unparseable time skips it. The request code (id +
     * "_clear").hashCode() differs from the show alarm's, so the two alarms do not replace each
     * other.
     */
    public void scheduleClearNotification(final int notificationId, String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            return;
        }
        Context context = GameApp.mContext;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, ReportService.class);
        intent.putExtra("command_start_report", "command_clear_notification");
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);

        PendingIntent pendingIntent = PendingIntent.getService(context,
                (notificationId + "_clear").hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Log.d("mys", "set clear schedule of notification " + notificationId + " at " + date.toString());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
            }
        } catch (Exception e) {
            /**/
        }
    }

    public void clearNotification(int notificationId) {
        android.app.NotificationManager notificationManager = (android.app.NotificationManager)
                GameApp.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        notificationManager.cancel(notificationId);
    }

    /**
     * PendingIntent matching ignores extras, so one rebuilt with empty strings and the same
     * request code and target finds the scheduled alarm. FLAG_UPDATE_CURRENT also overwrites its
     * extras with the empty strings; scheduleNotification rebuilds it with the real values right
     * after this call.
     */
    public void cancelNotificationSchedule(int notificationId) {
        Log.d("mys", "cancelNotificationSchedule " + notificationId);
        AlarmManager alarmManager = (AlarmManager)
                GameApp.mContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        PendingIntent pendingIntent = buildNotificationSchedulePendingIntent(notificationId, "", "", "");
        alarmManager.cancel(pendingIntent);
    }

    /**
     * The request code is ("notification_" + id).hashCode(), giving one schedule slot per id; the
     * extras are what handleIntent reads back for the show command.
     */
    private PendingIntent buildNotificationSchedulePendingIntent(final int notificationId, String title,
                                                                 String content, String extraData) {
        Context context = GameApp.mContext;
        Intent intent = new Intent(context, ReportService.class);
        intent.putExtra("command_start_report", "command_show_notification");
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_NOTIFICATION_CONTENT, content);
        intent.putExtra(EXTRA_NOTIFICATION_EXTRA_DATA, extraData);
        return PendingIntent.getService(context, ("notification_" + notificationId).hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Dispatches on the command_start_report extra. The id defaults to -1 when missing, and every
     * handled command needs a positive id; unknown commands and command_schedule_all_notifications
     * do nothing.
     */
    public void handleIntent(Intent intent) {
        final String command = intent.getStringExtra("command_start_report");
        final int notificationId = intent.getIntExtra(NewNotificationManager.EXTRA_NOTIFICATION_ID, -1);

        Log.d("mys", "NewNotificationManager handleIntent " + command);
        if (TextUtils.equals(command, "command_schedule_notification")) {
            if (notificationId > 0) {
                // Native scheduling runs on the background thread, and any exception there is
                // swallowed.
                BackgroundThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NativeUtil.scheduleNotification(notificationId);
                        } catch (Exception e) {
                            /**/
                        }
                    }
                });
            }
        } else if (TextUtils.equals(command, "command_schedule_all_notifications")) {
            // nothing to do here
        } else if (TextUtils.equals(command, "command_clear_notification")) {
            if (notificationId > 0) {
                clearNotification(notificationId);
            }
        } else if (TextUtils.equals(command, "command_show_notification")) {
            if (notificationId > 0) {
                String title = intent.getStringExtra(EXTRA_NOTIFICATION_TITLE);
                String content = intent.getStringExtra(EXTRA_NOTIFICATION_CONTENT);
                String extraData = intent.getStringExtra(EXTRA_NOTIFICATION_EXTRA_DATA);
                Log.d("mys", "android show notification " + notificationId);
                // Display is left to the native layer rather than done here.
                NativeUtil.showNotificationNative(notificationId, title, content, extraData);
            }
        }
    }

    /**
     * Builds the report JSON for the two known ids from cloud config text, returning null for any
     * other id or when the cloud text is not valid JSON. For NOTIFICATION_NEW_SONG,
     * notify_cloud_id comes from the text's id field (0 if absent or the text is empty) and
     * notify_img_style from the big-picture check on the same text; NOTIFICATION_TIMED_ACTIVITY
     * gets only notify_cloud_id.
     */
    public JSONObject getNotificationExtraData(final int notificationId) {
        JSONObject extraData = new JSONObject();
        if (notificationId == NOTIFICATION_NEW_SONG) {
            String cloudText = CloudConfigManager.getInstance().getStringValue(
                    2,
                    "section_notification_text",
                    "cloud_tnewsongarrive_text",
                    null);
            Log.d("mys", "cloudText  = " + cloudText);
            int cloudTextId = 0;
            boolean enable = false;
            try {
                if (!TextUtils.isEmpty(cloudText)) {
                    enable = enableNotificationBigPicutreStyle(notificationId, cloudText);
                    JSONObject jsonObject = new JSONObject(cloudText);
                    cloudTextId = jsonObject.optInt("id", 0);
                    Log.d("mys", "cloudTextId  = " + cloudTextId);
                }
                extraData.put("notify_cloud_id", cloudTextId);
                extraData.put("notify_img_style", enable ? 2 : 1);

            } catch (JSONException e) {
                Log.d("mys", e.toString());
                return null;
            }
        } else if (notificationId == NOTIFICATION_TIMED_ACTIVITY) {
            String cloudText = CloudConfigManager.getInstance().getStringValue(
                    2,
                    "section_notification_text",
                    "cloud_timedactivity_text",
                    null);
            int cloudTextId = 0;
            try {
                if (!TextUtils.isEmpty(cloudText)) {
                    JSONObject jsonObject = new JSONObject(cloudText);
                    cloudTextId = jsonObject.optInt("id", 0);
                }
                extraData.put("notify_cloud_id", cloudTextId);
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
        return extraData;
    }

    /**
     * Always true below KitKat. Otherwise calls AppOpsManager.checkOpNoThrow through reflection
     * with the OP_POST_NOTIFICATION value, this app's uid and package, and returns whether the
     * result is MODE_ALLOWED.
     */
    public static boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException
                | IllegalAccessException | RuntimeException e) {
            // Any reflection failure counts as enabled, so showNotification still reports the
            // show.
            return true;
        }
    }

    /**
     * Reduces extra data to notify_cloud_id, notify_text_id and notify_img_style for the delete
     * broadcast. Here the style is 2 only when the enable flag is literally true, since optBoolean
     * defaults to false, with no id or MCC check; unparseable input gives an empty object string.
     */
    public String convertNotificationExtraData(String extraData) {
        JSONObject extra = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(extraData);
            extra.put("notify_cloud_id", jsonObject.optInt(EXTRA_CLOUD_TEXT_ID));
            extra.put("notify_text_id", jsonObject.optInt(EXTRA_TEXT_ID));
            extra.put("notify_img_style", jsonObject.optBoolean(EXTRA_ENABLE_BIG_PICTURE) ? 2 : 1);
        } catch (Exception e) {
            /**/
        }
        return extra.toString();
    }
}
