/*
 * Receives a broadcast and only posts a log line to BackgroundThread; neither the Context nor the
 * Intent is read.
 */
package com.ixvotec.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixvotec.util.thread.BackgroundThread;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                Log.d("mys", "NotificationReceiver checkAndShowNotification");
            }
        });

    }


}
