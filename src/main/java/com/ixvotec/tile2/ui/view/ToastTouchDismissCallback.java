/*
 * Touch end of the fade: removes the overlay root held by its ToastTouchListener from that
 * listener's WindowManager.
 */
package com.ixvotec.tile2.ui.view;

class ToastTouchDismissCallback implements TipsToast.AnimEndListener {
    final ToastTouchListener touchListener;

    ToastTouchDismissCallback(ToastTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onAnimEnd() {
        touchListener.windowManager.removeView(touchListener.view);
    }
}
