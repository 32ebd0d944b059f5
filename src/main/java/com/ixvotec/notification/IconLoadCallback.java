/*
 * Receives the result of an asynchronous icon fetch and turns it into the cloud notification held
 * by the task: without a large icon on error, or with the loaded bitmap once a response arrives.
 */
package com.ixvotec.notification;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * notification icon异步加载的回调
 */
class IconLoadCallback implements ImageLoader.ImageListener {

    final IconLoadTask task;

    IconLoadCallback(IconLoadTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d("Notification", "notification  icon load failed");
        NotificationHelper2.showNotification(task.context, task.action, task.data, task.title, task.text, task.version, null);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
        // An immediate response with no bitmap means the image is not cached yet, and Volley's
        // loader calls back again when the request finishes, so showing now would post a second
        // notification.
        if (container.getBitmap() == null && isImmediate) {
            // Do nothing, wait for the request to complete
        } else {
            Log.d("Notification", "notification  icon load successfully");
            Bitmap bitmap = container.getBitmap();
            NotificationHelper2.showNotification(task.context, task.action, task.data, task.title, task.text, task.version, bitmap);
        }

    }
}
