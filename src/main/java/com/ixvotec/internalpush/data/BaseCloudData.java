package com.ixvotec.internalpush.data;

import android.content.Context;
import android.text.TextUtils;

import com.ixvotec.internalpush.ReportManager;
import com.ixvotec.internalpush.openscreen.OpenScreenChecks;
import com.ixvotec.internalpush.openscreen.OpenScreenPrefs;
import com.ixvotec.internalpush.preload.ImageCache;
import com.ixvotec.internalpush.preload.ImagePreloader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The products of one cloud section and their kept display state. A section's data is a JSON
 * array of products (or an object holding it under "items"); hit-top products come first, then by
 * priority, highest first. The display state of each product (counts, clicks, video path) is kept
 * in OpenScreenPrefs under PROMOTION_APP_STATUS plus the section name.
 */
public abstract class BaseCloudData implements ImagePreloader {
    protected Context appContext;

    protected final CopyOnWriteArrayList<PromotionItem> infoList = new CopyOnWriteArrayList<>();
    protected final CopyOnWriteArrayList<PromotionItem> canShowList = new CopyOnWriteArrayList<>();
    protected final CopyOnWriteArrayList<PromotionItem> pendingList = new CopyOnWriteArrayList<>();
    /** Hit-top products, whose material is fetched first. */
    protected final CopyOnWriteArrayList<PromotionItem> downloadList = new CopyOnWriteArrayList<>();
    protected String filterResult = "";

    // The same lists under the names the video data uses.
    protected final CopyOnWriteArrayList<PromotionItem> mInfoList = infoList;
    protected final CopyOnWriteArrayList<PromotionItem> mAdCansShowList = canShowList;
    protected final CopyOnWriteArrayList<PromotionItem> mInstallWaitingList = pendingList;
    protected final CopyOnWriteArrayList<PromotionItem> mAdHitTopDataList = downloadList;
    protected String mErrorCodeStr = "";
    protected PromotionItem mCurShowInfo;

    private final List<PromotionItem> materialNotDownloaded = new ArrayList<>();
    private final List<Integer> materialErrorCodes = new ArrayList<>();

    public abstract String getSectionName();

    public abstract boolean canShow(boolean actOrWidget, boolean bDoReportAndSetFilterResult);

    public abstract String getInfoForShow(boolean reportShow);

    /**
     * The products, each with the local paths where ImageCache keeps its images.
     */
    public CopyOnWriteArrayList<PromotionItem> getDataList() {
        for (PromotionItem item : infoList) {
            item.setLocalPathIconImg(ImageCache.getImgLocalPath(appContext, getSectionName(), item.getIconImg()));
            item.setLocalPathBgImg(ImageCache.getImgLocalPath(appContext, getSectionName(), item.getBgImg()));
            item.setLocalPathButtonImg(ImageCache.getImgLocalPath(appContext, getSectionName(), item.getButtonImg()));
        }
        return infoList;
    }

    private String statusKey() {
        return OpenScreenPrefs.PROMOTION_APP_STATUS + getSectionName();
    }

    protected void parseData(String json) {
        List<PromotionItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                String text = json.trim();
                JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("items");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    if (o != null) {
                        items.add(PromotionItem.fromJson(o));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(items, (a, b) -> a.isHitTopApp() != b.isHitTopApp() ? (a.isHitTopApp() ? -1 : 1)
                : Long.compare(b.getPriority(), a.getPriority()));
        restoreStatus(items);
        infoList.clear();
        infoList.addAll(items);
        downloadList.clear();
        for (PromotionItem item : items) {
            if (item.isHitTopApp()) {
                downloadList.add(item);
            }
        }
    }

    private void restoreStatus(List<PromotionItem> items) {
        try {
            JSONObject all = new JSONObject(OpenScreenPrefs.getString(statusKey(), "{}"));
            for (PromotionItem item : items) {
                JSONObject r = all.optJSONObject(String.valueOf(item.getProId()));
                if (r == null) {
                    continue;
                }
                item.setHaveShowedCount(r.optInt("showed"));
                item.setHaveRotationTimes(r.optInt("rotation"));
                item.setHaveDayLimit(r.optInt("day"));
                item.setLastShowTime(r.optLong("last_show"));
                item.setHaveClicked(r.optBoolean("clicked"));
                String video = r.optString("video_path", "");
                if (!TextUtils.isEmpty(video)) {
                    item.setLocalPathVideo(video);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void savePromotionStatus(List<PromotionItem> list) {
        try {
            JSONObject all = new JSONObject(OpenScreenPrefs.getString(statusKey(), "{}"));
            for (PromotionItem item : list) {
                if (item == null) {
                    continue;
                }
                JSONObject r = new JSONObject();
                r.put("showed", item.getHaveShowedCount());
                r.put("rotation", item.getHaveRotationTimes());
                r.put("day", item.getHaveDayLimit());
                r.put("last_show", item.getLastShowTime());
                r.put("clicked", item.isHaveClicked());
                r.put("video_path", item.getLocalPathVideo() == null ? "" : item.getLocalPathVideo());
                all.put(String.valueOf(item.getProId()), r);
            }
            OpenScreenPrefs.setString(statusKey(), all.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private PromotionItem findItem(long proId) {
        for (PromotionItem item : infoList) {
            if (item != null && item.getProId() == proId) {
                return item;
            }
        }
        return null;
    }

    /**
     * status 1: shown (counts one show, one rotation and, for hit-top products, one of the day);
     * 2: clicked; 3: its red dot was clicked, so it counts as seen.
     */
    public void updateShowedStatus(long proId, int status) {
        PromotionItem item = findItem(proId);
        if (item == null) {
            return;
        }
        if (status == 1) {
            item.setHaveShowedCount(item.getHaveShowedCount() + 1);
            item.setHaveRotationTimes(item.getHaveRotationTimes() + 1);
            if (item.isHitTopApp()) {
                item.setHaveDayLimit(item.getHaveDayLimit() + 1);
            }
            item.setLastShowTime(System.currentTimeMillis());
        } else if (status == 2) {
            item.setHaveClicked(true);
        } else if (status == 3) {
            item.setHaveShowedCount(Math.max(1, item.getHaveShowedCount()));
        }
        savePromotionStatus(infoList);
    }

    /**
     * Keeps the products that failed only because their material is not on the device yet.
     */
    public void addMaterialNotDownloadInfo(PromotionItem item, int errorCode) {
        if (errorCode == OpenScreenChecks.ERROR_CODE_ICON_IMG_NOT_DOWNLOADED
                || errorCode == OpenScreenChecks.ERROR_CODE_BG_IMG_NOT_DOWNLOADED
                || errorCode == OpenScreenChecks.ERROR_CODE_BTN_IMG_NOT_DOWNLOADED
                || errorCode == OpenScreenChecks.ERROR_CODE_VIDEO_NOT_DOWNLOADED) {
            synchronized (materialNotDownloaded) {
                materialNotDownloaded.add(item);
                materialErrorCodes.add(errorCode);
            }
        }
    }

    /**
     * Reports each kept product (action 14, with its error code) under the given type, then forgets
     * them.
     */
    public void doReportOfMaterialNotDownload(int type) {
        synchronized (materialNotDownloaded) {
            for (int i = 0; i < materialNotDownloaded.size(); i++) {
                PromotionItem item = materialNotDownloaded.get(i);
                ReportManager.getInst().reportNeituiApp(type, 14, item.getPkgName(), item.getProId(),
                        String.valueOf(materialErrorCodes.get(i)), 0, 0, item.getPriority());
            }
            materialNotDownloaded.clear();
            materialErrorCodes.clear();
        }
    }

    public void setDownloadFailTag(long proId) {
        PromotionItem item = findItem(proId);
        if (item != null) {
            item.setDownloadFail(true);
        }
    }

    public void resetDownloadFailTag() {
        for (PromotionItem item : infoList) {
            if (item != null) {
                item.setDownloadFail(false);
            }
        }
    }

    /**
     * Keeps the downloaded video of a product; false when the product or the path is unknown.
     */
    public boolean setLocalPath(long proId, String path) {
        PromotionItem item = findItem(proId);
        if (item == null || TextUtils.isEmpty(path)) {
            return false;
        }
        item.setLocalPathVideo(path);
        savePromotionStatus(infoList);
        return true;
    }

    public void resetCurShowInfo() {
        mCurShowInfo = null;
    }
}
