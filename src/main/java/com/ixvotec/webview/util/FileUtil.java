package com.ixvotec.webview.util;

import android.net.Uri;
import android.text.TextUtils;

import com.ixvotec.storage.file.AppFileManager;

import java.io.File;

/**
 * Files of the pre-loaded H5 images.
 */
public class FileUtil {

    public static String openFileInFilesDir(String folder, String fileName) {
        return AppFileManager.openFileInFilesDir(folder, fileName);
    }

    /**
     * @return the last path segment of url, without its query, or "" when it has none.
     */
    public static String getUrlFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : new File(name).getName();
    }

    public static boolean isExistsUrlFile(String dir, String url) {
        String name = getUrlFileName(url);
        return !TextUtils.isEmpty(name) && new File(dir, name).isFile();
    }
}
