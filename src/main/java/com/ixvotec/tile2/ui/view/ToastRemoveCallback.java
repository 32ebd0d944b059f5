/*
 * Timed end of the fade: removes the overlay root held by its ToastRemoveTask from that task's
 * WindowManager.
 */
package com.ixvotec.tile2.ui.view;

class ToastRemoveCallback implements TipsToast.AnimEndListener {
    final ToastRemoveTask removeTask;

       ToastRemoveCallback(ToastRemoveTask runnable) {
           this.removeTask = runnable;
       }

       @Override
       public void onAnimEnd() {
           removeTask.windowManager.removeView(removeTask.view);
       }
}
