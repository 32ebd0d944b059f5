/*
 * Singleton handler for the exit-game push item. canShow records the source and leaves the
 * eligibility check to ExitGameData. A click on the ad jumps to the item through PushJumper,
 * records status 2 in ExitGameData, tells the listener to close and reports the click through
 * ReportManager. show does nothing; callers get the content from getInfoForShow as a string or
 * from getInfoForShowNt as an ExitGameInfo. Calling canShow before the click handlers lets their
 * reports carry the real source.
 */
package com.ixvotec.internalpush;

import android.content.Context;

import com.ixvotec.base.util.LogUtil;
import com.ixvotec.internalpush.data.ExitGameData;
import com.ixvotec.internalpush.data.ExitGameInfo;
import com.ixvotec.internalpush.data.PushItem;
import com.ixvotec.internalpush.openscreen.OpenScreenPrefs;
import com.ixvotec.internalpush.openscreen.PushJumper;

public class ExitGamePush implements PushShowHandler {
    /**
     * Source from the latest canShow call, such as SOURCE_START_UP (1) or SOURCE_BACK (2). It
     * stays 0 until canShow runs, and later reports use whatever value it last held.
     */
    private int scence;


    /**
     * Holder idiom: the JVM creates the single instance lazily on the first getInst call, without
     * explicit locking.
     */
    private static class InstanceHolder {
        private static ExitGamePush instance = new ExitGamePush();
    }

    public static ExitGamePush getInst() {
        return InstanceHolder.instance;
    }

    @Override
    public void setListener(PushShowListener l) {
        this.listener = l;
    }

    @Override
    public boolean canShow(Context ctx, int source, boolean isReport) {
        scence = source;
        boolean result = ExitGameData.getInstance(ctx).canShow(isReport, true);
        return result;

    }


    public int getScence() {
        return scence;
    }

    @Override
    public boolean onBackPressed(Context ctx, PushItem item) {
        if (LogUtil.DEBUG) {
            LogUtil.debug(TAG, "ExitGame.onBackPressed()");
        }
        // Back press only logs here. It neither notifies the listener nor reports.
        return false;
    }

    @Override
    public void onClickClose(Context ctx, PushItem item) {

        if (LogUtil.DEBUG) {
            LogUtil.debug(TAG, "ExitGame.onClickClose()");
        }
    }

    @Override
    public void onClickAd(Context ctx, PushItem item) {
        // A null item returns before any jump, status update, listener call or report.
        if (null == item) {
            return;
        }

        if (LogUtil.DEBUG) {
            LogUtil.debug(TAG, "ExitGame.onClickAd()" + "  proId:" + item.getProId());
        }

        // The jump happens first, then the status update, the listener close and the report, so
        // the close follows the launched jump.
        PushJumper.JumpByType(ctx, item, null);

        ExitGameData exitGameData = ExitGameData.getInstance(ctx);
        exitGameData.updateShowedStatus(item.getProId(), 2);
        if (null != listener) {
            listener.onClose();
        }
        // The sixth argument is getScence(), so a click with no prior canShow reports 0.
        ReportManager.getInst().reportNeituiApp(5, 2,
                item.getPkgName(), item.getProId(), "", getScence(), 0, item.getPriority());
    }

    @Override
    public void show(Context ctx) {
    }

    public void onClickShield(Context ctx, PushItem item) {

        if (LogUtil.DEBUG) {
            LogUtil.debug(TAG, "ExitGame.onClickShield()");
        }

        // The preference key joins a fixed prefix, the section name and the package name, so each
        // package in a section keeps its own shield timestamp in wall-clock milliseconds.
        OpenScreenPrefs.setLong("last_last_shield_time" + ExitGameData.getInstance(ctx).getSectionName() + item.getPkgName(), System.currentTimeMillis());
        ReportManager.getInst().reportNeituiApp(5, 11,
                item.getPkgName(), item.getProId(), "", getScence(), 0, item.getPriority());
    }

    @Override
    public String getInfoForShow(Context ctx) {
        return ExitGameData.getInstance(ctx).getInfoForShow(true);
    }

    public ExitGameInfo getInfoForShowNt(Context ctx) {
        return ExitGameData.getInstance(ctx).getInfoForShowNt(true);
    }

    private static final String TAG = "internal_push";
    /**
     * Set through setListener and may be null; onClickAd checks it before calling onClose.
     */
    private PushShowListener listener;
}
