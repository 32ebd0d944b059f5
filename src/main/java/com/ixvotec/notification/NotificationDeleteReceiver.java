package com.ixvotec.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.config.GameRecords;

/**
 * Receives the delete intent of a shown local notification (the user swiped it away), records
 * the removal and tells the game.
 */
public class NotificationDeleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        int notifyId = intent.getIntExtra(":notification_id", -1);
        String extraData = intent.getStringExtra(":extra_data");
        if (notifyId < 0)
            return;
        Log.d("mys", "notification " + notifyId + " removed");
        GameRecords.setNotificationRemoveRecord(notifyId, extraData);
        NativeUtil.onNotificationRemoved(notifyId, System.currentTimeMillis(), extraData);
    }
}
