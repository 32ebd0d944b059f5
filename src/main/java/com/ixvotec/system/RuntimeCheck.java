package com.ixvotec.system;

import android.content.Context;
import android.text.TextUtils;

/**
 * Summary: 运行时环境，主要检测当前所在的进程，如UI、Service、Web 以保证代码正常调用
 */
public class RuntimeCheck {

    private static String PROCSS_UI      = ":";

	private static String PROCSS_SERVICE = ":service";
    
    private static String PROCESS_WEB = ":web";

    private static String PROCESS_CRASH_REPORT = ":crashReport";

    private static String PROCESS_ADS = ":ads";
    
	private static String sProcessName    = null;
	private static boolean      sInited      = false;
	private static boolean      sIsServerProc  = false;
    private static boolean      sIsWebProcess  = false;
    private static boolean      sCrashReportProcess  = false;

	private static boolean      sIsUIProc      = false;

    private static boolean      sIsAdsProcess = false;

    /** One-JVM host (Robolectric): the process name is the JVM's command line, not this app's. */
    private static boolean      sOneProcess = false;
	/**
	 * 如果当前是在service所在的进程则返回true
	 */
	public static boolean IsServiceProcess() {
		return sIsServerProc || (sOneProcess && isServingIpc());
	}

	/**
	 * In the one-JVM host the UI process also does the :service process's part: what it sends
	 * through IpcProvider.insert, and the cloud update that :service receives and schedules.
	 */
	private static boolean isServingIpc() {
		for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
			String c = e.getClassName();
			if (("insert".equals(e.getMethodName()) && "com.ixvotec.ipc.IpcProvider".equals(c))
					|| c.startsWith("com.ixvotec.cloud.CloudUpdateReceiver") || c.startsWith("com.ixvotec.cloud.CloudUpdateScheduler")) {
				return true;
			}
		}
		return false;
	}

    /**
     * 如果当前是在ads所在的进程则返回true
     */
    public static boolean IsAdsProcess() {
        return sIsAdsProcess;
    }

	/**
	 * 如果当前是在UI的进程所在的进程则返回true
	 */
	public static boolean IsUIProcess() {
		return sIsUIProc;
	}

    /**
     * 如果当前是在webview所在的进程则返回true
     */
    public static boolean IsWebProcess() {
        return sIsWebProcess;
    }

    /**
     * 如果当前是在crash report所在的进程则返回true
     */
    public static boolean IsCrashReportProcess() {
        return sCrashReportProcess;
    }

    /**
	 * 检测当前是否为service所在的进程，如果不是则抛出运行时异常
	 */
	public static void CheckServiceProcess() {
		// Before init, or when init could not read a name, this always throws.
		if (!IsServiceProcess()) {
			throw new RuntimeException("Must run in Service Process");
		}
	}

    public static void checkWebProcess() {
    }

	/**
	 * 初始化当前进程是否为Service/UI/Web进程,被Application调用
	 * @param context
	 */
	public static void init(Context context) {
		// Runs at most once per process, and later calls are ignored. An empty process name leaves
		// sInited false, so a later call retries.
		if (sInited)
			return;
		String processName = SystemUtil.getProcessName(context);
		if (TextUtils.isEmpty(processName))
			return;
		// Branch order matters. Any name containing ":service" is the service process. Otherwise a
		// name with no ':' is the UI process. The web, crash report and ads checks only run for
		// names that contain ':'. Matching is by substring, so ":webview" would also count as web.
		// On a device every process name starts with the package name. A name that does not is the
		// one-JVM host, which acts as the UI process.
		sOneProcess = !processName.startsWith(context.getPackageName());
		if (sOneProcess) {
			processName = context.getPackageName();
		}
		sProcessName = processName;
		// 进程名中不含':'时视为UI进程
		if (processName.contains(PROCSS_SERVICE)) {
			sIsServerProc = true;
		}else if(!processName.contains(PROCSS_UI)) {
			sIsUIProc = true;
		} else if(processName.contains(PROCESS_WEB)){
            sIsWebProcess = true;
        } else if(processName.contains(PROCESS_CRASH_REPORT)) {
            sCrashReportProcess = true;
        } else if(processName.contains(PROCESS_ADS)) {
            sIsAdsProcess = true;
        }
		sInited = true;
	}
	
	/**
	 * Null until init has read a non-empty process name.
	 */
	public static String getProcessName() {
		return sProcessName;
	}

}
