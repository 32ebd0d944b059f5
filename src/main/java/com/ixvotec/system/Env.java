package com.ixvotec.system;

import android.content.Context;

import java.io.File;

/**
 * Where the app writes its debug and log files.
 */
public class Env {

    /**
     * @return the app's external files dir, or its internal files dir when there is no external
     * storage.
     */
    public static String getExternalStorageDirectoryx(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
