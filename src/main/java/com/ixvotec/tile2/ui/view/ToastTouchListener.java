/*
 * Touch handler on the full-screen toast root. It starts the 300 ms fade-and-remove when a touch
 * lands outside the content layout's visible rectangle.
 */
package com.ixvotec.tile2.ui.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

final class ToastTouchListener implements View.OnTouchListener {
        final LinearLayout layout;
        final WindowManager windowManager;
        final View view;

        ToastTouchListener(LinearLayout layout, WindowManager windowManager, View view) {
            this.layout = layout;
            this.windowManager = windowManager;
            this.view = view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            Rect frame = new Rect();
            layout.getGlobalVisibleRect(frame);
            // The event's coordinates are compared with the layout's global visible rectangle; a
            // touch inside the content leaves the toast alone, and the event is never consumed.
            if (!frame.contains(x, y)) {
                TipsToast.fadeOutView(layout,300, new ToastTouchDismissCallback(this));
            }

            return false;
        }
    }
