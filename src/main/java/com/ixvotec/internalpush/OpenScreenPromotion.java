package com.ixvotec.internalpush;

import android.content.Context;
import android.text.TextUtils;

import com.ixvotec.base.util.LogUtil;
import com.ixvotec.internalpush.data.OpenScreenData;
import com.ixvotec.internalpush.data.PushItem;
import com.ixvotec.internalpush.openscreen.PushJumper;
import com.ixvotec.internalpush.ui.OpenScreenActivity;

/**
 * Singleton handler for the open screen. show() starts OpenScreenActivity with the product data.
 */
public class OpenScreenPromotion implements PushShowHandler {
    private static final String TAG = "internal_push";
    private int scence;
    private PushShowListener listener;

    private static class InstanceHolder {
        private static OpenScreenPromotion instance = new OpenScreenPromotion();
    }

    public static OpenScreenPromotion getInst() {
        return InstanceHolder.instance;
    }

    @Override
    public void setListener(PushShowListener l) {
        this.listener = l;
    }

    public int getScence() {
        return scence;
    }

    @Override
    public boolean canShow(Context ctx, int source, boolean isNewPlayer) {
        ReportManager.getInst().reportNeituiApp(1, 19, "", 0L, "", source, 0, 0L);
        scence = source;
        OpenScreenData data = OpenScreenData.getInstance(ctx);
        data.setNewPlayer(isNewPlayer);
        boolean result = data.canShow(false, true);
        if (!result) {
            data.reportCannotShow();
        }
        return result;
    }

    @Override
    public void show(Context ctx) {
        String data = getInfoForShow(ctx);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        OpenScreenActivity.invokeActivity(ctx, data);
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public String getInfoForShow(Context ctx) {
        return OpenScreenData.getInstance(ctx).getInfoForShow(true);
    }

    @Override
    public void onClickAd(Context ctx, PushItem item) {
        if (item == null) {
            return;
        }
        if (LogUtil.DEBUG) {
            LogUtil.debug(TAG, "OpenScreen.onClickAd()  proId:" + item.getProId());
        }
        PushJumper.JumpByType(ctx, item, null);
        OpenScreenData.getInstance(ctx).updateShowedStatus(item.getProId(), 2);
        if (listener != null) {
            listener.onClose();
        }
        ReportManager.getInst().reportNeituiApp(1, 2, item.getPkgName(), item.getProId(), "", getScence(), 0, item.getPriority());
    }

    @Override
    public void onClickClose(Context ctx, PushItem item) {
        if (listener != null) {
            listener.onClose();
        }
        if (item != null) {
            ReportManager.getInst().reportNeituiApp(1, 3, item.getPkgName(), item.getProId(), "", getScence(), 0, item.getPriority());
        }
    }

    @Override
    public boolean onBackPressed(Context ctx, PushItem item) {
        onClickClose(ctx, item);
        return false;
    }
}
