/*
 * Serves push content for the setting scene by delegating checks and lookups to the per-context
 * PushDataStore, passing true for this scene's variant. canShow stores the scene it is given, and
 * onClickAd later reads it through getScence for its report. A click therefore reports whichever
 * scene the last canShow call set, or zero if canShow was never called. A click jumps to the
 * item's target, records a status for it in the store and notifies the registered listener.
 */
package com.ixvotec.internalpush;

import android.content.Context;
import android.text.TextUtils;

import com.ixvotec.base.util.LogUtil;
import com.ixvotec.internalpush.data.BannerItem;
import com.ixvotec.internalpush.data.PushDataStore;
import com.ixvotec.internalpush.data.PushItem;
import com.ixvotec.internalpush.openscreen.PushJumper;

/**
 * Push handler for the setting scene (setting card and red dot).
 */
public class InternalPushSetting implements PushShowHandler {

    private int scene;
    private PushShowHandler.PushShowListener listener;

    /**
     * Holder idiom: the instance is created only when getInst first touches this class, and class
     * loading makes that creation happen once.
     */
    private static class InstanceHolder {
        private static InternalPushSetting instance = new InternalPushSetting();
    }

    public static InternalPushSetting getInst() {
        return InstanceHolder.instance;
    }

    @Override
    public boolean canShow(Context context, int scene, boolean fromHB) {
        this.scene = scene;
        return PushDataStore.getInstance(context).canShow(fromHB,true);
    }

    @Override
    public String getInfoForShow(Context context) {
        return PushDataStore.getInstance(context).getInfoForShow(true);
    }
    
    public BannerItem getInfoForShowNt(Context context) {
        return PushDataStore.getInstance(context).getInfoForShowNt(true);
    }
    
    public boolean canShowRedDot(Context context) {
        return PushDataStore.getInstance(context).canShowRedDot();
    }

    public boolean canShowSettingCard(Context context) {
        ReportManager.getInst().reportNeituiApp(3,19,"",
                0L,"",0,0,0L);
        // Queries the store with false, unlike getInfoForShow, which passes true. A null or empty
        // string means no card, and that case is reported to the store.
        boolean canShow = !TextUtils.isEmpty(PushDataStore.getInstance(context).getInfoForShow(false));
        if (!canShow) {
            PushDataStore.getInstance(context).reportCannotShow();
        }
        return canShow;
    }

    public void onClickRedDot(Context context, PushItem item) {
        if (item == null) return;
        if (LogUtil.DEBUG) LogUtil.debug("internal_push","Setting.onClickRedDot()  proId:"+item.getProId());
        // Records status 3 for this item, which differs from the status 2 written by onClickAd.
        PushDataStore.getInstance(context).updateShowedStatus(item.getProId(),3);
    }

    @Override
    public void onClickClose(Context context, PushItem item) {
        if (LogUtil.DEBUG) LogUtil.debug("internal_push","Setting.onClickClose()");
    }

    @Override
    public boolean onBackPressed(Context context, PushItem item) {
        if (LogUtil.DEBUG) LogUtil.debug("internal_push","Setting.onBackPressed()" );
        return false;
    }

    @Override
    public void onClickAd(Context context, PushItem item) {
        if (item == null) return;
        if (LogUtil.DEBUG) LogUtil.debug("internal_push","Setting.onClickAd()  proId:"+item.getProId());
        // Jumps first, then records the status, then closes through the listener.
        PushJumper.JumpByType(context,item,null);
        PushDataStore.getInstance(context).updateShowedStatus(item.getProId(),2);
        // The listener stays null until setListener is called, so the close callback is skipped
        // before then.
        if (listener != null) {
            listener.onClose();
        }
        ReportManager.getInst().reportNeituiApp(3,2,item.getPkgName(),
                item.getProId(),"",getScence(),0,item.getPriority());
    }

    @Override
    public void setListener(PushShowHandler.PushShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(Context context) {

    }

    public int getScence() {
        return scene;
    }
}
