/*
 * Runnable that, when run, logs two debug markers and asks the pay agent returned by
 * PayAgentHolder.createInstance() to exit the game, passing the activity captured at construction.
 */
package com.ixvotec.util;

import android.app.Activity;
import android.util.Log;

import com.ixvotec.pay.PayAgentHolder;

class ExitGameRunnable implements Runnable {
    final NativeInterfaceImpl outer;
    final Activity activity;

    ExitGameRunnable(NativeInterfaceImpl nativeInterface, Activity activity) {
        outer = nativeInterface;
        this.activity = activity;
    }

    public void run() {
        Log.d("exit", "NativeUtil::onGameExit start33333");
        Log.d("exit", "NativeUtil::onGameExit start444444444");
        PayAgentHolder.createInstance().exitGame(activity);
    }
}
