package com.ixvotec.internalpush;

import android.content.Context;

import com.ixvotec.base.util.LogUtil;
import com.ixvotec.internalpush.data.PromotionInfo;
import com.ixvotec.internalpush.data.PushItem;
import com.ixvotec.internalpush.data.ResultCardData;
import com.ixvotec.internalpush.data.ResultCardItem;
import com.ixvotec.internalpush.openscreen.PushJumper;

/**
 * Singleton handler for the card on the result page. The game shows the card from the JSON.
 */
public class ResultCardPromotion implements PushShowHandler {
    private static final String TAG = "internal_push";
    private int scence;
    private PushShowListener listener;

    private static class InstanceHolder {
        private static ResultCardPromotion instance = new ResultCardPromotion();
    }

    public static ResultCardPromotion getInst() {
        return InstanceHolder.instance;
    }

    @Override
    public void setListener(PushShowListener l) {
        this.listener = l;
    }

    public int getScence() {
        return scence;
    }

    /**
     * source is the reward of the result page; the card shows when a product passes its checks.
     */
    @Override
    public boolean canShow(Context ctx, int source, boolean isFullScreen) {
        ReportManager.getInst().reportNeituiApp(2, 19, "", 0L, "", source, 0, 0L);
        scence = source;
        ResultCardData data = ResultCardData.getInstance(ctx);
        boolean can = data.canShow(false, true);
        if (!can) {
            data.reportCannotShow();
        }
        return can;
    }

    @Override
    public void show(Context ctx) {
    }

    @Override
    public String getInfoForShow(Context ctx) {
        return ResultCardData.getInstance(ctx).getInfoForShow(true);
    }

    public ResultCardItem getInfoForShowNt(Context ctx) {
        PromotionInfo info = ResultCardData.getInstance(ctx).getInfoForShowNt(true);
        return info == null ? null : new ResultCardItem(info.toJson());
    }

    @Override
    public void onClickAd(Context ctx, PushItem item) {
        if (item == null) {
            return;
        }
        if (LogUtil.DEBUG) {
            LogUtil.debug(TAG, "ResultCard.onClickAd()  proId:" + item.getProId());
        }
        PushJumper.JumpByType(ctx, item, null);
        ResultCardData.getInstance(ctx).updateShowedStatus(item.getProId(), 2);
        if (listener != null) {
            listener.onClose();
        }
        ReportManager.getInst().reportNeituiApp(2, 2, item.getPkgName(), item.getProId(), "", getScence(), 0, item.getPriority());
    }

    @Override
    public void onClickClose(Context ctx, PushItem item) {
    }

    @Override
    public boolean onBackPressed(Context ctx, PushItem item) {
        return false;
    }
}
