/*
 * Singleton handler for the family push, covering both a family card and a red dot. canShow
 * records the source and defers to FamilyData. canShowFamilyCard reports the attempt and then
 * checks whether FamilyData has content. A click on the ad jumps to the item, records status 2,
 * closes the listener and reports whether the target app is installed. A click on the red dot only
 * records status 3.
 */
package com.ixvotec.internalpush;

import android.content.Context;
import android.text.TextUtils;

import com.ixvotec.base.util.LogUtil;
import com.ixvotec.internalpush.data.FamilyData;
import com.ixvotec.internalpush.data.PushItem;
import com.ixvotec.internalpush.openscreen.PushJumper;

public class FamilyPush implements PushShowHandler {
    /**
     * Set by canShow and exposed by getScence. onClickAd here reports the install state in its
     * place.
     */
    private int scence;

    private static class InstanceHolder {
        private static FamilyPush instance = new FamilyPush();
    }

    public static FamilyPush getInst() {
        return InstanceHolder.instance;
    }

    @Override
    public void setListener(PushShowListener l) {
        this.listener = l;
    }

    @Override
    public boolean canShow(Context ctx, int source, boolean isReport) {
        scence = source;
        return FamilyData.getInstance(ctx).canShow(isReport, true);
    }

    public boolean canShowFamilyCard(Context ctx) {
        // This report is sent on every call, before the content check, whether or not the card can
        // show.
        ReportManager.getInst().reportNeituiApp(7,
                19, "", 0L,
                "", 0, 0, 0L);
        // TextUtils.isEmpty treats null and "" alike, so either result means no card and triggers
        // reportCannotShow.
        boolean inFamilySection = !TextUtils.isEmpty(FamilyData.getInstance(ctx).getInfoForShow(false));
        if (!inFamilySection) {
            FamilyData.getInstance(ctx).reportCannotShow();
        }
        return inFamilySection;
    }

    public boolean canShowRedDot(Context ctx) {
        return FamilyData.getInstance(ctx).canShowRedDot();
    }

    public int getScence() {
        return scence;
    }

    @Override
    public boolean onBackPressed(Context ctx, PushItem item) {
        if (LogUtil.DEBUG) {
            LogUtil.debug(TAG, "Family.onBackPressed()");
        }
        return false;
    }

    @Override
    public void onClickClose(Context ctx, PushItem item) {
        if (LogUtil.DEBUG) {
            LogUtil.debug(TAG, "Family.onClickClose()");
        }
    }

    @Override
    public void onClickAd(Context ctx, PushItem item) {
        // A null item returns before any jump, status update or report.
        if (null == item) {
            return;
        }

        if (LogUtil.DEBUG) {
            LogUtil.debug(TAG, "Family.onClickAd()" + "  proId:" + item.getProId());
        }

        PushJumper.JumpByType(ctx, item, null);

        FamilyData.getInstance(ctx).updateShowedStatus(item.getProId(), 2);
        if (null != listener) {
            listener.onClose();
        }
        // Reported as 2 when the package is installed and 1 otherwise; an item whose app is
        // missing reports 1.
        int application = PushJumper.isApplicationExsit(ctx, item.getPkgName()) ? 2 : 1;
        ReportManager.getInst().reportNeituiApp(7, 2,
                item.getPkgName(), item.getProId(), "", application
                , 0, item.getPriority());
    }

    @Override
    public void show(Context ctx) {
    }

    /**
     * Unlike onClickAd, this does not jump, notify the listener or report. It only stores status 3
     * for the item.
     */
    public void onClickRedDot(Context ctx, PushItem item) {
        if (null == item) {
            return;
        }

        if (LogUtil.DEBUG) {
            LogUtil.debug(TAG, "Family.onClickRedDot()" + "  proId:" + item.getProId());
        }

        FamilyData.getInstance(ctx).updateShowedStatus(item.getProId(), 3);
    }

    @Override
    public String getInfoForShow(Context ctx) {
        return FamilyData.getInstance(ctx).getInfoForShow(true);
    }

    public boolean isRedDotPriorityHigherThanSetting(Context ctx) {
        return FamilyData.getInstance(ctx).isRedDotPriorityHigherThanSetting();
    }

    private static final String TAG = "internal_push";
    /**
     * Set through setListener and may be null; onClickAd checks it before calling onClose.
     */
    private PushShowListener listener;
}
