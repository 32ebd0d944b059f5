/*
 * Resolves where cached icon pictures live: an iconcache folder under the app's internal cache
 * directory, created on demand, and a path under the files directory built by AppFileManager.
 */
package com.ixvotec.util;

import android.content.Context;

import com.ixvotec.storage.file.AppFileManager;
import com.ixvotec.tile2.GameApp;

import java.io.File;

public class PictureCacheUtil {

    private static final String AD_NO_MEDIA_FILE_NAME = ".nomedia";

	/**
     * * 确保图片缓存目录（例如：packagePath/cache/iconcache/）存在，并返回其上级的缓存目录
     *
     * @return
     */
    public static File getPictureCacheDir() {
        Context context = GameApp.mContext;

        File externalFileDir = context.getCacheDir();
        if (externalFileDir == null)
            return null;

        // A failed mkdirs is ignored. The cache directory itself, not iconcache, is returned
        // either way.
        File pictureDir = new File(externalFileDir.getAbsolutePath() + "/iconcache/");
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }

        return externalFileDir;
    }
    
    /**
     * 获取ad根目录路径（例如：/packagePath/files/iconcache/.nomedia）
     *
     * @return
     */
    public static String getPictureParentDir() {
        // AppFileManager builds the path from the iconcache folder and the .nomedia name, which
        // tells media scanners to skip that folder.
        String adRootDirPath = AppFileManager.openFileInFilesDir("/iconcache/", AD_NO_MEDIA_FILE_NAME);
        return adRootDirPath;
    }


}
