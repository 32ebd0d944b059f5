/*
 * Contract shared by the exit-game, family and insert-screen handlers. canShow gates display for a
 * given source, show and getInfoForShow supply content, and the click and back callbacks react to
 * the user. PushShowListener receives show, close and video events.
 */
package com.ixvotec.internalpush;

import android.content.Context;

import com.ixvotec.internalpush.data.PushItem;

public interface PushShowHandler {
    /**
     * Source values passed to canShow; implementations store them for their later reports.
     */
    public static final int SOURCE_START_UP = 1;
    public static final int SOURCE_BACK = 2;

    // 点击关闭按钮事件
    public void onClickClose(Context context, PushItem item);

    // 点击内推广告事件
    public void onClickAd(Context context, PushItem item);

    public boolean onBackPressed(Context context, PushItem item);

    // 是否可以显示
    public boolean canShow(Context context, int source, boolean isReport);


    public void show(Context context);



    public void setListener(PushShowListener l);

    public String getInfoForShow(Context ctx);

    public interface PushShowListener {
        public void onVideoStarted();

        public void onVideoCompleted(boolean completed);

        public void onShow();

        public void onClose();
    }
}
