package com.ixvotec.base.util;

import android.content.Context;

import com.ixvotec.notification.NotificationHelper;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Local notifications set by the promotion code, through the game's NotificationHelper alarms.
 */
public class NotifyUtil {

    /**
     * Schedules notification notificationId to show at repeatTime (ms since the epoch), then every
     * periodTime ms where the platform repeats alarms; action travels as the notification's action.
     * is_push false only cancels an earlier schedule of the same id.
     */
    public static void setNotify(Context context, boolean is_push, int notificationId, String title, String message, long repeatTime, long periodTime, String action) {
        NotificationHelper helper = NotificationHelper.getInstance();
        if (!is_push) {
            helper.cancelNotificationSchedule(notificationId);
            return;
        }
        String extraData = "";
        try {
            JSONObject data = new JSONObject();
            data.put(NotificationHelper.EXTRA_NOTIFICATION_ACTION, action);
            extraData = data.toString();
        } catch (Exception e) {
        }
        String displayDate = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss").format(new Date(repeatTime));
        helper.scheduleNotification(notificationId, title, message, extraData, displayDate, (int) periodTime);
    }

    public static void cancelNotify(Context context, int id) {
        NotificationHelper.getInstance().cancelNotificationSchedule(id);
    }
}
