/*
 * Checks a remote endpoint for a newer build, keeps the newest result in DataCache and decides
 * whether to show an update dialog or start the update service. checkUpdate sends device fields as
 * a GET and parses the reply into UpdateInfo. A reply with code 0 and a higher version code is
 * saved by saveUpdateInfo, then either handed to the listener or passed to showPromptDialog. Most
 * other public methods read the same cached entry, "tag_cache_update_info". The static gameState
 * and exitGame flags block both dialog paths. The service is resumed or stopped by a
 * package-scoped "control_service" broadcast.
 */
package com.ixvotec.game.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvotec.game.update.download.UpdateService;
import com.ixvotec.game.update.model.UpdateInfo;
import com.ixvotec.game.update.report.InfocConfig;
import com.ixvotec.game.update.report.StatReporter;
import com.ixvotec.game.update.http.DownloadCallback;
import com.ixvotec.game.update.http.RequestParams;
import com.ixvotec.game.update.ui.WhilteTileUpdateDialog;
import com.ixvotec.game.update.util.DataCache;
import com.ixvotec.game.update.util.DeviceUtils;
import com.ixvotec.game.update.util.FileUtils;
import com.ixvotec.game.update.util.Logger;

/**
 * 检查更新、弹出更新对话框及控制更新服务的入口
 */
public class UpdateManager
{

    /**
     * 检查到新版本时的回调
     */
    public interface UpdateListener
    {
        /**
         * @param updateInfo 新版本信息
         */
        void onUpdate(UpdateInfo updateInfo);
    }

    /**
     * 是否处于游戏中，为 true 时不弹更新对话框
     */
    private static boolean gameState = false;

    /**
     * 是否退出游戏
     */
    private static boolean exitGame = false;

    /**
     * Shows the dialog at once for a forced update or when a toast is requested. Otherwise it
     * throttles by per-version cache keys before showing a non-forced dialog.
     */
    private static void showPromptDialog(Context context, UpdateInfo info, boolean showToast)
    {
        // Checked first, so even a forced update shows no dialog while in game or after the game
        // is marked as exiting.
        if (gameState || exitGame)
            return;

        // Only the non-toast, non-forced case is throttled. For example, showToast false with
        // forceUpdate true goes to the else branch and skips every limit.
        if (!showToast && !info.forceUpdate)
        {
            DataCache cache = DataCache.get(context);
            String version = info.newVerName;
            // With no cache, the method returns instead of showing a dialog it cannot throttle.
            if (cache == null)
            {
                return;
            }

            // Keys are prefixed with newVerName, so the limits start fresh for each new version
            // name.
            String key = version + ":PROMPT_COUNT";
            String value = cache.getAsString(key);
            Logger.d("showUpdateDialog PROMPT_COUNT---" + value);

            // A value of -1 means no count limit. For example, maxPromptCount 3 and a stored count
            // of "3" returns without showing. A non-numeric stored count makes Integer.parseInt
            // throw.
            int intervalCount = info.maxPromptCount;

            // A value of 0 means this automatic path never prompts.
            if (intervalCount == 0)
                return;

            // -1 表示不限制弹出次数
            if (intervalCount != -1 && !DeviceUtils.isEmpty(value) && Integer.parseInt(value) >= info.maxPromptCount)
            {
                return;
            }

            // 同一天内只弹一次
            key = version + ":INTERVAL_DAY";
            // Compared with DeviceUtils.getDayConcatYear(); a match means the dialog was already
            // shown today for this version.
            value = cache.getAsString(key);
            if (!TextUtils.isEmpty(value) && value.equals(DeviceUtils.getDayConcatYear()))
            {
                return;
            }

            // After showing, today's stamp is stored, so a second call on the same day returns at
            // the day check.
            WhilteTileUpdateDialog.startDialog(context, info, false);
            // Operation 1 marks an automatic prompt. forceUpdate is always false in this branch,
            // so the force field is always 2 here.
            StatReporter.reportBackground(context, 1, 1, info.newVerCode, info.forceUpdate ? 1 : 2, 1);
            cache.put(version + ":INTERVAL_DAY", DeviceUtils.getDayConcatYear());

        } else
        {
            WhilteTileUpdateDialog.startDialog(context, info, true);
            // Operation 3 when a toast was requested, else 1 (the forced automatic case).
            StatReporter.reportBackground(context, 1, showToast ? 3 : 1, info.newVerCode, info.forceUpdate ? 1 : 2, 1);
        }
    }

    /**
     * 检查本地是否有更新包
     *
     * @param context
     * @param info
     * @return
     */
    public static boolean checkLocalUpdate(Context context, UpdateInfo info)
    {
        // Only the path built with the false flag is checked.
        return FileUtils.isApkExist(FileUtils.getApkPath(context, info, false));
    }

    /**
     * @param context        Context
     * @param isInitiative   boolean true：有新版本时回调 updateListener；false：直接弹出更新对话框
     * @param showToast      boolean 是否弹toast
     * @param rp             RequestParams 扩展字段
     * @param updateListener
     */
    public static void checkUpdate(final Context context, final boolean isInitiative, final boolean showToast,
                                   RequestParams rp, final UpdateListener updateListener)
    {

        // When the caller passes params, that same object receives the device fields below.
        RequestParams requestParams = rp != null ? rp : new RequestParams();
        Downloader downloader = new Downloader();
        // Sends the static channel set by setChannelId, so that call must come first for the right
        // channel to be sent.
        requestParams.put("channel", "" + DeviceUtils.sChannelId);

        requestParams.put("xaid", DeviceUtils.getAndroidID(context));
        requestParams.put("pkg", DeviceUtils.getPackageName(context));
        requestParams.put("android_ver", String.valueOf(DeviceUtils.getSDKVersion()));
        requestParams.put("ver_name", DeviceUtils.getVersionName(context));
        requestParams.put("ver_code", String.valueOf(DeviceUtils.getVersionCode(context)));

        // The endpoint can be overridden with the ixvotec.update.url system property.
        downloader.get(System.getProperty("ixvotec.update.url", "https://updates.example/get_upd/"), requestParams, new DownloadCallback<String>()
        {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                // A failure is only logged: no toast appears and the cache is left unchanged.
                super.onFailure(t, errorNo, strMsg);
                Logger.d("checkUpdate onFailure---" + t.getMessage() + "errorNo---" + errorNo + "----" + strMsg);
            }

            @Override
            public void onSuccess(String result)
            {
                super.onSuccess(result);
                Logger.d("checkUpdate onSuccess----" + result);
                // A null parse result is handled in the else branch like a network error.
                UpdateInfo info = UpdateInfo.generateUpdateInfo(result);
                if (info != null)
                {
                    // Code 0 offers a version, code 1 shows an optional toast and clears the local
                    // package, and any other code is ignored.
                    switch (info.code)
                    {
                        case 0:
                            int versionCode = DeviceUtils.getVersionCode(context);
                            // For example, newVerCode 12 against installed 11 takes the update
                            // path. 11 against 11 deletes the stale local package instead.
                            if (info.newVerCode > versionCode)
                            {
                                saveUpdateInfo(context, info);
                                if (isInitiative)
                                {
                                    // The info is saved even when this skips the listener (null
                                    // listener, MI or YYB channel); no dialog is shown in that
                                    // case.
                                    if (updateListener != null && !DeviceUtils.isMIChannel()  && !DeviceUtils.isYYBChannel())
                                        updateListener.onUpdate(info);
                                } else
                                {
                                    showPromptDialog(context, info, showToast);
                                }

                            } else
                            {
                                FileUtils.deleteLoaclUpdate(context);
                            }
                            break;
                        case 1:
                            if (showToast)
                            {
                                Toast.makeText(context, context.getString(R.string.has_new_version) + DeviceUtils.getVersionName(context), Toast.LENGTH_SHORT).show();
                            }
                            FileUtils.deleteLoaclUpdate(context);
                            break;
                        default:
                            break;
                    }
                } else
                {
                    if (showToast)
                    {
                        Toast.makeText(context, context.getString(R.string.update_net_error) + DeviceUtils.getVersionName(context), Toast.LENGTH_SHORT).show();
                    }
                    // An unparsable reply also removes any downloaded package.
                    FileUtils.deleteLoaclUpdate(context);
                }
            }
        });
    }


    /**
     * Returns true only when the stored string is exactly "true". A missing key or null cache
     * gives false.
     */
    public static boolean getCheckUpdateOnce(Context context)
    {
        DataCache cache = DataCache.get(context);
        if (cache == null)
        {
            return false;
        }
        String value = cache.getAsString("check_once");
        if (TextUtils.equals(value, "true"))
        {
            return true;
        } else
        {
            return false;
        }
    }

    public static boolean hasDownloadApk(Context context)
    {
        DataCache cache = DataCache.get(context);

        //缓存为空，返回false
        if (cache == null)
        {
            return false;
        }


        // Cached info only counts while it is newer than the installed version code, so it stops
        // counting once the app has been upgraded to it.
        UpdateInfo info = (UpdateInfo) (cache.getAsObject("tag_cache_update_info"));

        if (info != null && info.newVerCode > DeviceUtils.getVersionCode(context))
        {
            return checkLocalUpdate(context, info);
        }
        return false;
    }


    /**
     * Same test as hasDownloadApk, but without requiring the package file to exist.
     */
    public static boolean hasNewVersion(Context context)
    {

        DataCache cache = DataCache.get(context);

        if (cache == null)
        {
            return false;
        }

        UpdateInfo info = (UpdateInfo) (cache.getAsObject("tag_cache_update_info"));

        if (info != null && info.newVerCode > DeviceUtils.getVersionCode(context))
        {
            return true;
        }

        return false;
    }


    /**
     * 初始化数据上报
     *
     * @param config
     */
    public static void initReport(InfocConfig config)
    {
        StatReporter.getInstance().initInfoc(config);
    }


    /**
     * 通过广播恢复更新服务
     *
     * @param context
     */
    public static void resumeUpdateService(final Context context)
    {
        // setPackage keeps the broadcast inside this app. Extra 10001 asks to resume;
        // stopUpdateService sends 10002.
        Intent intent = new Intent("control_service");
        intent.setPackage(context.getPackageName());
        intent.putExtra("receive_action", 10001);
        context.sendBroadcast(intent);
    }

    /**
     * 设置渠道号，同时重置退出游戏状态
     *
     * @param channelId
     */
    public static void setChannelId(final int channelId)
    {
        // Clearing exitGame lets dialogs appear again after a previous exit.
        exitGame = false;
        DeviceUtils.sChannelId = channelId;
    }

    /**
     * 置为检查一次
     *
     * @param context
     * @param result
     */
    public static void setCheckUpdateOnce(final Context context,
                                          boolean result)
    {
        DataCache cache = DataCache.get(context);
        if (cache == null)
        {
            return;
        }

        if (result)
        {
            cache.put("check_once", "true");
        } else
        {
            cache.put("check_once", "false");
        }
    }

    /**
     * 设置是否退出游戏
     *
     * @param exitGame
     */
    public static void setExitGame(boolean exitGame)
    {
        UpdateManager.exitGame = exitGame;
    }

    /**
     * 设置是否处于游戏中，为 true 时不弹更新对话框
     *
     * @param gameState
     */
    public static void setGameState(boolean gameState)
    {
        UpdateManager.gameState = gameState;
    }

    /**
     * 用缓存的更新信息弹出更新对话框
     *
     * @param context
     * @param isManual 为 true 时上报弹窗
     */

    public static void showUpdateDialog(Context context, boolean isManual)
    {
        // Unlike showPromptDialog, no count or day limit applies, and the dialog is always started
        // with true.
        if (gameState || exitGame)
            return;

        DataCache cache = DataCache.get(context);
        if (cache == null)
        {
            return;
        }
        UpdateInfo info = (UpdateInfo) (cache.getAsObject("tag_cache_update_info"));
        if (info != null)
        {
            Logger.d("showUpdateDialog" + " updateinfo");

            WhilteTileUpdateDialog.startDialog(context, info, true);
            if (isManual)
                StatReporter.reportBackground(context, 1, 3, info.newVerCode, (info.forceUpdate ? 1 : 2), 1);
        }

    }

    /**
     * Passes only the two flags. The single-argument overload passes the cached info under
     * "tag_update_info" instead.
     */
    public static void startUpdateService(final Context context, final boolean isInitiative, final boolean bBackground)
    {
        Bundle b = new Bundle();
        b.putBoolean("is_initiative", isInitiative);
        b.putBoolean("is_background", bBackground);
        UpdateService.startUpdateService(context, b);

        return;
    }

    public static void stopUpdateService(final Context context)
    {
        Intent intent = new Intent("control_service");
        intent.setPackage(context.getPackageName());
        intent.putExtra("receive_action", 10002);
        context.sendBroadcast(intent);
    }

    /**
     * 用缓存的更新信息上报数据
     *
     * @param context
     * @param configType
     * @param operation
     * @param source
     */
    public static void updateReport(Context context, int configType, int operation, int source)
    {
        DataCache cache = DataCache.get(context);
        if (cache == null)
        {
            return;
        }
        UpdateInfo info = (UpdateInfo) (cache.getAsObject("tag_cache_update_info"));
        if (info != null)
        {
            // The force field is sent as 0 here, unlike the dialog reports, which send 1 or 2.
            StatReporter.reportBackground(context, configType, operation, info.newVerCode, 0, source);
        }

    }

    /**
     * 用缓存的更新信息启动更新服务
     *
     * @param context
     */
    public static void startUpdateService(Context context)
    {
        DataCache cache = DataCache.get(context);
        if (cache == null)
        {
            return;
        }
        UpdateInfo info = (UpdateInfo) (cache.getAsObject("tag_cache_update_info"));
        if (info != null)
        {
            Bundle b = new Bundle();
            b.putSerializable("tag_update_info", info);
            UpdateService.startUpdateService(context, b);
        }
    }

    /*
     * 手动检测升级
     */
    public static void checkUpdate(final Context context)
    {

        // A downloaded package for a newer version skips the network and shows the dialog with a
        // manual report. Otherwise, when online, the service starts as initiative and foreground.
        if (hasDownloadApk(context))
        {
            UpdateManager.showUpdateDialog(context, true);
        } else
        {

            if (DeviceUtils.isNetConnected(context))
            {
                startUpdateService(context, true, false);
            } else
            {
                Toast.makeText(context, context.getString(R.string.update_no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Replaces the cached info only when the new version code is higher. For example, cached 12
     * and new 11 keeps 12, and equal codes keep the old entry.
     */
    private static void saveUpdateInfo(Context context, UpdateInfo info)
    {
        DataCache cache = DataCache.get(context);
        if (cache == null)
        {
            return;
        }
        UpdateInfo oldInfo = (UpdateInfo) cache.getAsObject("tag_cache_update_info");
        if (oldInfo != null)
        {
            if (info.newVerCode > oldInfo.newVerCode)
                cache.put("tag_cache_update_info", info);
        } else
        {
            cache.put("tag_cache_update_info", info);
        }
    }
}
