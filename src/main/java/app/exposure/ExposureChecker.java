package app.exposure;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.ads.sdk.core.common.utils.TimeUtil;

/**
 * Runnable that checks whether an ad view has been shown long enough to count as exposed.
 */
public class ExposureChecker implements Runnable {
    // How long the view has to stay visible before the show is reported
    public final int interval = TimeUtil.PERIOD / 2;

    public Handler handler;
    public ExposureListener listener;

    public View view;
    // Time at which the view became visible, 0 while it is not visible
    public long startTime = 0L;
    // Whether the show has already been reported
    public boolean shown = false;

    public ExposureChecker(Handler handler, View view, ExposureListener exposureListener) {
        this.handler = handler;
        this.listener = exposureListener;
        this.view = view;
    }

    public final void notifyShow() {
        listener.onAdShow();
    }

    /**
     * Before API 19, isAttachedToWindow is unavailable, so a non-null window token serves as the
     * attach test.
     */
    public final boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            return view.isAttachedToWindow();
        }
        return view.getWindowToken() != null;
    }

    /**
     * Returns true when at least threshold of the measured height is on screen. For example, a
     * threshold of 0.5 and a height of 400 need 200 visible pixels; width only has to be positive.
     */
    public final boolean isViewVisible(View view, double threshold) {
        if (view == null) {
            return false;
        }

        boolean visible = false;
        if (Build.VERSION.SDK_INT >= 19) {
            visible = view.getWindowVisibility() == View.VISIBLE && view.isAttachedToWindow();
        } else {
            visible = view.getWindowVisibility() == View.VISIBLE && isViewAttached(view);
        }
        if (!visible) {
            return false;
        }

        Rect rect = new Rect();
        // Returns false when no part of the view is on screen.
        boolean rectValid = view.getGlobalVisibleRect(rect);
        if (!rectValid) {
            return false;
        }

        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        if (measuredHeight <= 0 || measuredWidth <= 0 ) {
            return false;
        }

        // Only the vertical share of the view on screen is compared with the threshold
        double visibleHeight = rect.bottom - rect.top;
        if (visibleHeight >= measuredHeight * threshold) {
            return true;
        }

        return false;
    }

    /**
     * Polls every PERIOD/10 until the view stays visible for interval without a break. Once
     * reported, later runs return immediately.
     */
    @Override
    public void run() {
        if (shown) {
            return;
        }

        // Resets the timing and does not repost, so polling stops here.
        if (view == null) {
            startTime = 0;
            return;
        }

        if (isViewVisible(view, 0.5)) {
            long endTime = System.currentTimeMillis();
            // The first visible check starts the clock; 0 means no timing is under way.
            if (startTime == 0) {
                startTime = endTime;
            }

            boolean exposureMeetTime = TimeUtil.hasElapsed(startTime, interval);
            if (exposureMeetTime) {
                // Drops any other pending post of this runnable, so it does not fire again after
                // the report.
                handler.removeCallbacks(this);
                shown = true;
                notifyShow();
            } else {
                handler.postDelayed(this, TimeUtil.PERIOD / 10 );
            }
        } else {
            // Not visible enough: restart the timing on the next check
            handler.postDelayed(this, TimeUtil.PERIOD / 10 );
            startTime = 0;
            shown = false;
        }
    }

    public interface ExposureListener {
        /**
         * Called once the ad has been exposed.
         */
        void onAdShow();
    }
}
