package com.ixvotec.storage.file;

import com.ixvotec.system.Env;
import com.ixvotec.tile2.GameApp;

import java.io.File;
import java.io.IOException;

/**
 * Folders of the app's own files: under the app's external files dir, or its internal files dir
 * when there is no external storage.
 */
public class AppFileManager {

    private static File getRoot() {
        return new File(Env.getExternalStorageDirectoryx(GameApp.mContext));
    }

    /**
     * Creates the folder (and, if given, an empty marker file such as ".nomedia" in it).
     *
     * @return the folder's path ending with a separator, or "" when it cannot be made.
     */
    public static String openFileInFilesDir(String folder, String fileName) {
        File dir = new File(getRoot(), folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        if (fileName != null && fileName.length() > 0) {
            File file = new File(dir, fileName);
            try {
                if (!file.exists()) file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * @return the folder of downloaded apps, ending with a separator.
     */
    public static String getDownLoadPath() {
        return openFileInFilesDir("download", null);
    }
}
