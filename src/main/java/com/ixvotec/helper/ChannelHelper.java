package com.ixvotec.helper;

import android.content.Context;
import android.os.Environment;

import com.ixvotec.game.update.util.DeviceUtils;

import java.io.File;

public class ChannelHelper {
    /**
     * The manifest meta-data channel_id, read and cached by the update utilities.
     */
    public static int getChannelId(Context context) {
        return DeviceUtils.getChannelId(context);
    }

    /**
     * The directory for debug files: the app's external files dir when external storage is
     * mounted, else its internal files dir.
     */
    public static String getExternalStorageDirectoryx(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                return dir.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
