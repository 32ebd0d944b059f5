/*
 * Keeps one section's promotion list from cloud data, narrows it to items that can be shown,
 * downloads their videos and shows the first showable item. startAsynLoadData parses the JSON into
 * the inherited lists and selects hit-top items that need material. It then starts a chain in
 * getNextHitTopVideo that downloads one hit-top video per step. When that chain ends,
 * downloadFinishCallback schedules a Timer that starts downloadNormalVideo, which downloads every
 * item in the showable list. canShow rebuilds mAdCansShowList, and show, isHitTopPlayable and
 * getInnerPushModelForShow all read its first element; downloadFailCount, videoLoaded and scene
 * are shared by both download paths and the display methods. A broadcast receiver registered in
 * the constructor passes player status to the registered VideoPlayListeners, and unInit
 * unregisters it, cancels the timer and quits the helper thread.
 */
package com.ixvotec.internalpush.data;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.ixvotec.base.util.CloudUtil;
import com.ixvotec.base.util.LogUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.internalpush.CloudConfig2;
import com.ixvotec.internalpush.InnerPushDisplay;
import com.ixvotec.internalpush.ReportManager;
import com.ixvotec.internalpush.ipc.IpcCloudHelper;
import com.ixvotec.internalpush.openscreen.InnerPushVideoPrefs;
import com.ixvotec.internalpush.openscreen.OpenScreenChecks;
import com.ixvotec.internalpush.openscreen.PushJumper;
import com.ixvotec.internalpush.video.InnerPushVideoManager;
import com.ixvotec.internalpush.video.VideoConfig;
import com.ixvotec.internalpush.video.download.VideoDownloadTask.DownloadCompleteListener;
import com.ixvotec.internalpush.video.download.VideoDownloader;
import com.ixvotec.internalpush.video.listener.VideoCallback;
import com.ixvotec.internalpush.video.listener.VideoDownloadFinishCallback;
import com.ixvotec.internalpush.video.listener.VideoLoadListener;
import com.ixvotec.internalpush.video.listener.VideoPlayListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 小视频设置内推的云端数据解析与视频下载
 */
public class SmallVideoSettingParseCloudData extends BaseCloudData{
    /**
     * Created on the first getInstance call; after that the stored object is returned and any
     * later context argument is ignored.
     */
    private static SmallVideoSettingParseCloudData instance = null;

    @Override
    public String getSectionName() {
        // The same string is appended to the last-show preference keys and passed to
        // PushJumper.getFileName when video cache file names are built.
        return "section_small_video_setting";
    }

    /**
     * Left empty: the background and icon image URLs are handed to VideoDownloader.downVideo
     * together with each video in the two download paths.
     */
    @Override
    public void startAsynPreLoadImg() {
    }

    /**
     * The base-class overload always answers false; the filtering is done by the no-argument
     * canShow below.
     */
    @Override
    public boolean canShow(boolean update, boolean sameDay) {
        return false;
    }

    /**
     * Returns null; the JSON for display is built by getInnerPushModelForShow instead.
     */
    @Override
    public String getInfoForShow(boolean update) {
        return null;
    }

    /**
     * Set to true only after a normal-path download succeeds and its local path is stored. It is
     * cleared when a normal download fails, when show finds the first item's file missing, and
     * when the player reports that a video started; isPlayable returns it.
     */
    private boolean videoLoaded = false;

    /**
     * Holds at most one scheduled task, because startTimer cancels the previous Timer before it
     * creates a new one.
     */
    private Timer timer;
    /**
     * Registered by initReceiver from the constructor and unregistered in unInit.
     */
    private VideoProgressStatusReceiver progressReceiver;
    /**
     * Set true when a show status arrives and false on show failure or on the landing-page status.
     */
    private boolean videoPlaying;
    /**
     * Failure counter shared by the hit-top and normal download chains. Each chain stops once it
     * exceeds the size of its list, and a successful download sets it back to zero.
     */
    private int downloadFailCount = 0;
    /**
     * Last scene id passed to show, isPlayable or isHitTopPlayable; it goes into reports and into
     * the show JSON.
     */
    private int scene = 0;
    /**
     * Hit-top items that still need material. initHitTopCanShowList builds it, and
     * removeHitTopItem shrinks it after each failed download.
     */
    private List<PromotionItem> mHitTopDownloadList = new ArrayList<>();
    /**
     * Ids of hit-top items whose download failed. markDownloadFailures copies them onto mInfoList
     * items as download-fail flags on the next canShow.
     */
    private List<Long> failedProIds = new ArrayList<>();
    /**
     * Started in the constructor and quit in unInit.
     */
    private HandlerThread cacheThread;
    /**
     * Filled by setShowVideoListener, which skips entries already present according to equals.
     */
    private ArrayList<VideoPlayListener> videoPlayListeners = new ArrayList<>();
    /**
     * Replaced on every startAsynLoadData call. In the normal download path, storing the local
     * path, the listener callbacks and the retries all run only while this is non-null.
     */
    private VideoLoadListener loadListener;

    //视频下载完成，需要延时开启普通广告视频下载计时器
    private VideoDownloadFinishCallback downloadFinishCallback = new VideoDownloadFinishCallback() {
        @Override
        public void onVideoDownloadFinish() {
            if(!VideoConfig.mAllowLoadData){
                LogUtil.d("internal_push","SmallVideoSettingParseCloudData.IVideoDownloadFinishCallback  先等待其其它视频拉取，innerpush不被允许拉取视频 not allowed load video");
                return;
            }
            String funName = CloudUtil.getCloudFunctionType();
            // The config value is in seconds and is converted to milliseconds; for example, a
            // value of 5 gives a delay of 5000 ms.
            int delayTime = CloudConfig2.getIntValue(funName, "inner_push_common_section", "inner_push_reward_video_init_delay_time", CloudUtil.getDefaultDelayTime()) * 1000;
            // startTimer cancels any earlier timer first, so only the most recently scheduled
            // normal download remains pending.
            startTimer(delayTime, new TimerTask() {
                @Override
                public void run() {
                    LogUtil.d("internal_push","SmallVideoSettingParseCloudData.IVideoDownloadFinishCallback TimerTask    延时时间到，开始下载视频");
                    // Runs on the Timer's own background thread, not on the thread that finished
                    // the hit-top chain.
                    downloadNormalVideo();
                }
            });
        }
    };

    /**
     * Private, so all access goes through getInstance.
     */
    private SmallVideoSettingParseCloudData(Context context) {
        // Keeps the application context rather than the caller's context, so the single instance
        // does not hold on to a passed Activity.
        appContext = context.getApplicationContext();
        InnerPushVideoPrefs.init(context);
        cacheThread = new HandlerThread("clean_videocache_thread");
        cacheThread.start();
        new Handler(cacheThread.getLooper());
        // The receiver is registered as soon as the object exists and stays registered until
        // unInit.
        initReceiver();
    }

    /**
     * Does no locking; the first successful call decides which context the instance is built from.
     */
    public static SmallVideoSettingParseCloudData getInstance(Context context) {
        if (instance == null) {
            instance = new SmallVideoSettingParseCloudData(context);
        }
        return instance;
    }

    public boolean canShow(){
        // Rebuilds mAdCansShowList from scratch. The first pass keeps rotation counters as they
        // are, and only an empty result leads to resetRotationAndRecheck.
        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.canShow()");
        mAdCansShowList.clear();
        mAdHitTopDataList.clear();
        mInstallWaitingList.clear();
        /*获取解析获取到的广告数据集合*/
        getDataList();

        // Failed hit-top ids are applied before filtering, so those items already carry the
        // download-fail flag when they are checked.
        markDownloadFailures();
        boolean canShow = false;
        if (!mInfoList.isEmpty()) {
            // Written by getInnerPushModelForShow whenever a hit-top item is shown. It is read
            // once per call, so every item in this pass shares the same same-day answer.
            long lastShowedTime = InnerPushVideoPrefs.getLong("last_show_hit_top_time"+getSectionName(), 0);
            boolean isSameDay = PushJumper.isToday(lastShowedTime);
            int size = mInfoList.size();
            for (int i = 0; i < size; i++) {
                PromotionItem item = mInfoList.get(i);
                if (item == null) {
                    continue;
                }
                //如果不是同一天，则重置爆款的当天展示次数和轮播次数
                if (!isSameDay) {
                    if (item.isHitTopApp()) {
                        item.setHaveDayLimit(0);
                        item.setHaveRotationTimes(0);
                        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.canShow()  不是相同自然天，重置爆款当天展示次");
                    }
                }
                // Reset before each item, so getErrorCodeStr in the logs reports only this item's
                // checks.
                OpenScreenChecks.s_error_code_check = 0;
                //通过筛选规则筛选出合格的展示数据列表
                if (OpenScreenChecks.checkIsNotInstalled(appContext, item) && OpenScreenChecks.checkTimeValid(item)
                        && OpenScreenChecks.checkShowTimes(item) && OpenScreenChecks.checkDownloadFail(item) && OpenScreenChecks.checkDayLimit(item)) {
                    mAdCansShowList.add(item);
                    LogUtil.d("internal_push","SmallVideoSettingParseCloudData.canShow() name:" + item.getProName() + "  pro_id:" + item.getProId()
                            + "  filter rusult:" + OpenScreenChecks.getErrorCodeStr(OpenScreenChecks.s_error_code_check));
                    //只有遇到一个非爆款的才跳出循环
                    if (!item.isHitTopApp()) {
                        canShow = true;
                        break;
                    }
                    canShow = true;
                } else {
                    LogUtil.d("internal_push","SmallVideoSettingParseCloudData.canShow() name:" + item.getProName() + "  pro_id:" + item.getProId()
                            + "  filter rusult:" + OpenScreenChecks.getErrorCodeStr(OpenScreenChecks.s_error_code_check));
                }
            }
            LogUtil.d("internal_push","SmallVideoSettingParseCloudData.canShow()  canShow:" + canShow + "  mInfoList.size()" + mInfoList.size() + "     mAdCansShowList.size():" + mAdCansShowList.size());
            // Rotation counters are reset and the list refiltered only when the first pass added
            // nothing.
            if (!canShow) {
                canShow = resetRotationAndRecheck();
            }
        } else {
            LogUtil.d("internal_push","SmallVideoSettingParseCloudData.canShow()  没有数据");
            // An empty parsed list is reported here. No recheck is possible, so the method returns
            // false.
            ReportManager.getInst().reportNeituiApp(9, 16,
                    "", 0L, String.valueOf(10), getScence(), 0, 0L);
        }
        return canShow;
    }

    @Override
    public CopyOnWriteArrayList<PromotionItem> getDataList(){
        return super.getDataList();
    }

    /**
     * 重置数据状态并重新过滤一遍数据以供展示
     */
    private boolean resetRotationAndRecheck() {
        //若已经轮播展示过一遍，则重置数据重新过滤
        for (PromotionItem item : mInfoList) {
            if (item == null) {
                continue;
            }
            //若已经轮播过一遍，则重置状态重新过滤一遍
            if (item.getHaveRotationTimes() >= item.getRotationTimes()) {
                // Resets only items whose rotation count has reached their limit. Example: with 3
                // of 3 used the count goes back to 0, while 2 of 3 is left unchanged.
                item.setHaveRotationTimes(0);
            }
        }
        // Persists the counters just reset, together with any same-day resets made earlier in
        // canShow.
        savePromotionStatus(mInfoList);

        // This second pass uses the same five checks as canShow but also collects every failure
        // for reporting.
        boolean canShow = false;
        StringBuilder sb = new StringBuilder();
        int size = mInfoList.size();
        for (int i = 0; i < size; ++i) {
            PromotionItem item = mInfoList.get(i);
            if (item == null) {
                continue;
            }
            // Cleared per item so that the code appended below belongs to this item alone.
            OpenScreenChecks.s_error_code_check = 0;
            //通过筛选规则筛选出合格的展示数据列表
            if (OpenScreenChecks.checkIsNotInstalled(appContext, item) && OpenScreenChecks.checkTimeValid(item) && OpenScreenChecks.checkShowTimes(item) && OpenScreenChecks.checkDownloadFail(item)
                    && OpenScreenChecks.checkDayLimit(item))
            {
                mAdCansShowList.add(item);
                LogUtil.d("internal_push","SmallVideoSettingParseCloudData.resetHaveRotationTimesAndCheckAgain() name:" + item.getProName() + "  pro_id:" + item.getProId()
                        + "  filter rusult:" + OpenScreenChecks.getErrorCodeStr(OpenScreenChecks.s_error_code_check));
                if (!item.isHitTopApp()) {
                    canShow = true;
                    // As in canShow, the first passing normal item stops the scan, and passing
                    // hit-top items before it are kept.
                    break;
                }
                canShow = true;
            } else {
                // Failures are joined with "!" as proId:code pairs. Example: items 11 and 12
                // failing with codes 3 and 5 give "11:3!12:5".
                if (sb.length() > 0) {
                    sb.append("!");
                }
                sb.append(String.valueOf(item.getProId()))
                        .append(":")
                        .append(String.valueOf(OpenScreenChecks.s_error_code_check));

                // Records the item and its code for doReportOfMaterialNotDownload below.
                addMaterialNotDownloadInfo(item, OpenScreenChecks.s_error_code_check);
                //info的过滤结果
                LogUtil.d("internal_push","SmallVideoSettingParseCloudData.resetHaveRotationTimesAndCheckAgain()name:" + item.getProName() + "  pro_id:" + item.getProId()
                        + "  filter rusult:" + OpenScreenChecks.getErrorCodeStr(OpenScreenChecks.s_error_code_check));
            }
        }
        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.resetHaveRotationTimesAndCheckAgain()  canShow:" + canShow
                + "   mInfoList.size():" + mInfoList.size() + "    \tmErrorCodeStr:" + mErrorCodeStr);

        // Overwritten on every recheck and left empty when every item passed; reportCannotShow
        // sends this value.
        mErrorCodeStr = sb.toString();

        // The material report is sent only when the recheck also found nothing to show.
        if (!canShow) {
            //素材库没有下载素材的数据上报
            doReportOfMaterialNotDownload(4);
        }
        return canShow;
    }

    public boolean initHitTopCanShowList() {
        // Clears failedProIds as well, so failures from earlier data are forgotten when new data
        // is selected.
        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getHitTopCanShowList()  过滤找出需要下载素材的爆款");
        mHitTopDownloadList.clear();
        failedProIds.clear();
        boolean haveDataDl = false;
        if (!mAdHitTopDataList.isEmpty()) {
            int size = mAdHitTopDataList.size();
            for (int i = 0; i < size; i++) {
                PromotionItem item = mAdHitTopDataList.get(i);
                if (item != null && item.isHitTopApp()) {
                    OpenScreenChecks.s_error_code_check = 0;
                    //通过筛选规则筛选出合格的展示数据
                    //只需要未安装、时间未过期、未下载失败即可，其它规则在canShow的时候再去处理
                    if (OpenScreenChecks.checkIsNotInstalled(appContext, item) && OpenScreenChecks.checkTimeNotExpired(item) && OpenScreenChecks.checkDownloadFail(item)) {
                        mHitTopDownloadList.add(item);
                        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getHitTopCanShowList()  name:" + item.getProName() + "  pro_id:" + item.getProId()
                                + "  filter rusult:" + OpenScreenChecks.getErrorCodeStr(OpenScreenChecks.s_error_code_check));
                        haveDataDl = true;
                    } else {
                        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getHitTopCanShowList()  name:" + item.getProName() + "  pro_id:" + item.getProId()
                                + "  filter rusult:" + OpenScreenChecks.getErrorCodeStr(OpenScreenChecks.s_error_code_check));
                    }
                }
            }
            LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getHitTopCanShowList()  haveDataDl:" + haveDataDl + "  mAdHitTopDataList.size()" + mAdHitTopDataList.size()
                + "  mHitTopDownloadList.size():" + mHitTopDownloadList.size());
        }
        // True if any hit-top item passed, including items whose video is already on disk, since
        // getHitTopDownloadItem skips those later. startAsynLoadData ignores the result.
        return haveDataDl;
    }

    public void getNextHitTopVideo(boolean refresh) {
        // Downloads one hit-top video per step, and each completion calls this method again. The
        // chain ends when no eligible item remains or when failures exceed the remaining list
        // size, and both endings fire downloadFinishCallback.
        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getNextHitTopVideo()");
        if (refresh) {
            LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getNextHitTopVideo()  执行canShow()刷新mAdCansShowList");
            canShow();
        }
        // The list shrinks with every failure. Example: two items both fail; after the first
        // failure the count is 1 and the size is 1, so the chain continues; after the second the
        // count is 2 and the size is 0, so it stops. downloadFailCount is not cleared here, so its
        // value carries into the normal path's check.
        if (downloadFailCount > mHitTopDownloadList.size()) {
            LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getNextHitTopVideo  爆款 内推视频 循环遍历了一遍， resetDownloadFailTag  停止下一个下载");
            resetDownloadFailTag();
            if(downloadFinishCallback != null){
                downloadFinishCallback.onVideoDownloadFinish();
            }
            return;
        }
        // Picks the last item in list order that is neither in flight nor already on disk.
        final PromotionItem info = getHitTopDownloadItem();

        if (info != null) {
            LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getNextHitTopVideo  爆款 内推视频 开始下载 pro_id:" + info.getProId() + "    isHitTopApp:" + info.isHitTopApp());
            // Marked before the download starts, so a nested call to getHitTopDownloadItem will
            // not pick this item again.
            info.setIsDownloading(true);
            VideoDownloader.getInstance().downVideo(info.getProId(), info.getPkgName(), info.getVideoUrl(), getVideoCacheFileName(info.getVideoUrl()), info.getBgImg(), info.getIconImg(), info.getPriority(), getScence(), new DownloadCompleteListener() {
                @Override
                public void onComplete(int errorCode, String savePath) {
                    LogUtil.d("info id ="+info.getProId());
                    info.setIsDownloading(false);
                    boolean isLoaded = false;
                    // Codes 0 and 1000 both count as success, and only then is the saved path
                    // written back to the item. A false result from setLocalPath is handled as a
                    // failure.
                    if (errorCode == 0 || errorCode == 1000) {
                        isLoaded = setLocalPath(info.getProId(), savePath);
                    }

                    if (errorCode == 0 || errorCode == 1000) {
                        if (isLoaded) {
                            LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getNextHitTopVideo  爆款 内推视频 下载成功 pro_id:" + info.getProId());
                            resetDownloadFailTag();
                            // After a success the next step runs with refresh false, so the
                            // showable list is not rebuilt. The counter is zeroed only after that
                            // nested call returns.
                            getNextHitTopVideo(false);
                            downloadFailCount = 0;
                        } else {
                            LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getNextHitTopVideo  爆款 内推视频 下载失败 pro_id:" + info.getProId() + "   下载下一个");
                            setDownloadFailTag(info.getProId());
                            downloadFailCount++;
                            // Removal records the id in failedProIds. The refresh that follows
                            // reruns canShow, where markDownloadFailures flags the item.
                            removeHitTopItem(info.getProId());// 下载失败，移除失败广告
                            getNextHitTopVideo(true);
                        }
                    } else {
                        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getNextHitTopVideo  爆款 内推视频 下载失败 pro_id:" + info.getProId() + "   下载下一个");
                        setDownloadFailTag(info.getProId());
                        downloadFailCount++;
                        removeHitTopItem(info.getProId());// 下载失败，移除失败广告
                        getNextHitTopVideo(true);
                    }

                    // The report below is sent only after the next chain step has already been
                    // started.
                    String pkgName = info.getPkgName();
                    long proId = info.getProId();

                    //按下载结果上报
                    switch (errorCode) {
                        case -1:
                            ReportManager.getInst().reportNeituiApp(8, 8, pkgName, proId, "-1", 0, 0, info.getPriority());
                            break;
                        case 0:
                            ReportManager.getInst().reportNeituiApp(8, 7, pkgName, proId, "0", 0, 0, info.getPriority());
                            break;
                        case 1:
                            ReportManager.getInst().reportNeituiApp(8, 8, pkgName, proId, "1", 0, 0, info.getPriority());
                            break;
                        case 2:
                            ReportManager.getInst().reportNeituiApp(8, 8, pkgName, proId, "2", 0, 0, info.getPriority());
                            break;
                        case 3:
                            ReportManager.getInst().reportNeituiApp(8, 8, pkgName, proId, "3", 0, 0, info.getPriority());
                            break;
                        case 4:
                            ReportManager.getInst().reportNeituiApp(8, 8, pkgName, proId, "4", 0, 0, info.getPriority());
                            break;
                        case 5:
                            ReportManager.getInst().reportNeituiApp(8, 8, pkgName, proId, "5", 0, 0, info.getPriority());
                            break;
                        case 6:
                            ReportManager.getInst().reportNeituiApp(8, 8, pkgName, proId, "6", 0, 0, info.getPriority());
                            break;
                        case 7:
                            ReportManager.getInst().reportNeituiApp(8, 8, pkgName, proId, "7", 0, 0, info.getPriority());
                            break;
                        case 8:
                            LogUtil.d("zzb", info.getProId() + " 无网，去筛选缓存的-----------");
                            break;
                        case 1000:
                            ReportManager.getInst().reportNeituiApp(8, 12, pkgName, proId, "1000", 0, 0, info.getPriority());
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getNextHitTopVideo  爆款 内推视频  info=null  没有需要下载");
            if(downloadFinishCallback != null){
                downloadFinishCallback.onVideoDownloadFinish();
            }
        }
    }

    public PromotionItem getHitTopDownloadItem() {
        // Scans a copy, so removals made by download callbacks cannot disturb the loop. info is
        // overwritten on each match, so the last match wins, and null means nothing is left to
        // download.
        PromotionItem info = null;
        List<PromotionItem> adInfos = new ArrayList<>(mHitTopDownloadList);
        for (PromotionItem item : adInfos) {
            if (item != null) {
                if(!item.isIsDownloading() && !OpenScreenChecks.checkVideoDownloaded(item)){
                    info = item;
                }
            }
        }
        return info;
    }

    public void downloadHitTopVideo(){
        // Starts the hit-top chain after a fresh canShow.
        getNextHitTopVideo(true);
    }

    public void downloadNormalVideo(){
        // Called from the timer task. Because refresh is false, it uses mAdCansShowList as left by
        // the last canShow.
        getNextNormalVideo(false,null);
    }

    //下载可展示列表中的内推视频
    public void getNextNormalVideo(boolean refresh,final VideoLoadListener listener) {
        // Unlike the hit-top path, one call starts a download for every item in the showable list
        // at once, with no already-downloaded check. Every failure can restart this method.
        // listener is an extra callback notified alongside loadListener.
        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getNextVideo()");
        if (refresh) {
            canShow();
        }
        // A snapshot is taken so the canShow run inside a retry cannot change the list being
        // iterated.
        ArrayList<PromotionItem> infoList = new ArrayList<>(mAdCansShowList);
        // Compared with the full parsed list, not the showable list. Example: with 3 parsed items,
        // the fourth counted failure stops the retries.
        if (downloadFailCount > mInfoList.size()) {
            LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getNextVideo() 内推视频 循环遍历了一遍， resetDownloadFailTag  停止下一个下载");
            resetDownloadFailTag();
            return;
        }
        LogUtil.d("SmallVideoSettingParseCloudData.getNextVideo()  内推视频 需要下载的个数："+infoList.size());
        for (final PromotionItem info : infoList) {
            LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getNextVideo()  内推视频 开始下载 pro_id:" + info.getProId() + "    isHitTopApp:" + info.isHitTopApp());
            // Cleared again in the completion callback whatever the result.
            info.setIsDownloading(true);
            VideoDownloader.getInstance().downVideo(info.getProId(), info.getPkgName(), info.getVideoUrl(), getVideoCacheFileName(info.getVideoUrl()), info.getBgImg(), info.getIconImg(), info.getPriority(), getScence(), new DownloadCompleteListener() {
                @Override
                public void onComplete(int errorCode, String savePath) {
                    LogUtil.d("info id ="+info.getProId());
                    info.setIsDownloading(false);
                    boolean isLoaded = false;
                    // When loadListener is null, the local path is never stored and nothing is
                    // retried; only the flag reset and the reports below happen.
                    if(loadListener != null){
                        if (errorCode == 0 || errorCode == 1000) {
                            isLoaded = setLocalPath(info.getProId(), savePath);
                        }

                        if (errorCode == 0 || errorCode == 1000) {
                            if (isLoaded) {
                                LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getNextVideo()  内推视频 下载成功 pro_id:" + info.getProId() + "    isLoaded = true");
                                resetDownloadFailTag();
                                downloadFailCount = 0;
                                // isPlayable returns true from this point until the next failure
                                // or show.
                                videoLoaded = true;
                                loadListener.onLoadSuccess();
                                if(listener != null){
                                    listener.onLoadSuccess();
                                }
                            } else {
                                // Code -1 with this message means the download finished but its
                                // path could not be stored on the item.
                                loadListener.onLoadError(-1,"not set local video path");
                                if(listener != null){
                                    listener.onLoadError(-1,"not set local video path");
                                }
                                LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getNextVideo()  内推视频 下载失败 pro_id:" + info.getProId() + "   下载下一个");
                                setDownloadFailTag(info.getProId());
                                downloadFailCount++;
                                // Retries pass a null listener, so the caller's listener only
                                // hears about the downloads started by its own call.
                                getNextNormalVideo(true,null);
                            }
                        } else {
                            videoLoaded = false;
                            loadListener.onLoadError(errorCode,savePath);
                            LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getNextVideo()  内推视频 下载失败 pro_id:" + info.getProId());
                            setDownloadFailTag(info.getProId());
                            downloadFailCount++;
                            // Without a network the chain stops here until something else calls
                            // this method, such as the show broadcast.
                            if (NetworkUtil.isNetworkAvailable(appContext)) {
                                LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getNextVideo()  内推视频 下载失败 有网络   下载下一个");
                                getNextNormalVideo(true,null);
                            } else {
                                LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getNextVideo()  内推视频 下载失败 无网络   停止下载下一个");
                            }
                        }
                    }

                    String pkgName = info.getPkgName();
                    long proId = info.getProId();
                    // Only non-hit-top items are reported here; the scene is included and the
                    // priority is cast to int.
                    if(!info.isHitTopApp()){
                        //按下载结果上报
                        switch (errorCode) {
                            case -1:
                                ReportManager.getInst().reportNeituiApp(9, 8, pkgName, proId, "-1", 0, getScence(), (int) info.getPriority());
                                break;
                            case 0:
                                ReportManager.getInst().reportNeituiApp(9, 7, pkgName, proId, "0", 0, getScence(), (int) info.getPriority());
                                break;
                            case 1:
                                ReportManager.getInst().reportNeituiApp(9, 8, pkgName, proId, "1", 0, getScence(), (int) info.getPriority());
                                break;
                            case 2:
                                ReportManager.getInst().reportNeituiApp(9, 8, pkgName, proId, "2", 0, getScence(), (int) info.getPriority());
                                break;
                            case 3:
                                ReportManager.getInst().reportNeituiApp(9, 8, pkgName, proId, "3", 0, getScence(), (int) info.getPriority());
                                break;
                            case 4:
                                ReportManager.getInst().reportNeituiApp(9, 8, pkgName, proId, "4", 0, getScence(), (int) info.getPriority());
                                break;
                            case 5:
                                ReportManager.getInst().reportNeituiApp(9, 8, pkgName, proId, "5", 0, getScence(), (int) info.getPriority());
                                break;
                            case 6:
                                ReportManager.getInst().reportNeituiApp(9, 8, pkgName, proId, "6", 0, getScence(), (int) info.getPriority());
                                break;
                            case 7:
                                ReportManager.getInst().reportNeituiApp(9, 8, pkgName, proId, "7", 0, getScence(), (int) info.getPriority());
                                break;
                            case 8:
                                LogUtil.d("zzb", info.getProId() + " 无网，去筛选缓存的-----------");
                                break;
                            case 1000:
                                ReportManager.getInst().reportNeituiApp(9, 12, pkgName, proId, "1000", 0, getScence(), (int) info.getPriority());
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the proId:code string built by the last resetRotationAndRecheck.
     */
    public void reportCannotShow(long priority) {
        ReportManager.getInst().reportNeituiApp(9, 4, "", 0L, mErrorCodeStr, 0,
                getScence(), priority);
    }

    public boolean show(final Activity activity, final int x, final int y, final int w, final int h, final int sceneId) {
        // Any current display is hidden before a new one is decided, even when this call ends up
        // returning false.
        InnerPushDisplay.getInstance().hide(activity);
        scene = sceneId;
        // show relies on an earlier canShow having filled the list.
        if (mAdCansShowList.isEmpty()) {
            return false;
        }
        final PromotionItem item = mAdCansShowList.get(0);
        //检查应用是否已经安装了，如果是安装了，下次加载视频的时候，过滤就过滤了
        if( !TextUtils.isEmpty(item.getPkgName()) && PushJumper.isApplicationExsit(appContext,item.getPkgName())){
            LogUtil.d("internal_push","SmallVideoSettingParseCloudData.show()   已经安装");
            // This listener is attached to every download the call starts, so each successful
            // download calls show again.
            getNextNormalVideo(true,new VideoLoadListener() {
                @Override
                public void onLoadSuccess() {
                    LogUtil.d("internal_push","SmallVideoSettingParseCloudData.show() 1  成功获取下一个展示");
                   // Calls show again with the same arguments once a replacement video has loaded.
                   show(activity,x,y,w,h,sceneId);
                }

                @Override
                public void onLoadError(int errorCode, String errorInfo) {
                    
                }
            });
            return false;
        }

        // The item is shown only if its video file exists on disk with a non-zero length.
        boolean isShow = checkVideoDownloaded(item);
        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.show()   isShow ="+isShow);
        if (isShow) {
            // resetCurShowInfo runs before the JSON is built. getInnerPushModelForShow picks an
            // item and records a show only if mCurShowInfo is null at that point.
            resetCurShowInfo();
            String dataJson = getInnerPushModelForShow();
            InnerPushDisplay.getInstance().show(activity, x, y, w, h, dataJson, 9);

            // The JSON just built is parsed again to get the fields for the show report.
            InnerPushModel model = new InnerPushModel(dataJson);
            ReportManager.getInst().reportNeituiApp(9,
                    1, model.getPkgName(), model.getProId(),
                    "", getScence(), 0, model.getPriority());
            return true;
        }
        //视频未下载到本地，标记为不可播放
        videoLoaded = false;
        return false;
    }

    public String getInnerPushModelForShow() {
        // When mCurShowInfo is set, it is serialized with no side effects. Otherwise the first
        // showable item becomes current, its show is recorded and the matching last-show time is
        // stored. The result is null when both are empty.
        String dataJson = null;
        if (mCurShowInfo != null) {
            dataJson = new InnerPushModel(mCurShowInfo.getProId(), mCurShowInfo.getPkgName(), mCurShowInfo.getTitle(), mCurShowInfo.getSubtitle(), mCurShowInfo.getVideoUrl(),
                    mCurShowInfo.getLocalPathVideo(), mCurShowInfo.getVideoWidth(), mCurShowInfo.getVideoHeight(),
                    mCurShowInfo.getJumpType(), mCurShowInfo.getJumpUrl(), mCurShowInfo.getDisplayType(), mCurShowInfo.getAppStoreInfoList(), mCurShowInfo.getDefaultJumpUrl(),
                    scene, mCurShowInfo.getPriority()).toJson();
        } else if (!mAdCansShowList.isEmpty()) {
            mCurShowInfo = mAdCansShowList.get(0);
            updateShowedStatus(mCurShowInfo.getProId(), 1);

            if (mCurShowInfo.isHitTopApp()) {
                // This time is what canShow compares with today when it decides whether to reset
                // hit-top daily counts.
                InnerPushVideoPrefs.setLong("last_show_hit_top_time"+getSectionName(), System.currentTimeMillis());//记录此刻为爆款最近展示时间
            } else {
                InnerPushVideoPrefs.setLong("last_show_open_screen_time"+ getSectionName(), System.currentTimeMillis());//记录此刻为开机屏最近展示时间
            }
            dataJson = new InnerPushModel(mCurShowInfo.getProId(), mCurShowInfo.getPkgName(), mCurShowInfo.getTitle(), mCurShowInfo.getSubtitle(), mCurShowInfo.getVideoUrl(),
                    mCurShowInfo.getLocalPathVideo(), mCurShowInfo.getVideoWidth(), mCurShowInfo.getVideoHeight(),
                    mCurShowInfo.getJumpType(), mCurShowInfo.getJumpUrl(), mCurShowInfo.getDisplayType(), mCurShowInfo.getAppStoreInfoList(), mCurShowInfo.getDefaultJumpUrl(),
                    scene, mCurShowInfo.getPriority()).toJson();
        }
        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.getInnerPushModelForShow  dataJson:" + dataJson);
        return dataJson;
    }

    public boolean checkVideoDownloaded(PromotionItem item) {
        // Requires both a video URL and a local path, and the file must exist and be non-empty; an
        // empty leftover file counts as not downloaded.
        if (item == null)
            return false;
        long start = System.currentTimeMillis();
        LogUtil.d("zzb","show id ="+item.getProId()+", videourl="+item.getVideoUrl()+", ");
        LogUtil.d("zzb","show LocalPathVideo="+item.getLocalPathVideo());
        boolean isDownLoaded = false;
        if (!TextUtils.isEmpty(item.getVideoUrl()) && !TextUtils.isEmpty(item.getLocalPathVideo())) {//已经缓存到本地
            File file = new File(item.getLocalPathVideo());
            if (file.exists() && file.length() > 0) {//检测文件是否存在
                LogUtil.d("zzb","checkVideoDownloaded 耗时："+(System.currentTimeMillis()-start));
                isDownLoaded = true;
            }
        }
        return isDownLoaded;
    }

    public void unInit() {
        // Errors from unregistering are caught and printed, so unInit does not throw if the
        // receiver is already gone.
        if (progressReceiver != null) {
            try {
                appContext.unregisterReceiver(progressReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        resetTimer();
        // The instance field is not cleared, so getInstance still returns this object afterwards,
        // with no receiver and a stopped thread.
        cacheThread.quit();
    }

    public void setShowVideoListener(VideoPlayListener listener) {
        if (!videoPlayListeners.contains(listener)) {
            LogUtil.d("internal_push",
                    "SmallVideoSettingParseCloudData  setShowVideoListener   mVideoPlayingCallBackList.add(listener)");
            videoPlayListeners.add(listener);
        }
    }

    public String getVideoCacheFileName(String vurl) {
        // The cache name is "innerpush_" followed by the name PushJumper derives from the URL and
        // this section's name.
        return "innerpush_" + PushJumper.getFileName(vurl,getSectionName());
    }

    public void startAsynLoadData(final String vData, final VideoCallback callback, final VideoLoadListener listener) {
        // Only the listener is stored; parsing, filtering and reporting run on the caller's
        // thread, and only the downloads are passed to VideoDownloader.
        this.loadListener = listener;
        parseData(vData);
        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.startAsynPreLoadImg video json:" + vData);
        // Callback code 4 is sent only when parsing produced at least one item.
        if (mInfoList.size() > 0) {
            if(InnerPushVideoManager.mInnerPushVideoCallBack != null){
                InnerPushVideoManager.mInnerPushVideoCallBack.onDataUpdate(4);
            }
        }
        //筛选出需要下载素材的爆款，没有爆款需要下载时会转去下载普通视频
        initHitTopCanShowList();

        // Reports 21 if any item's time window is valid now, and otherwise 22 together with the
        // cloud URL.
        if (!mInfoList.isEmpty()) {
            boolean show = false;
            ArrayList<PromotionItem> infoList = new ArrayList<>(mInfoList);
            for(PromotionItem item : infoList){
                if(item != null){
                    if(OpenScreenChecks.checkTimeValid(item)){
                        show = true;
                        break;
                    }
                }
            }
            int action = 22;
            String url = "";
            if(show){
                action = 21;
            }else{
                // Uri.encode percent-encodes the URL so it can be passed as a single report field.
                url = Uri.encode(IpcCloudHelper.getInstance().innpush_getUrl(""));
            }
            ReportManager.getInst().reportNeituiApp(9, action, "", 0L, url, 0, 0, 0L);
        }
        // Starts the hit-top chain; when it ends, downloadFinishCallback schedules the normal
        // downloads.
        downloadHitTopVideo();
    }

    public void resetTimer() {
        // A cancelled Timer cannot schedule again, so the field is set to null and ensureTimer
        // builds a new one.
        if(timer != null){
            timer.cancel();//将原任务从队列中移除
            timer = null;
        }
    }

    public void startTimer(int delayTime,TimerTask timerTask) {
        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.startTimer   delayTime:"+delayTime);
        resetTimer();
        ensureTimer();
        // Negative delays are clamped to 0, because Timer.schedule throws on a negative delay.
        if(delayTime < 0){
            delayTime = 0;
        }
        timer.schedule(timerTask,delayTime);
    }

    private void ensureTimer() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    public int getScence() {
        // Returns 0 until a scene id has been passed to show, isPlayable or isHitTopPlayable.
        LogUtil.d("reportNeituiSdkApp","SmallVideoSettingParseCloudData.getScence scene:"+scene);
        return scene;
    }

    public boolean isPlayable(int sceneId) {
        // Also stores the scene for later reports. The answer reflects the normal download state
        // and does not look at the file.
        scene = sceneId;
        //有可播放的视频
        LogUtil.d("reportNeituiSdkApp","SmallVideoSettingParseCloudData.isPlayable:"+ videoLoaded+" scene:"+scene);
        return videoLoaded;
    }

    public boolean isHitTopPlayable(int sceneId) {
        // True only when the first showable item is a hit-top item whose video file is already on
        // disk.
        scene = sceneId;
        boolean isHitTopPlayable = false;
        if (!mAdCansShowList.isEmpty()) {
            PromotionItem item = mAdCansShowList.get(0);
            if (item != null) {
                if (item.isHitTopApp() && checkVideoDownloaded(item)) {
                    isHitTopPlayable = true;
                }
            }
        }
        LogUtil.d("reportNeituiSdkApp","SmallVideoSettingParseCloudData.isHitTopPlayable scene:"+scene+"   isHitTopPlayable:"+isHitTopPlayable);
        return isHitTopPlayable;
    }

    private void notifyVideoShow() {
        // Each notify method skips null entries and runs on the thread that delivers the
        // broadcast.
        for (VideoPlayListener listener : videoPlayListeners) {
            if (listener != null) {
                listener.onVideoShow();
            }
        }
    }

    private void removeHitTopItem(long proId) {
        // Removes every entry with this id and records the id once for each removal. i is stepped
        // back so the element that shifts into slot i is also checked.
        for (int i = 0; i < mHitTopDownloadList.size(); i++) {
            PromotionItem item = mHitTopDownloadList.get(i);
            if (item != null && item.getProId() == proId) {
                failedProIds.add(item.getProId());
                mHitTopDownloadList.remove(i);
                i--;
            }
        }
    }

    /**
     * 将下载失败的爆款标记到数据列表中
     */
    private void markDownloadFailures() {
        // Each stored id is unboxed for the comparison. Flags are only set here, never cleared, so
        // an item stays marked until the parsed data replaces it.
        for (PromotionItem item : mInfoList) {
            for (Long tp : failedProIds) {
                if (item != null && item.getProId() == tp) {
                    item.setDownloadFail(true);
                }
            }
        }
    }

    private void notifyVideoComplete(boolean isComplete) {
        for (VideoPlayListener listener : videoPlayListeners) {
            if (listener != null) {
                listener.onVideoComplete(isComplete);
            }
        }
    }

    private void notifyVideoClick() {
        for (VideoPlayListener listener : videoPlayListeners) {
            if (listener != null) {
                listener.onVideoClick();
            }
        }
    }

    private void notifyVideoShowFail(String errorMsg) {
        for (VideoPlayListener listener : videoPlayListeners) {
            if (listener != null) {
                listener.onVideoShowFail(errorMsg);
            }
        }
    }

    public void initReceiver() {
        // Creates a new receiver object each time and overwrites the field, so unInit can only
        // unregister the most recent one.
        progressReceiver = new VideoProgressStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(VideoProgressStatusReceiver.ACTION_SMALL_VIDEO_SETTING_PLAY_STATUS);
        if (Build.VERSION.SDK_INT >= 33) {
            // From API level 33, RECEIVER_NOT_EXPORTED stops broadcasts from other apps reaching
            // this receiver.
            appContext.registerReceiver(progressReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(progressReceiver, filter);
        }
    }

    /**
     * The action and extra keys below are what a sender must use for this receiver to act on a
     * broadcast.
     */
    public class VideoProgressStatusReceiver extends BroadcastReceiver {

        public static final String ACTION_SMALL_VIDEO_SETTING_PLAY_STATUS = "com.ixvotec.small_setting_video.Progress_notify";

        public static final String KEY_VIDEO_PROGRESS_STATUS = "video_progress_status";
        public static final String KEY_ERROR_INFO = "error_info";
        public static final String KEY_IS_COMPLETE_VIEW = "is_complete_view";
        /**视频开播**/
        public static final int STATUS_ON_VIDEO_SHOW = 1;
        /**视频播放完毕**/
        public static final int STATUS_ON_VIDEO_COMPLETE= 2;
        /**用户点击视频**/
        public static final int STATUS_ON_VIDEO_CLICK = 3;
        /**视频开播失败**/
        public static final int STATUS_ON_VIDEO_SHOW_FAIL = 4;
        /**用户进入落地页**/
        public static final int STATUS_ON_VIDEOADDET_PAGE = 5;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with any other action are ignored.
            if (intent != null && intent.getAction().equals(ACTION_SMALL_VIDEO_SETTING_PLAY_STATUS)) {
                // A missing status extra reads as 0, which falls through to the default branch and
                // does nothing.
                int status = intent.getIntExtra(KEY_VIDEO_PROGRESS_STATUS, 0);
                switch (status) {
                    case STATUS_ON_VIDEO_SHOW:
                        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.VideoProgressStatusReceiver  onReceive onVideoShow()");
                        // When a video starts, the listeners are told, the loaded flag is cleared
                        // and a refreshed normal download begins to prepare the next item.
                        notifyVideoShow();
                        videoLoaded = false;
                        getNextNormalVideo(true, null);
                        videoPlaying = true;
                        break;
                    case STATUS_ON_VIDEO_COMPLETE:
                        // Reads as false when the sender leaves this extra out.
                        boolean isFullView = intent.getBooleanExtra(KEY_IS_COMPLETE_VIEW, false);
                        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.VideoProgressStatusReceiver  onReceive onVideoComplete()");
                        notifyVideoComplete(isFullView);
                        break;
                    case STATUS_ON_VIDEO_CLICK:
                        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.VideoProgressStatusReceiver  onReceive onVideoClick()");
                        notifyVideoClick();
                        break;
                    case STATUS_ON_VIDEO_SHOW_FAIL:
                        // Null when the sender leaves this extra out; listeners receive it as it
                        // is.
                        String errorInfo = intent.getStringExtra(KEY_ERROR_INFO);
                        LogUtil.d("internal_push","SmallVideoSettingParseCloudData.VideoProgressStatusReceiver  onReceive onVideoShowFail()");
                        notifyVideoShowFail(errorInfo);
                        videoPlaying = false;
                        break;
                    case STATUS_ON_VIDEOADDET_PAGE:
                        // On the landing page only the playing flag is cleared, and no listener is
                        // notified.
                        videoPlaying = false;
                        break;
                    default:
                        break;

                }
            }
        }
    }
}
