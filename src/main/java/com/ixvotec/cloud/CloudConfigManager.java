/*
 * Process-wide singleton that serves cloud configuration values and triggers refreshes. In the
 * service process, refresh requests run CloudUpdateScheduler directly. In any other process they
 * are posted to a main-looper handler that forwards them to the IPC delegate. Value lookups go
 * straight to CloudConfigValues or DeepCloudConfigManager under the instance lock. A cloud version
 * string is also kept here and set from outside.
 */
package com.ixvotec.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixvotec.system.RuntimeCheck;
import com.ixvotec.cloud.ipc.CloudCfgGetterIPCInvoker;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.ReportService;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfigValues;
import com.ijinshan.cloudconfig.deepcloudconfig.ConfigInfo;
import com.ijinshan.cloudconfig.deepcloudconfig.DeepCloudConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * description, 云配置管理器
 * <p>
 */
public class CloudConfigManager implements CloudConfigSource {
    private static CloudConfigManager sInstance;
    /**
     * Created once in the constructor and used only by the handler, that is, only outside the
     * service process.
     */
    private CloudConfigSource delegate; //非服务进程中转发刷新请求的目标
    /**
     * getCloudVersion reports "unknow" whenever this is null or empty.
     */
    private String cloudVersion = "unknow";

    private CloudConfigManager() {
        delegate = new CloudCfgGetterIPCInvoker();
    }

    public static CloudConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (CloudConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new CloudConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Message 1 is a refresh with the force flag in arg1 (1 true, 0 false); message 2 is a forced
     * refresh. Both pass a null context to the delegate.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    delegate.refreshData(null, msg.arg1 > 0);
                    break;
                case 2:
                    delegate.forceRefreshData(null);
                    break;
            }
        }
    };

    @Override
    public synchronized void refreshData(Context context, boolean force) {
        // A null context is replaced with the application context, so callers may pass null.
        if (null == context) {
            context = GameApp.mContext;
        }
        if (RuntimeCheck.IsServiceProcess()) {
            // A forced refresh first clears the pending update task in ReportService, then lets
            // the scheduler pull without the six-hour throttle.
            if (force)
                ReportService.clearPendingCloudCfgUpdateTask(context);
            CloudUpdateScheduler.getInstance(context).execute(force);
        } else {
            // arg1 encodes force for the handler; arg2 (-1) is not read.
            Message.obtain(handler, 1, force ? 1 : 0, -1).sendToTarget();
        }
    }

    @Override
    public synchronized void forceRefreshData(Context context) {
        if (null == context) {
            context = GameApp.mContext;
        }
        if (RuntimeCheck.IsServiceProcess()) {
            ReportService.clearPendingCloudCfgUpdateTask(context);
            // Same order as a forced refresh: pending task cleared first, then the scheduler's
            // forced path.
            CloudUpdateScheduler.getInstance(context).forceExecute();
        } else {
            Message.obtain(handler, 2).sendToTarget();
        }
    }

    /**
     * The getters synchronize on this instance, so within one process they never overlap a refresh
     * call or each other.
     */
    @Override
    public synchronized boolean getBooleanValue(int configIndex, String groupName, String keyName, boolean defaultValue) {
        return CloudConfigValues.getBooleanValue(configIndex, groupName, keyName, defaultValue);
    }

    @Override
    public synchronized double getDoubleValue(int configIndex, String groupName, String keyName, double defaultValue) {
        return CloudConfigValues.getDoubleValue(configIndex, groupName, keyName, defaultValue);
    }

    @Override
    public synchronized int getIntValue(int configIndex, String groupName, String keyName, int defaultValue) {
        return CloudConfigValues.getIntValue(configIndex, groupName, keyName, defaultValue);
    }

    @Override
    public synchronized String getData(int configIndex, String key) {
        return DeepCloudConfigManager.getInstance().getData(configIndex, key);
    }

    @Override
    public synchronized List<String> getDatas(int configIndex, String key) {
        // Null entries and entries with null data are skipped, and a null list from the library
        // gives an empty list, so the result is never null.
        List<ConfigInfo> configInfoList = DeepCloudConfigManager.getInstance().getConfigInfoList(configIndex, key);
        List<String> datas = new ArrayList<>();
        if (configInfoList != null) {
            for (ConfigInfo info : configInfoList) {
                if (info != null && info.getData() != null) {
                    datas.add(info.getData());
                }
            }
        }
        return datas;
    }

    @Override
    public synchronized long getLongValue(int configIecond, String groupName, String keyName, long defaultValue) {
        return CloudConfigValues.getLongValue(configIecond, groupName, keyName, defaultValue);
    }

    @Override
    public synchronized String getStringValue(int configIndex, String groupName, String keyName, String defaultValue) {
        return CloudConfigValues.getStringValue(configIndex, groupName, keyName, defaultValue);
    }

    public String getCloudVersion() {
        return TextUtils.isEmpty(cloudVersion)?"unknow":cloudVersion;
    }

    /**
     * Stored as given; null or empty reads back as "unknow".
     */
    public void setCloudVersion(String cloudVersion) {
        this.cloudVersion = cloudVersion;
    }
}
