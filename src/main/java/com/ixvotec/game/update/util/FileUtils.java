package com.ixvotec.game.update.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ixvotec.game.update.model.UpdateInfo;

import java.io.File;
import java.util.Locale;

/**
 * Files of the update package: "update_<newVerCode>.apk" in the app's update folder, written as
 * "<name>.tmp" while it downloads.
 */
public class FileUtils {
	private static final String UPDATE_DIR = "update";
	private static final String TEMP_SUFFIX = ".tmp";

	private static File getUpdateDir(Context context) {
		File dir = context.getExternalFilesDir(UPDATE_DIR);
		if (dir == null) {
			dir = new File(context.getFilesDir(), UPDATE_DIR);
		}
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir;
	}

	public static boolean isApkExist(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		return file.isFile() && file.length() > 0;
	}

	/**
	 * @param temp true for the file being downloaded, false for the finished package.
	 * @return "" when there is no place to store the package.
	 */
	public static String getApkPath(Context context, UpdateInfo info, boolean temp) {
		File dir = getUpdateDir(context);
		if (dir == null || info == null) {
			return "";
		}
		String name = "update_" + info.newVerCode + ".apk";
		return new File(dir, temp ? name + TEMP_SUFFIX : name).getAbsolutePath();
	}

	public static void deleteLoaclUpdate(Context context) {
		File dir = getUpdateDir(context);
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			f.delete();
		}
	}

	public static boolean renameTempFile(Context context, UpdateInfo info) {
		String tempPath = getApkPath(context, info, true);
		String apkPath = getApkPath(context, info, false);
		if (TextUtils.isEmpty(tempPath)) {
			return false;
		}
		File target = new File(apkPath);
		if (target.exists()) {
			target.delete();
		}
		return new File(tempPath).renameTo(target);
	}

	public static String bytes2kb(long bytes) {
		if (bytes >= 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", bytes / (1024f * 1024f));
		}
		return String.format(Locale.US, "%.2fKB", bytes / 1024f);
	}

	public static String getMIMEType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
		if ("apk".equals(ext)) {
			return "application/vnd.android.package-archive";
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return type == null ? "*/*" : type;
	}
}
