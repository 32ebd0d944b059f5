/*
 * Runnable posted by TipsToast for when a message's display time ends. It fades the content layout
 * over 300 ms and hands itself to a ToastRemoveCallback, which removes the root view; any
 * exception while starting the fade is swallowed.
 */
package com.ixvotec.tile2.ui.view;

import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

final class ToastRemoveTask implements Runnable {
        final LinearLayout layout;
        final WindowManager windowManager;
        final View view;

        ToastRemoveTask(LinearLayout layout, WindowManager windowManager, View view) {
            this.layout = layout;
            this.windowManager = windowManager;
            this.view = view;
        }

        @Override
        public void run() {
            try {
            	TipsToast.fadeOutView(layout, 300, new ToastRemoveCallback(this));
            } catch (Exception e) {
            }
        }
    }
