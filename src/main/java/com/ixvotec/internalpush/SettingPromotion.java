/*
 * Singleton handler for the setting-page banner that reads every answer from BannerCloudData.
 * canShow records the scene, which onClickAd later reports. A click jumps via PushJumper, marks
 * the item status 2, notifies any listener's onClose and reports the event; a red-dot click marks
 * status 3. Close and back-press handlers only log.
 */
package com.ixvotec.internalpush;

import android.content.Context;
import android.text.TextUtils;

import com.ixvotec.base.util.LogUtil;
import com.ixvotec.internalpush.data.BannerCloudData;
import com.ixvotec.internalpush.data.PromotionInfo;
import com.ixvotec.internalpush.data.PushItem;
import com.ixvotec.internalpush.openscreen.PushJumper;

public class SettingPromotion implements PushShowHandler {

    private PushShowHandler.PushShowListener listener;

    /**
     * Holder idiom: the instance is built when getInst first touches InstanceHolder, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static SettingPromotion instance = new SettingPromotion();
    }

    /**
     * Only canShow writes this; until then it is 0, and that is what onClickAd reports.
     */
    private int scene;

    public static SettingPromotion getInst() {
        return InstanceHolder.instance;
    }

    @Override
    public boolean canShow(Context context, int scence, boolean isNewPlayer) {
        this.scene  = scence;
        return BannerCloudData.getInstance(context).canShow(isNewPlayer, true);
    }

    public boolean canShowBanner(Context context){
        // This report is sent on every call, before the check.
        ReportManager.getInst().reportNeituiApp(3, 19, "", 0, "", 0, 0, 0);
        // The check passes false, while getInfoForShow and getInfoForShowNt pass true.
        boolean showBanner = !TextUtils.isEmpty(BannerCloudData.getInstance(context).getInfoForShow(false));
        if(!showBanner){
            BannerCloudData.getInstance(context).reportCannotShow();
        }
        return showBanner;
    }

    public boolean canShowRedDot(Context context){
        boolean isShow = BannerCloudData.getInstance(context).canShowRedDot();
        return isShow ? true : false;
    }

    @Override
    public void show(Context context) {
    }

    @Override
    public String getInfoForShow(Context context) {
        return BannerCloudData.getInstance(context).getInfoForShow(true);
    }

    public PromotionInfo getInfoForShowNt(Context context){
        return BannerCloudData.getInstance(context).getInfoForShowNt(true);
    }

    public int getScence(){
        return scene;
    }

    @Override
    public void onClickAd(Context context, PushItem item) {
        if (item == null)
            return;

        if (LogUtil.DEBUG)
            LogUtil.debug("internal_push", "Setting.onClickAd()  proId:" + item.getProId());
        PushJumper.JumpByType(context, item,null);
        // The status code is 2 here, while onClickRedDot writes 3 for the same item id.
        BannerCloudData.getInstance(context).updateShowedStatus(item.getProId(), 2);
        // Listener is optional; it is set through setListener.
        if(listener != null)
            listener.onClose();
        // The click report includes the package, the promotion id, the scene recorded by canShow
        // and the item priority.
        ReportManager.getInst().reportNeituiApp(10, 2,
                    item.getPkgName(), item.getProId(), "", getScence(), 0, item.getPriority());
    }

    @Override
    public void onClickClose(Context context, PushItem item) {
        if (LogUtil.DEBUG)
            LogUtil.debug("internal_push", "Setting.onClickClose()");
    }

    @Override
    public boolean onBackPressed(Context context, PushItem item) {
        if (LogUtil.DEBUG)
            LogUtil.debug("internal_push", "Setting.onBackPressed()");

        // Always returns false, whatever the item.
        return false;
    }

    public void onClickRedDot(Context context, PushItem item){
        if (item == null)
            return;
        if (LogUtil.DEBUG)
            LogUtil.debug("internal_push", "Setting.onClickRedDot()  proId:" + item.getProId());
        // Null items are ignored above; otherwise only the status changes, with no jump and no
        // report.
        BannerCloudData.getInstance(context).updateShowedStatus(item.getProId(), 3);
    }

    @Override
    public void setListener(PushShowHandler.PushShowListener listener){
        this.listener = listener;
    }
}
