/*
 * Contract for one ad format: canShow and show gate display, prepare loads, lifecycle hooks follow
 * the host activity, and setListener registers the event receiver.
 */
package com.ixvotec.ad;

import android.app.Activity;

public interface AdInstance {
    boolean canShow();

    boolean show(Activity activity);

    // 初始化接口
    void prepare();

    // activity的生命周期接口
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPaused(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    boolean onBackPressed();

    // 事件回调监听
    void setListener(AdEventListener listener);
}
