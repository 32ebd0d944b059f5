/*
 * Uploads native crash dumps and on-demand debug logs as zip files over HTTP. startTask runs one
 * crash pass and arms an alarm broadcast; DelayTaskReceiver then re-runs the pass and re-arms the
 * alarm every 30 minutes, so the cycle keeps itself going. Each pass runs on a background thread
 * only while Wi-Fi is active. It deletes old folders and leftover zips, then packs every .dmp file
 * with its .dog companion into one zip per dump and POSTs it through upload. uploadDebugInfo is a
 * separate static path that zips fixed log files from the app's files directory to external
 * storage, uploads them and reports success (1) or failure (0) to NativeUtil.
 */
package com.ixvotec.crash.ccrash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.ixvotec.util.device.DeviceInfo;
import com.ixvotec.util.device.DeviceInfoHelper;
import com.ixvotec.system.Env;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.thread.BackgroundThread;
import com.xsj.crasheye.Crasheye;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

public class CCrashUpdater {
    /**
     * The one shared instance. getInstance keeps the Context from its first call, and every later
     * call returns that same object.
     */
    private static CCrashUpdater sInstance = null;
    // 缺省1/2小时
    public static final int MIN_UPDATE_INTERVAL_SECOND = 30 * 60 * 1000;

    // 第三方crash收集平台设置相关
    private String mFolderName; // crasheye收集的文件存放路径
    /**
     * Folder whose entries are removed on each pass, except the entry named exactly like the
     * current version code.
     */
    private String mFolderName_V1; // 按版本号清理的旧目录
    private String nPathDebugInfoZipPath;

    /**
     * Stamps each zip name with the dump's last-modified time, e.g. 20240102030405 for 2024-01-02
     * 03:04:05.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    private Context mContext;
    private DelayTaskReceiver mDelayTaskReceiver;
    /**
     * Action shared by the alarm intent and the receiver's filter; the intent is also limited to
     * this package.
     */
    private static final String DELAY_TASK_ACTION = "tiles2_ccrash_delay_task_action";
    private PendingIntent mPi;
    private AlarmManager mAm;
    /**
     * Connect and read timeout in milliseconds (20 s), set by initHttpConnection.
     */
    private static final int HTTP_TIMEOUT = 20000;

    private static final String UPLOAD_URL = "https://dump.crashcollect.example/dump?f=";
    private static final String DEBUG_UPLOAD_URL = "http://203.0.113.10/api/crash/upload?f=";

    private CCrashUpdater(Context context) {
        mContext = context;
    }

    /**
     * The outer null check skips the lock once the instance exists; the second check inside the
     * lock stops two racing threads from each creating one.
     */
    public static CCrashUpdater getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CCrashUpdater.class) {
                if (sInstance == null) {
                    sInstance = new CCrashUpdater(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * Needs mAm, so registerReceiver must have run first; startTask keeps that order.
     */
    private void delayStartTask() {
        Intent intent = new Intent();
        intent.setAction(DELAY_TASK_ACTION);
        intent.setPackage(mContext.getPackageName());
        // FLAG_UPDATE_CURRENT with request code 0 reuses the same PendingIntent each time, so
        // re-arming replaces the pending alarm rather than adding one.
        mPi = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 延迟半小时后再执行
        if (Build.VERSION.SDK_INT >= 23) {
            // MIN_UPDATE_INTERVAL_SECOND holds 1,800,000 and is added to currentTimeMillis, so the
            // alarm fires 30 minutes from now. On API 23+ it may fire while the device is idle, on
            // 19–22 at an exact time, and below 19 with the plain set call.
            mAm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + MIN_UPDATE_INTERVAL_SECOND, mPi);
        } else if (Build.VERSION.SDK_INT >= 19) {
            mAm.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + MIN_UPDATE_INTERVAL_SECOND, mPi);
        } else {
            mAm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + MIN_UPDATE_INTERVAL_SECOND, mPi);
        }
    }

    /**
     * Order matters: registerReceiver fetches the AlarmManager that delayStartTask uses. Calling
     * startTask again does not register a second receiver, because of the null check.
     */
    public void startTask() {
        registerReceiver();
        executeTask();
        delayStartTask();
    }

    private void registerReceiver() {
        // Registered once and never unregistered here, so alarms keep reaching this receiver for
        // as long as the process lives.
        if (mDelayTaskReceiver == null) {
            mDelayTaskReceiver = new DelayTaskReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DELAY_TASK_ACTION);
            mContext.registerReceiver(mDelayTaskReceiver, intentFilter);
        }

        if (mAm == null) {
            mAm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        }
    }

    /**
     * Alarm handler: each matching broadcast runs one pass and schedules the next one, which keeps
     * the half-hour loop alive.
     */
    class DelayTaskReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (DELAY_TASK_ACTION.equals(intent.getAction())) {
                    executeTask();
                    delayStartTask();
                }
            }
        }
    }

    /**
     * With no active Wi-Fi the pass is skipped, and the next alarm is still armed by the caller.
     */
    private void executeTask() {
        if (NetworkUtil.isWiFiActive(mContext)) {
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    execute();
                }
            });
        }
    }


    // 初始化红鹰上报
    private void initCrashEye() {
        try {
            Crasheye.initWithNativeHandle(mContext, "YOUR_CRASHEYE_APP_KEY");
            Crasheye.enableLogging(false);
            Crasheye.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 实际执行过程
    private void execute() {
        // The current version code names the folder kept in mFolderName_V1 and starts every
        // uploaded zip name.
        final String versionCode = NativeUtil.getVersionCode();

        File dir = new File(mFolderName_V1);
        // An empty version code would keep nothing, since no entry name matches it.
        clearAllDir(dir, versionCode);

        File baseFolder = new File(mFolderName);
        // Removes zips left over from an earlier pass before new ones are built in the same
        // folder.
        clearAllZip(baseFolder);
        // 获取目录下所有文件
        File[] files = baseFolder.listFiles();
        String model = NativeUtil.getModel();
        String deviceName = NativeUtil.getDevice().replaceAll("-", "");
        String brandName = NativeUtil.getBrand().replaceAll("-", "");
        int sdk = Build.VERSION.SDK_INT;
        String androidId = NativeUtil.getAndroidId();
        if (androidId == null) {
            androidId = "";
        }
        String language = PreferenceStore.getString("key_language_selected", "en");

        // <versionCode>-<model>-<sdk>-<language>-<androidId>-<device>-<brand>-
        final String folderName = versionCode + "-" + model + "-" + sdk + "-" + language + "-" + androidId + "-" + deviceName + "-" + brandName + "-";
        // Spaces are stripped and the name is URL-encoded so it can be appended to the query
        // string. If encoding fails, or the folder cannot be listed, the pass ends without
        // uploading.
        final String encodeName;
        try {
            encodeName = URLEncoder.encode(folderName.replaceAll(" ", ""), "utf-8");
            if (files == null) return;
        } catch (Exception exp) {
            return;
        }
        // Dumps are handled one at a time, oldest-first order is not guaranteed, since listFiles
        // order is unspecified.
        for (File file : files) {
            String fileFullName = file.getName();
            String[] fileFullNameArray = fileFullName.split("\\.");
            // Only names with exactly one dot are handled: "abc.dmp" passes, while "abc.dmp.dog"
            // splits into three parts and is skipped here, because it is packed alongside its
            // dump.
            if (fileFullNameArray == null || fileFullNameArray.length != 2) continue;
            if (fileFullNameArray[1].equals("dmp")) {
                // Zip name = encoded device prefix + dump time + "-" + current millis + ".zip", so
                // two dumps never share a name within the same millisecond.
                File zipFile = new File(baseFolder.getAbsolutePath(),
                        encodeName + mDateFormat.format(new Date(file.lastModified())) + "-" + System.currentTimeMillis() + ".zip");
                File logFile = new File(file.getAbsolutePath() + ".dog");
                // The zip holds the dump and, when it exists, the companion file named dump path +
                // ".dog".
                if (pkgFile(file, logFile, zipFile)) {
                    Log.d("main", "uploading " + encodeName);
                    // Success is a positive byte count. The dump and its log are deleted only
                    // then, so a failed upload leaves them for the next pass.
                    if (upload(zipFile, UPLOAD_URL) > 0) {
                        file.delete();
                        logFile.delete();
                    }
                    else { // 发送失败则跳出
                        Log.d("main", "uploading " + encodeName + " failed");
                        // Stops after the first failed upload and leaves the remaining dumps for a
                        // later alarm.
                        break;
                    }
                }
                // The zip is always removed after its attempt, whether it succeeded or failed.
                if (zipFile.exists()) zipFile.delete();
            }
        }
    }


    /*清理除当前版本外的旧目录*/
    private void clearAllDir(File lstFolder, String except) {
        // Deletes every entry of lstFolder whose name differs from except; e.g. with except "120",
        // the folders "119" and "118" go and "120" stays.
        if (lstFolder == null || !lstFolder.isDirectory()) return;
        // 获取目录下所有文件
        File[] files = lstFolder.listFiles();
        if (files == null) return;
        for (File file : files) {
            String path = file.getName();

            if (file != null && !path.equals(except)) {
                // Sub-folders are emptied first with except "" (nothing kept), because File.delete
                // fails on a non-empty directory.
                if (file.isDirectory()) clearAllDir(file, "");
                file.delete();
            }
        }
    }

    /**
     * Deletes files whose text after the first dot is "zip"; names with no dot are skipped.
     */
    private void clearAllZip(File path) {
        if (path == null || !path.isDirectory()) return;

        File[] files = path.listFiles();
        if (files == null) return;

        for (File file : files) {
            if (file != null) {
                String[] fileFullNameArray = file.getName().split("\\.");
                if (fileFullNameArray == null || fileFullNameArray.length <= 1)
                    continue;

                if (fileFullNameArray[1].equals("zip"))
                    file.delete();
            }
        }
    }

    /**
     * Returns at once; collecting, zipping and uploading happen on a new thread, and the outcome
     * reaches native code through onDebugInfoUploadRes.
     */
    public static void uploadDebugInfo(Context context, String debugType, String userid, String socalid) {
        final String debugPath = Env.getExternalStorageDirectoryx(context) + File.separator;

        String filePath = context.getFilesDir().getAbsolutePath();
        final String fileLogInfo = filePath + File.separator + "logInfoFile.txt";
        final String fileGameLogInfo = filePath + File.separator + "diamondlog.txt";
        final String fileGameLogbakInfo = filePath + File.separator + "diamondlog.txt.bak";
        final String fileOpLogInfo = filePath + File.separator + "oplog.txt";
        final String fileOpLogbakInfo = filePath + File.separator + "oplog.txt.bak";
        // Five candidate log files, including .bak copies; pkgFiles skips any that do not exist.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] zipFile = new String[]{fileLogInfo, fileGameLogInfo, fileGameLogbakInfo, fileOpLogInfo, fileOpLogbakInfo};
                executeUploadDebugInfo(debugPath, zipFile, debugType, userid, socalid);
            }
        }).start();

    }

    /**
     * The id and type arguments must not be null, since length() is called on them; empty strings
     * get placeholder names instead.
     */
    private static void executeUploadDebugInfo(final String path, final String[] paths, String debugType, String userid, String socalid) {
        String versionCode = NativeUtil.getVersionCode();
        String model = NativeUtil.getModel();
        String deviceName = NativeUtil.getDevice().replaceAll("-", "");
        String brandName = NativeUtil.getBrand().replaceAll("-", "");

        String dUserId = userid;
        if (dUserId.length() == 0) {
            dUserId = "unknownuser";
        }

        String dSocalId = socalid;
        if (dSocalId.length() == 0) {
            dSocalId = "unknownsocal";
        }

        String dType = debugType;
        if (dType.length() == 0) {
            dType = "debugtype";
        }

        int iSDK = Build.VERSION.SDK_INT;
        String strAndroidId = NativeUtil.getAndroidId();
        if (strAndroidId == null) {
            strAndroidId = "";
        }
        String language = PreferenceStore.getString("key_language_selected", "en");

        // The name already ends in ".zip" before encoding. Unlike crash zips, it carries user and
        // social ids and a millisecond timestamp.
        final String folderName = versionCode + "-" + dType + "-" + dUserId + "-" + strAndroidId + "-" + dSocalId + "-" + iSDK + "-" + model + "-" + brandName + "-" + language + "-" + System.currentTimeMillis() + ".zip";
        final String encodeName;
        try {
            encodeName = URLEncoder.encode(folderName.replaceAll(" ", ""), "utf-8");
        } catch (Exception exp) {
            return;
        }
        // Written to external storage, then deleted after the attempt whatever the result.
        final File File2DebugSend = new File(path, encodeName);
        // 压缩模式
        if (pkgFiles(paths, File2DebugSend)) {
            // 上传模式
            if (upload(File2DebugSend, DEBUG_UPLOAD_URL) > 0) {
                // 1 reports a positive byte count; both a failed upload and a failed zip report 0.
                NativeUtil.onDebugInfoUploadRes(1);
            }
            else {
                NativeUtil.onDebugInfoUploadRes(0);
            }
        }
        else {
            NativeUtil.onDebugInfoUploadRes(0);
        }
        if (File2DebugSend.exists()) {
            File2DebugSend.delete();
        }
    }

    /**
     * Returns true if at least one existing file was added; returns false for null or empty input,
     * or when any exception is thrown while creating or writing the zip.
     */
    private static boolean pkgFiles(final String[] paths, final File zipFile) {
        boolean bResult = false;
        if (paths == null || paths.length <= 0) {
            return bResult;
        }

        if (zipFile == null) {
            return bResult;
        }

        ZipOutputStream zos = null;
        try {
            zipFile.createNewFile();
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            for (final String pFile : paths) {
                File srcFile = new File(pFile);
                if (srcFile.exists()) {
                    if (addToPkgFile(srcFile, zos)) {
                        bResult = true;
                    }
                }
            }
        } catch (final Exception e) {
            bResult = false;
        } finally {
            try {
                if (zos != null) zos.close();
            } catch (Exception exp) {
            }
        }

        return bResult;
    }

    /**
     * Each entry is named by the file's name only, so two files with the same name in different
     * folders would collide in one zip.
     */
    private static boolean addToPkgFile(final File sFile, final ZipOutputStream zos) {
        boolean result = false;
        FileInputStream fis = null;
        boolean entryBegin = false;
        try {
            fis = new FileInputStream(sFile);
            final ZipEntry zEntry = new ZipEntry(sFile.getName());
            zos.putNextEntry(zEntry);
            entryBegin = true;
            final byte[] buffer = new byte[4096];
            int read = 0;
            // Copies in 4 KB chunks until read returns -1.
            while ((read = fis.read(buffer, 0, buffer.length)) != -1) {
                zos.write(buffer, 0, read);
            }
            zos.flush();
            result = true;
        } catch (Exception e) {
        } finally {
            try {
                if (fis != null) fis.close();
            } catch (Exception e) {
            }

            try {
                // closeEntry runs only after putNextEntry succeeded, so a failed open never closes
                // an entry that was never started.
                if (entryBegin) zos.closeEntry();
            } catch (Exception exp) {
            }
        }

        return result;
    }

    /**
     * Fails only if the dump itself cannot be added; the log file is optional, and whether adding
     * it succeeded is ignored.
     */
    private boolean pkgFile(final File oFile, final File lFile, final File zipFile) {

        boolean result = false;
        ZipOutputStream zos = null;

        if (oFile == null || zipFile == null) {
            return true;
        }

        try {
            zipFile.createNewFile();
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            // The early return still runs the finally block, which closes the stream and leaves a
            // partial zip for the caller to delete.
            if (!addToPkgFile(oFile, zos)) {
                return false;
            }
            if (lFile.exists()) addToPkgFile(lFile, zos);
            result = true;
        } catch (Exception e) {
        } finally {
            try {
                if (zos != null) zos.close();
            } catch (Exception exp2) {
            }
        }
        return result;
    }

    /**
     * Returns the number of bytes sent, or -1 on null input or any error. An empty file returns 0,
     * which callers treat as failure because they test for a value above 0.
     */
    private static long upload(final File zipFile, String head) {

        if (zipFile == null) return -1;

        long send = 0;
        HttpURLConnection conn = null;
        OutputStream oStream = null;
        InputStream iStream = null;
        BufferedReader reader = null;
        try {
            // The server learns the file name only from the query string built from head plus the
            // already-encoded zip name.
            final URL url = new URL(head + zipFile.getName());
            conn = (HttpURLConnection) url.openConnection();
            initHttpConnection(conn, "POST");
            iStream = new FileInputStream(zipFile);
            oStream = conn.getOutputStream();
            byte[] buf = new byte[8192];
            int read = 0;

            // Streams the file body in 8 KB chunks and counts the bytes as they are written.
            while ((read = iStream.read(buf, 0, buf.length)) != -1) {
                oStream.write(buf, 0, read);
                send += read;
            }
            oStream.flush();
            // Reading the response forces the request to finish; an HTTP error status makes
            // getInputStream throw, which turns the result into -1. The response text itself is
            // not used.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line = null;
            String str = "";
            while ((line = reader.readLine()) != null) {
                str += line;
            }

        } catch (Exception e) {
            send = -1;
        } finally {

            try {
                if (null != oStream)
                    oStream.close();
            } catch (IOException e2) {
            }

            try {
                if (null != reader)
                    reader.close();
            } catch (IOException e2) {
            }

            try {
                if (null != iStream)
                    iStream.close();
            } catch (IOException e1) {
            }

            if (conn != null) conn.disconnect();
        }
        return send;
    }

    /**
     * Sets output mode before the method; POST plus setDoOutput lets upload write the raw zip body
     * with the binary content type.
     */
    private static void initHttpConnection(HttpURLConnection conn, String method) throws ProtocolException {
        conn.setConnectTimeout(HTTP_TIMEOUT);
        conn.setReadTimeout(HTTP_TIMEOUT);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod(method);
        conn.setRequestProperty("accept", "*/*");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Content-Type", "binary/octet-stream");
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
        conn.setRequestProperty("User-Agent", getUserAgent());
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String lang = locale.getLanguage();
        // With locale en_US this gives "en-US,en;q=0.8".
        conn.setRequestProperty("Accept-Language", String.format("%s-%s,%s;q=0.8", lang, country, lang));
    }

    /**
     * Reads the device info through GameApp.mContext rather than a passed-in context; the output
     * looks like "mt=<model>;os=<sdk>;cv=<version>".
     */
    private static String getUserAgent() {
        DeviceInfo info = DeviceInfoHelper.getDeviceInfo(GameApp.mContext);
        return String.format("mt=%s;os=%s;cv=%s", info.strModel, String.valueOf(info.sdk), info.strVersionCode);
    }
}
