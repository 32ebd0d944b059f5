/*
 * Collects native crash dumps and debug logs, zips them, and posts each zip body to an HTTP
 * endpoint whose query carries the zip's name. One shared CrashReporter, obtained through
 * getInstance, runs startTask: if Wi-Fi is active it uploads dumps on a background thread, and
 * either way it sets a broadcast alarm 30 minutes ahead. The dump path empties logDir except the
 * entry named after the version code and removes stale zips in crashDir. It then zips each file
 * named like name.dmp with its name.dmp.dog sidecar and deletes both only after a successful post.
 * The static debug path zips fixed log files on a new thread and reports 1 or 0 to native code,
 * and both paths share zip and HTTP helpers that swallow exceptions and report failure through
 * their return value.
 */
package com.ixvotec.crashreport;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.ixvotec.config.ConfigUtils;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.thread.BackgroundThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CrashReporter {

    /**
     * Holds 30 minutes in milliseconds (30 * 60 * 1000 = 1,800,000), which scheduleAlarm adds to
     * System.currentTimeMillis().
     */
    public static final int MIN_UPDATE_INTERVAL_SECOND = 30 * 60 * 1000;
    private AlarmManager alarmManager;
    /**
     * Rebuilt on every scheduleAlarm call; FLAG_UPDATE_CURRENT makes each call reuse the same
     * broadcast, so only one alarm stays pending.
     */
    private PendingIntent pendingIntent; // for broadcast
    private Context context;
    private String logDir;
    private String crashDir;
    /**
     * Turns a dump's modification time into 14 digits, year through second, in the default time
     * zone, for the zip name.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Zips the pending .dmp crash dumps together with their .dog files and uploads them.
     */
    private void uploadCrashDumps() {
        String version = NativeUtil.getVersionCode();
        // Everything in logDir is deleted except the entry whose name equals the current version
        // code.
        this.clearOldFiles(new File(logDir), version);
        File dirFile = new File(crashDir);
        // Zips left from an earlier run are cleared first, including one kept after a failed post.
        this.deleteZipFiles(dirFile);
        File[] files = dirFile.listFiles();
        String model = NativeUtil.getModel();
        // Hyphens separate the name fields, so they are stripped from device and brand.
        String device = NativeUtil.getDevice().replaceAll("-", "");
        String brand = NativeUtil.getBrand().replaceAll("-", "");
        int apiLevel = Build.VERSION.SDK_INT;
        String androidID = NativeUtil.getAndroidId();
        // A null id becomes empty so the name keeps the same number of fields.
        if (androidID == null) {
            androidID = "";
        }
        String language = PreferenceStore.getString("key_language_selected", "en");
        // For example version 120, model "Pixel 5", API 33, "en", id "abc", device "redfin", brand
        // "google" gives "120-Pixel5-33-en-abc-redfin-google-" once spaces are removed.
        StringBuilder builder = new StringBuilder(version);
        builder.append("-");
        builder.append(model);
        builder.append("-");
        builder.append(apiLevel);
        builder.append("-");
        builder.append(language);
        builder.append("-");
        builder.append(androidID);
        builder.append("-");
        builder.append(device);
        builder.append("-");
        builder.append(brand);
        builder.append("-");

        String prefix;
        try {
            prefix = builder.toString();
            prefix = prefix.replaceAll(" ", "");
            // Encoding keeps the name usable inside the upload URL, where postFile appends it
            // after "f=".
            prefix = URLEncoder.encode(prefix, "utf-8");
            // A null listing means crashDir is missing or unreadable, so the run ends without
            // uploading.
            if (files == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        for (File file : files) {
            String[] fs = file.getName().split("\\.");
            // Only two-part names ending in "dmp" pass; "a.dmp.dog" splits into three parts and is
            // skipped, so sidecars travel only inside their dump's zip.
            if (fs == null || fs.length != 2 || !fs[1].equals("dmp")) {
                continue;
            }
            String fileDate = this.dateFormat.format(new Date(file.lastModified()));
            // The name is prefix + 14-digit modification time + "-" + current millis + ".zip", and
            // the millis keep two dumps with the same second apart.
            File zipFile = new File(dirFile.getAbsolutePath(), prefix + fileDate + "-" + System.currentTimeMillis() + ".zip");
            File tmp = new File(file.getAbsolutePath() + ".dog");
            // False means the dump could not be added, so nothing is posted and the dump stays for
            // a later run.
            boolean needUpload = this.packDump(file, tmp, zipFile);
            if (needUpload) {
                Log.d("main", "uploading " + prefix);
                long postBytes = postFile(zipFile, "https://dump.crashupload.example/dump?f=");
                if (postBytes <= 0) {
                    Log.d("main", "uploading " + prefix + " failed");
                    // The loop stops at the first failed post, leaving the remaining dumps for the
                    // next run; this zip is not deleted here and is removed later by
                    // deleteZipFiles.
                    break;
                }
                // The dump and its sidecar are removed only after the server accepted at least one
                // byte.
                file.delete();
                tmp.delete();
            }
            if (zipFile.exists()) {
                zipFile.delete();
            }
        }
    }

    /**
     * Uploads run only on Wi-Fi and are posted to BackgroundThread so the network work stays off
     * the caller's thread.
     */
    private void uploadWhenWifi() {
        if (NetworkUtil.isWiFiActive(context)) {
            Runnable thread = new Runnable() {
                @Override
                public void run() {
                    uploadCrashDumps();
                }
            };
            BackgroundThread.post(thread);
        }
    }

    private CrashReporter(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Returns an empty string, so setupConnection sends an empty User-Agent header.
     */
    private static String getUserAgent() {
        Context appContext = GameApp.mContext;
        return "";
    }

    private static CrashReporter sInstance;

    /**
     * The context from the first call is kept for the lifetime of the instance; later calls return
     * that instance and ignore their argument.
     */
    public static CrashReporter getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CrashReporter.class) {
                if (sInstance == null) {
                    sInstance = new CrashReporter(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The zip is written to the external storage folder from ConfigUtils, while the logs come from
     * the app's files directory.
     */
    public static void uploadDebugInfo(Context context, final String type, final String user, final String social) {
        final String dir = ConfigUtils.getExternalStorageDirectoryx(context) + File.separator;
        String filesDir = context.getFilesDir().getAbsolutePath();
        final String[] logFiles = {
                filesDir + File.separator + "logInfoFile.txt",
                filesDir + File.separator + "diamondlog.txt",
                filesDir + File.separator + "diamondlog.txt.bak",
                filesDir + File.separator + "oplog.txt",
                filesDir + File.separator + "oplog.txt.bak" };
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                CrashReporter.uploadDebugZip(dir, logFiles, type, user, social);
            }
        });
        t.start();
    }

    /**
     * The alarm is set whether or not an upload started.
     */
    public void startTask() {
        uploadWhenWifi();
        scheduleAlarm();
    }

    private void scheduleAlarm() {
        Intent intent = new Intent();
        String packageName = context.getPackageName();
        intent.setAction("tiles2_ccrash_delay_task_action");
        intent.setPackage(packageName);
        // The explicit action plus this package restricts the broadcast to receivers inside the
        // app.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int version = Build.VERSION.SDK_INT;
        // From API 23 the alarm may fire during Doze; from API 19 setExact keeps it from being
        // batched; older versions use set.
        if (version >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    (System.currentTimeMillis() + MIN_UPDATE_INTERVAL_SECOND), pendingIntent);
        } else if (version >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    (System.currentTimeMillis() + MIN_UPDATE_INTERVAL_SECOND), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    (System.currentTimeMillis() + MIN_UPDATE_INTERVAL_SECOND), pendingIntent);
        }
    }

    /**
     * Deletes every entry of dir except the one named excludeName, recursing into subdirectories.
     */
    private void clearOldFiles(File dir, String excludeName) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] subFiles = dir.listFiles();
        if (subFiles == null) {
            return;
        }
        for (File f : subFiles) {
            String fileName = f.getName();
            if (f == null || fileName.equals(excludeName)) {
                continue;
            }
            if (f.isDirectory()) {
                // Passing "" clears the whole subdirectory first, because File.delete only removes
                // empty directories.
                this.clearOldFiles(f, "");
            }
            f.delete();
        }
    }

    private void deleteZipFiles(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] subFiles = dir.listFiles();
        if (subFiles == null) {
            return;
        }
        for (File f : subFiles) {
            if (f == null) {
                continue;
            }
            String name = f.getName();
            String[] fs = name.split("\\.");
            // A name is deleted when its second dot-separated part is "zip", as with "x.zip".
            if (fs == null || fs.length <= 1 || !fs[1].equals("zip")) {
                continue;
            }
            f.delete();
        }
    }

    /**
     * Returns true if at least one existing file was added; paths that do not exist are skipped.
     */
    private static boolean zipFiles(String[] filePathes, File zipFile) {
        if (filePathes == null || filePathes.length <= 0 || zipFile == null) {
            return false;
        }
        ZipOutputStream out = null;
        boolean isZiped = false;
        try {
            zipFile.createNewFile();
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            for (String s : filePathes) {
                File f = new File(s);
                if (!f.exists()) {
                    continue;
                }
                // The call sits before || so each file is still added after an earlier success.
                isZiped = addFileToZip(f, out) || isZiped;
            }
            // The finally block closes the stream, writing the zip's central directory, before the
            // caller can read the file.
            return isZiped;
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception nouse) {

                }
            }
        }
        return false;
    }

    /**
     * Stores the file under its bare name with no directory, and returns true only if the whole
     * content was copied.
     */
    private static boolean addFileToZip(File srcFile, ZipOutputStream out) {
        // the entry is closed whenever it was opened, even if copying fails
        boolean isOpened = false;
        boolean isAdded = false;
        FileInputStream in = null;
        try {
            // If the file cannot be opened or the entry cannot be started, isOpened stays false
            // and nothing is copied.
            try {
                in = new FileInputStream(srcFile);
                ZipEntry entry = new ZipEntry(srcFile.getName());
                out.putNextEntry(entry);
                isOpened = true;
            } catch (Exception none) {
            }

            if (isOpened) {
                int len;
                byte[] buf = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1 at end of file.
                while ((len = in.read(buf, 0, buf.length)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
                isAdded = true;
            }
        } catch (Exception none) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception noUse) {

                }
            }
            // An opened entry is always closed, so the stream stays valid for the next entry.
            if (isOpened) {
                try {
                    out.closeEntry();
                } catch (Exception nouse) {

                }
            }
        }
        return isAdded;
    }

    private static void uploadDebugZip(String zipDir, String[] logFiles, String type, String user, String social) {
        String version = NativeUtil.getVersionCode();
        String model = NativeUtil.getModel();
        String device = NativeUtil.getDevice().replaceAll("-", "");
        String brand = NativeUtil.getBrand().replaceAll("-", "");
        // Empty type, user or social are replaced with fixed placeholders so no field is blank.
        if (user.length() == 0) {
            user = "unknownuser";
        }
        if (social.length() == 0) {
            social = "unknownsocal";
        }
        if (type.length() == 0) {
            type = "debugtype";
        }
        int apiLevel = Build.VERSION.SDK_INT;
        String androidID = NativeUtil.getAndroidId();
        if (androidID == null) {
            androidID = "";
        }
        String language = PreferenceStore.getString("key_language_selected", "en");
        StringBuilder builder = new StringBuilder(version);
        builder.append("-");
        builder.append(type);
        builder.append("-");
        builder.append(user);
        builder.append("-");
        builder.append(androidID);
        builder.append("-");
        builder.append(social);
        builder.append("-");
        builder.append(apiLevel);
        builder.append("-");
        builder.append(model);
        builder.append("-");
        builder.append(brand);
        builder.append("-");
        builder.append(language);
        builder.append("-");
        builder.append(System.currentTimeMillis());
        // The full file name, ending in ".zip", is built here; the trailing millis keep repeated
        // uploads distinct.
        builder.append(".zip");

        String prefix;
        try {
            prefix = builder.toString();
            prefix = prefix.replaceAll(" ", "");
            prefix = URLEncoder.encode(prefix, "utf-8");
        } catch (Exception e) {
            return;
        }

        File zipFile = new File(zipDir, prefix);
        // If none of the log files exists, no zip is posted and native code gets 0.
        boolean needUpload = CrashReporter.zipFiles(logFiles, zipFile);
        if (needUpload) {
            // The upload URL comes from a system property when set, otherwise from the default
            // given here.
            long postBytes = postFile(zipFile, System.getProperty("ixvotec.debug.upload.url", "http://203.0.113.10/api/crash/upload?f="));
            if (postBytes > 0) {
                NativeUtil.onDebugInfoUploadRes(1); // success
            } else {
                NativeUtil.onDebugInfoUploadRes(0); // fail
            }
        } else {
            NativeUtil.onDebugInfoUploadRes(0); // fail
        }

        // The zip is removed whether or not the post succeeded.
        if (zipFile.exists()) {
            zipFile.delete();
        }
    }

    private boolean packDump(File dump, File dog, File zipFile) {
        if (dump == null || zipFile == null) {
            return true;
        }
        boolean isPacked = false;
        ZipOutputStream out = null;
        try {
            zipFile.createNewFile();
            out = new ZipOutputStream(new FileOutputStream(zipFile));

            // The dump itself must go in; without it the zip is not uploaded.
            isPacked = CrashReporter.addFileToZip(dump, out);
            if (!isPacked) {
                return false;
            }
            // The sidecar is optional, and a failure to add it does not stop the upload.
            if (dog.exists()) {
                CrashReporter.addFileToZip(dog, out);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception noUse) {
                }
            }
        }
    }

    /**
     * Both timeouts are 20 seconds, and the body is sent as raw bytes.
     */
    private static void setupConnection(HttpURLConnection connect, String method) throws ProtocolException {
        connect.setConnectTimeout(20000);
        connect.setReadTimeout(20000);
        connect.setDoInput(true);
        connect.setDoOutput(true);
        connect.setUseCaches(false);
        connect.setRequestMethod(method);
        connect.setRequestProperty("accept", "*/*");
        connect.setRequestProperty("Connection", "Keep-Alive");
        connect.setRequestProperty("Content-Type", "binary/octet-stream");
        connect.setRequestProperty("Accept-Encoding", "gzip, deflate");
        connect.setRequestProperty("User-Agent", getUserAgent());

        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String language = locale.getLanguage();
        String fmt = "%s-%s,%s;q=0.8";
        // For locale en_US the header reads "en-US,en;q=0.8".
        connect.setRequestProperty("Accept-Language", String.format(fmt, language, country, language));
    }

    /**
     * Returns the number of body bytes sent, or -1 on any error; an empty file returns 0, which
     * callers also treat as failure.
     */
    private static long postFile(File file, String urlPrefix) {
        if (file == null) {
            return -1;
        }
        long bytes = 0;
        HttpURLConnection connect = null;
        OutputStream writer = null;
        BufferedReader reader = null;
        FileInputStream fis = null;
        try {
            // The file name becomes the value of the query parameter that ends urlPrefix.
            URL url = new URL(urlPrefix + file.getName());
            connect = (HttpURLConnection) url.openConnection();
            setupConnection(connect, "POST");
            StringBuilder sbr = new StringBuilder();
            fis = new FileInputStream(file);
            writer = connect.getOutputStream();
            byte[] buf = new byte[8192];
            int read;
            while ((read = fis.read(buf, 0, buf.length)) != -1) {
                writer.write(buf, 0, read);
                bytes += read;
            }
            writer.flush();

            // Reading the response completes the request; HttpURLConnection throws here for HTTP
            // error statuses, which turns into -1.
            reader = new BufferedReader(new InputStreamReader(connect.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                sbr.append(line);
            }
            return bytes;
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException noUse) {

            }

            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException noUse) {

            }

            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException noUse) {

            }

            if (connect != null) {
                connect.disconnect();
            }
        }
    }
}
