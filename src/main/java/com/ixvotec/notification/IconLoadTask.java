/*
 * Holds the notification values read from the cloud section plus an icon URL. When run, it starts
 * an image request whose IconLoadCallback later reads these fields to build the notification.
 */
package com.ixvotec.notification;

import android.content.Context;

import com.norvivia.MyVolley;

/**
 * 进行icon的加载
 */
final class IconLoadTask implements Runnable {

    final String imageUrl;
    final Context context;
    final int action;
    final String data;
    final String title;
    final String text;
    final String version;

    IconLoadTask(String imageUrl, Context context, int action, String data, String title, String text, String version) {
        this.imageUrl = imageUrl;
        this.context = context;
        this.action = action;
        this.data = data;
        this.title = title;
        this.text = text;
        this.version = version;
    }

    @Override
    public void run() {
        // Only starts the request; the notification is posted from the callback, either with the
        // bitmap or, on error, without one.
        MyVolley.getInstance().getImageLoader().get(imageUrl, new IconLoadCallback(this));
    }
}
