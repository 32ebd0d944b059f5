/*
 * Polls on a background Timer, immediately and then every 500 ms, until ZenvaRioCore reports that
 * user-info syncing has finished. When it has, the task hides the sync dialog, sets the current
 * user from the device id if the server is initialised but no user exists yet, and shuts the timer
 * down through onStop. All methods share the static timer, task and running flag; onStart and
 * onStop are synchronized on the class.
 */
package com.zenvario.sdk.query;

import com.zenvario.sdk.ZenvaRioCore;
import com.zenvario.sdk.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class DataCountTimer{

    private static Timer timer;

    private static TimerTask timerTask;

    private static long period = 500;

    /**
     * Checked by onStart so that a second call does not schedule another task on the same timer.
     */
    private static boolean running = false;

    private static void log(String mess){
        LogUtil.logd("QueryDataCountTime " + mess);
    }


    public static synchronized void onStart() {
        log(" onStart");
        if(!running) {
            startTimer();
        }
    }

    public static synchronized void onStop() {
        log(" onStop");
        try {
            if (running){
                stopTimer();
            }
            // A cancelled Timer cannot accept new tasks, so the field is nulled and the next
            // startTimer builds a fresh one.
            if(timer!=null){
                timer.cancel();
            }
            timer = null;
        } catch (Exception e) {
            log( " onStop has exception = " + e.getMessage());
        }
    }

    public static void startTimer(){
        log(" start timer");
        if(timer == null) {
            timer = new Timer();
        }
        createTask();
        try {
            // Set before scheduling, so the flag stays true even if schedule throws.
            running = true;
            timer.schedule(timerTask, 0, period);
        } catch (Exception e) {
            log(" startTimer error = " + e.getMessage());
        }
    }

    public static void stopTimer(){
        log( " stop timer");
        try {
            running = false;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if(timer!=null) {
                // Purge removes the cancelled task from the queue but keeps the timer usable for a
                // later start.
                timer.purge();
            }
        } catch (Exception e) {
            log( " stop timer error = " + e);
        }
    }

    private static void createTask(){
        // A TimerTask can be scheduled only once, so every start needs a new task.
        timerTask = null;
        //定时检查玩家数据是否同步完成，完成后停止计时
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    log("TimerTask call isSyncAndCheckingUserInfo ");
                    if (!ZenvaRioCore.isSyncAndCheckingUserInfo()) {
                        log("TimerTask  从服务端获得玩家数据完成 ！！");
                        ZenvaRioCore.hideSyncAndCheckingUserInfoDialog();
                        if(ZenvaRioCore.isInitedServer() && ZenvaRioCore.getCurrentUser()==null){
                            log("TimerTask AntiCallBack  还没登录初始化完成，继续登录流程");
                            ZenvaRioCore.setCurrentUser(ZenvaRioCore.getDeviceId(),0, ZenvaRioCore.getDeviceIdType());
                        }
                        // Called on the timer's own thread, this cancels the timer; the current
                        // run finishes and no further runs follow.
                        DataCountTimer.onStop();
                    }
                } catch (Exception e) {
                    log("timerTask get error = " + e);
                    e.printStackTrace();
                }
            }
        };
    }

}
