package com.ixvotec;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixvotec.system.RuntimeCheck;
import com.ixvotec.tile2.ui.PermissonActivity;

/**
 * Base of the Application. The launcher (PermissonActivity) runs InitLaterLogic after the GDPR
 * dialog. Where no launcher runs, this class runs it: in the service and web processes at once,
 * and in the UI process when another activity is created first (a notification tap, a restart).
 * It runs at most once per process.
 */
public abstract class BaseApplication extends Application {
    private boolean mInitLaterLogicDone = false;

    public abstract void InitLaterLogic();

    @Override
    public void onCreate() {
        super.onCreate();
        RuntimeCheck.init(this);
        if (RuntimeCheck.IsServiceProcess() || RuntimeCheck.IsWebProcess()) {
            InitLaterLogic();
        } else if (RuntimeCheck.IsUIProcess()) {
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // The launcher runs it itself once the GDPR dialog is answered.
                    if (!(activity instanceof PermissonActivity)) {
                        InitLaterLogic();
                    }
                }
                @Override public void onActivityStarted(Activity activity) {}
                @Override public void onActivityResumed(Activity activity) {}
                @Override public void onActivityPaused(Activity activity) {}
                @Override public void onActivityStopped(Activity activity) {}
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
                @Override public void onActivityDestroyed(Activity activity) {}
            });
        }
    }

    /**
     * True on the first call only, so InitLaterLogic does its work once per process.
     */
    protected synchronized boolean beginInitLaterLogic() {
        if (mInitLaterLogicDone) {
            return false;
        }
        mInitLaterLogicDone = true;
        return true;
    }

    /**
     * Called once the launcher's GDPR gate is passed: makes sure the deferred init has run before
     * the game screen starts.
     */
    public static void setInitAfterGdpr(Application application) {
        if (application instanceof BaseApplication) {
            ((BaseApplication) application).InitLaterLogic();
        }
    }
}
