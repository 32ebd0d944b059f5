/*
 * Android Application subclass that sets up each app process differently. onCreate records the
 * singleton, the application context and the GDPR flag, then InitLaterLogic (run once per process)
 * calls initCommon. initCommon sets up RuntimeCheck and the preference stores, then tries the UI,
 * service and web branches, each guarded by RuntimeCheck. The native engine library is loaded
 * through doLoadNativeLibraries, which tries System.loadLibrary first and then three fallback
 * locations; the static loadSo flag makes later calls return at once. Cloud config lookups reach
 * Cocos2dxHelper and ConfigSdk through adapters that forward to the CloudConfigManager singleton.
 */
package com.ixvotec.tile2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixvotec.BaseApplication;
import com.ixvotec.PlatformInterfaceImpl;
import com.ixvotec.PlatformManager;
import com.ixvotec.cloud.AppInfoProvider;
import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.cloud.CloudUpdateReceiver;
import com.ixvotec.cloud.CloudWifiManager;
import com.ixvotec.crashreport.CrashReporter;
import com.ixvotec.game.GameManager;
import com.ixvotec.game.GameSceneHolder;
import com.ixvotec.game.GameSceneListener;
import com.ixvotec.game.update.UpdateManager;
import com.ixvotec.game.update.report.InfocConfig;
import com.ixvotec.helper.ChannelHelper;
import com.ixvotec.system.SystemUtil;
import com.ixvotec.system.RuntimeCheck;
import com.ixvotec.internalpush.InternalPush;
import com.ixvotec.pay.PayAgentHolder;
import com.ixvotec.policy.gdpr.GdprHelper;
import com.ixvotec.share.ShareHelper;
import com.ixvotec.tile2.ui.ReportService;
import com.ixvotec.util.ConnectionChangedReceiver;
import com.ixvotec.util.IoUtils;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.thread.BackgroundThread;
import com.ijinshan.cloudconfig.deepcloudconfig.DeepCloudConfig;
import com.ijinshan.cloudconfig.deepcloudconfig.DeepCloudConfigManager;
import com.xsj.crasheye.Crasheye;

import app.config.ConfigProvider;
import app.config.ConfigSdk;
import app.callback.AppInfoBridge;
import device.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.ICloudConfigGetter;

public class GameApp extends BaseApplication {
    /**
     * Passed as the app key to Crasheye.initWithNativeHandle in initCrasheye.
     */
    public static final String CRASHEYE_KEY = "YOUR_CRASHEYE_APP_KEY";
    /**
     * Assigned in onCreate and null before it, so getInstance returns null and
     * forceLoadNativeLibraries does nothing until the platform has created the application.
     */
    public static GameApp s_Instance = null;
    /**
     * Application context cached in onCreate; the init methods and initUpdate read it instead of
     * calling getApplicationContext again.
     */
    public static Context mContext;
    /**
     * Bound to the main looper in the constructor, so runnables given to post and postDelayed run
     * on the UI thread whichever thread calls them.
     */
    private Handler mainHandler;
    /**
     * Static, so it is kept per process; set true once any loader succeeds, which makes repeated
     * calls from the process branches or forceLoadNativeLibraries return without loading again.
     */
    public static boolean loadSo = false;
    /**
     * Filled from the "key_android_sdk_later_load" preference in InitLaterLogic; when true, only
     * the service process runs delayInit there.
     */
    public static boolean isQuickLoad = false;
    /**
     * Computed in onCreate before super.onCreate, so it is already set when BaseApplication's
     * onCreate runs.
     */
    public static boolean isGDPREnforcedCountry = false;

    public static GameApp getInstance(){
        return s_Instance;
    }

    public static String strCpuName = "";
    /**
     * Reads at most the first 2048 characters of /proc/cpuinfo in a single read, finds "Hardware"
     * and returns the third whitespace token after it. A non-empty result is cached in strCpuName;
     * after a failure the empty string is returned and the file is read again on the next call.
     */
    public static String getCpuName(){
        if (strCpuName != ""){
            return strCpuName;
        }
        try {
            FileReader fstream = new FileReader("/proc/cpuinfo");
            BufferedReader in = null;
            try {
                in = new BufferedReader(fstream, 8192);
                String cpuInfo = null;
                char chars[] = new char[1024 * 2];
                in.read(chars, 0, 1024 * 2);
                cpuInfo = new String(chars);
                int nStartPos = cpuInfo.indexOf("Hardware");
                // Returns without parsing when "Hardware" is absent from the text read, or when it
                // sits at index 0.
                if (nStartPos <= 0) {
                    return strCpuName;

                }
                // Example: text from "Hardware\t: XYZ\n..." splits into ["Hardware", ":", "XYZ",
                // ...], so split[2] gives "XYZ"; with two tokens or fewer the name stays empty.
                String split[] = cpuInfo.substring(nStartPos).split("\\s+");
                if (split.length > 2) {
                    strCpuName = split[2];
                }
            } catch (IOException ex) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (FileNotFoundException ex) {
        }
        return strCpuName;
    }
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Public entry for loading the engine library outside the normal init path; it does nothing
     * when called before onCreate.
     */
    public static void forceLoadNativeLibraries(){
        if(s_Instance!=null)
            s_Instance.doLoadNativeLibraries();
    }

    /**
     * Any Exception from Crasheye setup is printed and swallowed, so a failing crash reporter does
     * not stop process startup.
     */
    private void initCrasheye(){
         try {
             Crasheye.initWithNativeHandle(GameApp.this, CRASHEYE_KEY);
             Crasheye.enableLogging(false);
         }catch (Exception e){
             e.printStackTrace();
         }
    }

    public GameApp() {
        // The main looper exists before the application is constructed, so the handler can be
        // created here rather than in onCreate.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, int delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    @Override
    public void onCreate() {
        // These three steps run before super.onCreate, so s_Instance, mContext and
        // isGDPREnforcedCountry are already set for anything BaseApplication starts.
        s_Instance = this;
        mContext = getApplicationContext();
        isGDPREnforcedCountry = GdprHelper.checkIsGDPREnforcedCountry(mContext);
        super.onCreate();
    }

    private void initCommon() {
        // RuntimeCheck must be initialised before the three process checks below, and
        // PreferenceStore before InitLaterLogic reads it.
        RuntimeCheck.init(mContext);
        // Two separate stores are created: one backs PreferenceStore under its own name, the other
        // backs Cocos2dxHelper under the engine's shared preference name.
        PreferenceStore.init(this, new com.ixvotec.util.config.PreferenceStore(mContext, PreferenceStore.getPreferencesName()));
        Cocos2dxHelper.setSharedPreferenceImpl(new com.ixvotec.util.config.PreferenceStore(mContext, Cocos2dxHelper.getSharedPreferenceName()));
        // Each branch does nothing unless RuntimeCheck reports its own process type, so calling
        // all three lets the current process pick its own setup.
        initUiProcess();
        initServiceProcess();
        initWebProcess();
    }

    private void initUiProcess() {
        if (RuntimeCheck.IsUIProcess()) {
            PlatformManager.getInst().setiPublicMethod(new PlatformInterfaceImpl());
            PayAgentHolder.createInstance().init();
            // The native library is loaded before Crasheye's native-handle setup and before the
            // cloud config getter is handed to Cocos2dxHelper.
            doLoadNativeLibraries();
            initCrasheye();

            CloudUpdateReceiver.getInstance(mContext);
            startReportService();
            initCloudConfigGetter();
            InternalPush.init(GameApp.this);
            // The two RuntimeCheck flags are passed on so DeepCloudConfig.init knows which process
            // it is set up in.
            initSdks(mContext, RuntimeCheck.IsUIProcess(), RuntimeCheck.IsServiceProcess());

            // initialize update sdk
            initUpdate();

            GameSceneHolder.getInstance().addGameSceneListener(new GameSceneListener());

            NativeUtil.setLoginSelectAccount(false);
            ConnectionChangedReceiver.initNetType(mContext);
        }
    }

    /**
     * The web process gets a smaller set than the UI process: native library, crash reporting,
     * cloud update receiver and config getter, then Cocos2dxHelper in service mode.
     */
    private void initWebProcess() {
        if (RuntimeCheck.IsWebProcess()) {
            doLoadNativeLibraries();
            initCrasheye();

            CloudUpdateReceiver.getInstance(mContext);
            initCloudConfigGetter();
            Cocos2dxHelper.initByService(this);
        }

    }

    /**
     * The service process also registers the Cocos2dx exception handler and CrashReporter, starts
     * the update, network and config SDKs, and runs initServiceNetwork after initUpdate.
     */
    private void initServiceProcess() {
        if (RuntimeCheck.IsServiceProcess()) {
            doLoadNativeLibraries();
            initCloudConfigGetter();
            initCrasheye();

            InternalPush.init(GameApp.this);
            initSdks(mContext, RuntimeCheck.IsUIProcess(), RuntimeCheck.IsServiceProcess());

            CloudUpdateReceiver.getInstance(mContext);
            Cocos2dxHelper.initByService(this);
            Cocos2dxHelper.registerExceptionHandler();

            CrashReporter.getInstance(mContext);

            initUpdate();
            initServiceNetwork();

            startConfigSdk(this);
            ConnectionChangedReceiver.initNetType(mContext);
        }
    }

    private void initServiceNetwork() {
        // Checks the process type again even though its only caller, initServiceProcess, has
        // already checked it.
        if (RuntimeCheck.IsServiceProcess()) {
            CloudWifiManager.getInstance().initWifiReceiver();
        }
    }

    /**
     * DeviceUtils, DeepCloudConfig and the app info callback are set up on the calling thread. The
     * data reload runs on BackgroundThread, and setInitRcmdFinished is called there only after
     * reloadData returns.
     */
    private void initSdks(Context context, boolean bUiProcess, boolean bServiceProcess) {
        DeviceUtils.init(NativeUtil.getChildChannel(), "tiles_cn", true, true);
        DeviceUtils.setApplicationContext(context);
        DeepCloudConfig.getInstance().init(InternalPush.CLOUD_HOST_URL, bUiProcess, bServiceProcess);
        AppInfoBridge.initCallBack(new AppInfoProvider());

        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                DeepCloudConfigManager.getInstance().reloadData();
                DeviceUtils.setInitRcmdFinished();
            }
        });
    }


    /**
     * Looks for libcocos2dcpp.so under lib in the app data directory, the parent of getFilesDir().
     * Both arguments are only checked for null. UnsatisfiedLinkError has its own catch because it
     * is an Error, not an Exception, and any failure returns false.
     */
    private boolean loadLibFromDataDir(ApplicationInfo appInfo, PackageInfo pm){
        if(appInfo!=null&&pm!=null){
            try{
                String apkPath = getFilesDir().getParentFile().getAbsolutePath()+"/lib/libcocos2dcpp.so";
                File apkFile = new File(apkPath);
                if(apkFile.exists()){
                    System.load(apkPath);
                    return true;
                }else {
                    Log.d("nativelib", apkPath +" not exist");
                }
            }catch (Exception e){
                e.printStackTrace();
            }catch (UnsatisfiedLinkError e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same as loadLibFromDataDir, but uses the path in ApplicationInfo.nativeLibraryDir.
     */
    private boolean loadLibFromNativeDir(ApplicationInfo appInfo, PackageInfo pm){
        if(appInfo!=null&&pm!=null){
            try{
                Log.d("nativelib", "source dir: "+appInfo.sourceDir);
                Log.d("nativelib", "native lib dir: "+appInfo.nativeLibraryDir);
                String apkPath = appInfo.nativeLibraryDir + File.separator + "libcocos2dcpp.so";
                File apkFile = new File(apkPath);
                if(apkFile.exists()){
                    System.load(apkPath);
                    return true;
                }else {
                    Log.d("nativelib", apkPath +" not exist");
                }
            }catch (Exception e){
                e.printStackTrace();
            }catch (UnsatisfiedLinkError e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Order of attempts: System.loadLibrary with the name from the manifest meta-data
     * "android.app.lib_name", then the data dir, then nativeLibraryDir, then a copy taken from the
     * APK. If the PackageManager lookups throw, ai or pm stay null and every fallback returns
     * false. If only the meta-data is missing, the NullPointerException is caught and the
     * fallbacks still get both objects.
     */
    public void doLoadNativeLibraries(){
        if(loadSo)
            return;
        ApplicationInfo ai = null;
        PackageInfo pm = null;
        try {
            ai = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_SHARED_LIBRARY_FILES | PackageManager.GET_META_DATA);
            pm = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_SIGNATURES);
            //load our lib
            String nativeAbsPath = ai.nativeLibraryDir;
            String libName = ai.metaData.getString("android.app.lib_name");
            // loadLibrary takes a bare name and resolves it to lib<name>.so on the app's library
            // path.
            System.loadLibrary(libName);
            loadSo = true;
        } catch (Exception e) {
            loadSo = false;
            e.printStackTrace();
        }catch (UnsatisfiedLinkError e){
            loadSo = false;
            e.printStackTrace();
        }
        if(!loadSo){
            Log.d("nativelib", "======== auto load lib failed, try load custom at "+ SystemUtil.getProcessName(this));
            if(loadLibFromDataDir(ai,pm)){
                loadSo = true;
            }else if(loadLibFromNativeDir(ai,pm)){
                loadSo = true;
            }else if(GameApp.this.loadLibFromApkCache(ai,pm)){
                loadSo = true;
            }
        }
    }

    public void InitLaterLogic() {
        // Once per process: the launcher and BaseApplication both reach here.
        if (!beginInitLaterLogic()) return;
        initCommon();
        // With the default false, delayInit runs in every process; when true, it runs only in the
        // service process.
        isQuickLoad = PreferenceStore.getBoolean("key_android_sdk_later_load",false);
        if(!isQuickLoad||RuntimeCheck.IsServiceProcess())
            delayInit();
    }
    public void delayInit(){
        // Each block checks its own process type, so the UI and service processes do different
        // work here.
        if (RuntimeCheck.IsUIProcess()){
            ShareHelper.getInstance().isSupportWechat();
            ShareHelper.getInstance().isSupportQQ();
        }
        if (RuntimeCheck.IsServiceProcess()) {
            startPreloadService();
            // Falls back to "zh" and "CN" when no language or country has been stored.
            String languageSelected = PreferenceStore.getString("key_language_selected", "zh");
            String countrySelected = PreferenceStore.getString("key_country_selected", "CN");
            GameManager.getInstance().init(this,languageSelected, countrySelected);
        }
    }
    private void startPreloadService() {
        Intent intent = new Intent(GameApp.this, ReportService.class);
        // This extra is what tells ReportService apart from the plain start in startReportService.
        intent.putExtra("command_preload_image", true);
        startService(intent);
    }

    private void startReportService() {
        startService(new Intent(getApplicationContext(), ReportService.class));
    }

    /**
     * Unlike the other two loaders, it logs and then rethrows UnsatisfiedLinkError, so a cached
     * file that fails to link reaches the caller instead of returning false.
     */
    private boolean loadLibFromApkCache(ApplicationInfo appInfo, PackageInfo pm) {
        if (appInfo == null || pm == null) {
            return false;
        }

        try {
            String apkPath = appInfo.sourceDir;
            File libFile = extractLibFromApk(apkPath, pm.lastUpdateTime, pm.versionCode);
            if (libFile != null && libFile.exists()) {
                System.load(libFile.getAbsolutePath());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e){
            e.printStackTrace();
            throw e;
        }
        return false;

    }

    private File extractLibFromApk(String apkPath, long lastUpdateTime, int versionCode) {
        Log.d("nativelib", "start extracting lib from apk");
        final String libDir = "selflib";
        String apkParent = getFilesDir().getParentFile().getAbsolutePath();
        String extractDir = apkParent+ "/" + libDir;
        String libName = "libcocos2dcpp.so";
        // The cached file name is keyed by install time and version. Example: lastUpdateTime 12345
        // and versionCode 7 give selflib/12345_7_libcocos2dcpp.so, so an update produces a new
        // name and the old copy is not reused.
        String libPath = extractDir + File.separator + String.valueOf(lastUpdateTime) + "_" + String.valueOf(versionCode) + "_" + libName;
        File libFile = new File(libPath);
        // An existing cached file is returned as is, with no check of its contents.
        if (libFile.exists()) {
            Log.d("nativelib", "lib " + libPath + " exist load direct");
            return libFile;
        } else {
            Log.d("nativelib", "lib " + libPath + " not exist extracting from apk");
        }

        File extractFile = new File(extractDir);
        if (!extractFile.exists()) {
            extractFile.mkdir();
        }
        // Checked again after mkdir, so a directory that could not be created returns null instead
        // of failing later on the write.
        if (!extractFile.exists()) {
            Log.d("nativelib", "create dir: " + extractFile.getAbsolutePath() + " failed");
            return null;
        }


        // Runs only when the current cache name is missing and deletes every earlier
        // libcocos2dcpp.so copy. The random-named temp files end in ".so" without that suffix, so
        // they are kept.
        deleteOldLibs(extractFile);

        Random random = new Random();
        random.nextInt();
        // The data goes to a random temp name first and is then renamed, so the final cached name
        // only appears after a full copy.
        String tmpPath = extractDir + File.separator + String.valueOf(random.nextInt()) + ".so";
        File tmpFile = new File(tmpPath);

        boolean success = false;
        FileOutputStream out = null;
        ZipFile zipFile = null;
        InputStream in = null;
        try {
            zipFile = new ZipFile(apkPath);
            // Tries the armeabi-v7a entry, then x86; if neither exists, success stays false and
            // the method returns null.
            ZipEntry zipEntry = zipFile.getEntry("lib/armeabi-v7a/" + libName);
            if (zipEntry == null) {
                Log.d("nativelib", "armeabi-v7a entry is not exist " + " trying x86");
                zipEntry = zipFile.getEntry("lib/x86/" + libName);
            }

            if (zipEntry != null) {
                in = zipFile.getInputStream(zipEntry);
                out = new FileOutputStream(tmpFile);
                byte[] buffer = new byte[1024];
                int count = 0;
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                success = true;
                Log.d("nativelib", "extract success to " + tmpPath);
            }

        } catch (IOException e) {
            Log.d("nativelib", e.toString());
            e.printStackTrace();
            success = false;
        } finally {
            // The output stream is closed in finally before the rename below, whether the copy
            // worked or not.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            IoUtils.close(in);
            IoUtils.close(zipFile);
        }

        if (success) {
            // The boolean from renameTo is ignored; the exists check that follows decides between
            // returning the file and returning null.
            tmpFile.renameTo(libFile);
            if (libFile.exists()) {
                return libFile;
            } else {
                Log.d("nativelib", "rename failed");
            }
        } else {
            Log.d("nativelib", "extract lib failed");
        }

        return null;
    }

    /**
     * Removes only regular files in the directory whose paths end with libcocos2dcpp.so; if
     * listFiles returns null, nothing happens.
     */
    private void deleteOldLibs(File extractFile) {
        File[] files = extractFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    String path = file.getAbsolutePath();
                    if (path.endsWith("libcocos2dcpp.so")) {
                        Log.d("nativelib", "deleting old so :" + file.getName());
                        file.delete();
                    }
                }
            }
        }
    }

    private void initCloudConfigGetter() {
        // Each typed lookup from the engine is forwarded unchanged to the CloudConfigManager
        // singleton, with the caller's default passed through.
        Cocos2dxHelper.setCloudConfigGetter(new ICloudConfigGetter() {

            @Override
            public boolean getBooleanValue(int sceneId, String section, String option, boolean defValue) {
                return CloudConfigManager.getInstance().getBooleanValue(sceneId, section, option, defValue);
            }

            @Override
            public double getDoubleValue(int sceneId, String section, String option, double defValue) {
                return CloudConfigManager.getInstance().getDoubleValue(sceneId, section, option, defValue);
            }

            @Override
            public int getIntValue(int sceneId, String section, String option, int defValue) {
                return CloudConfigManager.getInstance().getIntValue(sceneId, section, option, defValue);
            }

            @Override
            public long getLongValue(int sceneId, String section, String option, long defValue) {
                return CloudConfigManager.getInstance().getLongValue(sceneId, section, option, defValue);
            }

            @Override
            public String getStringValue(int sceneId, String section, String option, String defValue) {
                return CloudConfigManager.getInstance().getStringValue(sceneId, section, option, defValue);
            }

            @Override
            public String getData(int scene, String pkt) {
                return CloudConfigManager.getInstance().getData(scene, pkt);
            }
        });
    }

    /**
     * Starts the config SDK with values read from the cloud config.
     */
    private void startConfigSdk(Context context) {
        // Only the service process reaches this, through initServiceProcess.
        ConfigSdk configSdk = ConfigSdk.getInstance();
        configSdk.setFuncType(1002);
        // Same forwarding as initCloudConfigGetter, but with Integer scene ids and with no getData
        // method.
        configSdk.startup(context, 0, new ConfigProvider() {
            @Override
            public boolean getBoolValue(Integer sceneId, String section, String option, boolean defValue) {
                return CloudConfigManager.getInstance().getBooleanValue(sceneId, section, option, defValue);
            }

            @Override
            public double getDoubleValue(Integer sceneId, String section, String option, double defValue) {
                return CloudConfigManager.getInstance().getDoubleValue(sceneId, section, option, defValue);
            }

            @Override
            public int getIntValue(Integer sceneId, String section, String option, int defValue) {
                return CloudConfigManager.getInstance().getIntValue(sceneId, section, option, defValue);
            }

            @Override
            public long getLongValue(Integer sceneId, String section, String option, long defValue) {
                return CloudConfigManager.getInstance().getLongValue(sceneId, section, option, defValue);
            }

            @Override
            public String getStringValue(Integer sceneId, String section, String option, String defValue) {
                return CloudConfigManager.getInstance().getStringValue(sceneId, section, option, defValue);
            }
        });
    }


    private void initUpdate() {
        // The channel id is set before the report callback is installed.
        UpdateManager.setChannelId(ChannelHelper.getChannelId(mContext));
        UpdateManager.initReport(new InfocConfig() {
            @Override
            public void reportData(String key, String values, boolean useShow) {
                try {
                    // Any Error from NativeUtil.reportData, link errors included, is swallowed, so
                    // reporting never breaks the update flow.
                    NativeUtil.reportData(key, values, useShow);
                } catch (Error e) {

                }
            }
        });
        // Only the UI process calls these two; the service process just sets the channel and the
        // report callback.
        if (RuntimeCheck.IsUIProcess()) {
            UpdateManager.setCheckUpdateOnce(GameApp.this, false);
            UpdateManager.stopUpdateService(mContext);
        }
    }
}
