/*
 * Singleton handler for the insert-screen push. canShow records the source, asks InsertScreenData
 * and reports refusals. The close button and the back press both notify the listener and report
 * event 3. A click on the ad jumps to the item, records status 2, closes the listener and reports
 * event 2. show fetches the display JSON and starts InsertScreenActivity with it, and does nothing
 * when there is no content.
 */
package com.ixvotec.internalpush;

import android.content.Context;
import android.text.TextUtils;

import com.ixvotec.base.util.LogUtil;
import com.ixvotec.internalpush.data.InsertScreenData;
import com.ixvotec.internalpush.data.InsertScreenInfo;
import com.ixvotec.internalpush.data.PushItem;
import com.ixvotec.internalpush.openscreen.PushJumper;
import com.ixvotec.internalpush.ui.InsertScreenActivity;

public class InsertScreenPush implements PushShowHandler {
    /**
     * Source from the latest canShow call; it is 0 until then, and every report in this class
     * passes it as the sixth argument.
     */
    private int scence;

    private static class InstanceHolder {
        private static InsertScreenPush instance = new InsertScreenPush();
    }

    public static InsertScreenPush getInst() {
        return InstanceHolder.instance;
    }

    @Override
    public void setListener(PushShowListener l) {
        this.listener = l;
    }

    @Override
    public boolean canShow(Context ctx, int source, boolean isReport) {
        // Sent on every call before the eligibility check, so it counts attempts whether or not
        // anything shows.
        ReportManager.getInst().reportNeituiApp(6,
                19, "", 0L,
                "", 0, 0, 0L);
        scence = source;
        boolean result = InsertScreenData.getInstance(ctx).canShow(isReport, true);
        // reportCannotShow runs only when InsertScreenData refuses.
        if (!result) {
            InsertScreenData.getInstance(ctx).reportCannotShow();
        }
        return result;
    }

    public int getScence() {
        return scence;
    }

    @Override
    public boolean onBackPressed(Context ctx, PushItem item) {
        if (LogUtil.DEBUG) {
            LogUtil.debug(TAG, "InsertScreen.onBackPressed()");
        }

        // Back press is treated exactly like the close button: same listener close and same report
        // code 3.
        if (null != listener) {
            listener.onClose();
        }
        ReportManager.getInst().reportNeituiApp(6, 3,
                item.getPkgName(), item.getProId(), "", getScence(), 0, item.getPriority());
        return false;
    }

    @Override
    public void onClickClose(Context ctx, PushItem item) {

        if (LogUtil.DEBUG) {
            LogUtil.debug(TAG, "InsertScreen.onClickClose()");
        }

        if (null != listener) {
            listener.onClose();
        }
        ReportManager.getInst().reportNeituiApp(6, 3,
                item.getPkgName(), item.getProId(), "", getScence(), 0, item.getPriority());
    }

    @Override
    public void onClickAd(Context ctx, PushItem item) {
        if (null == item) {
            return;
        }

        if (LogUtil.DEBUG) {
            LogUtil.debug(TAG, "InsertScreen.onClickAd()" + "  proId:" + item.getProId());
        }

        // The jump comes first, then the status update, the listener close and the report.
        PushJumper.JumpByType(ctx, item, null);

        InsertScreenData.getInstance(ctx).updateShowedStatus(item.getProId(), 2);
        if (null != listener) {
            listener.onClose();
        }
        ReportManager.getInst().reportNeituiApp(6, 2,
                item.getPkgName(), item.getProId(), "", getScence(), 0, item.getPriority());
    }

    @Override
    public void show(Context ctx) {
        String musicData = getInfoForShow(ctx);
        // A null or empty JSON string means there is nothing to show, so no activity is started.
        if (TextUtils.isEmpty(musicData)) {
            return;
        }
        LogUtil.d("插屏json-----" + musicData);
        // The raw JSON string is handed to the activity unchanged.
        InsertScreenActivity.invokeActivity(ctx, musicData);
    }

    @Override
    public String getInfoForShow(Context ctx) {
        return InsertScreenData.getInstance(ctx).getInfoForShow(true);
    }

    /**
     * Typed counterpart of getInfoForShow for callers that want InsertScreenInfo rather than a
     * string.
     */
    public InsertScreenInfo getInfoForShowNt(Context ctx) {
        return InsertScreenData.getInstance(ctx).getInfoForShowNt(true);
    }

    private static final String TAG = "internal_push";
    private PushShowListener listener;
}
