package com.ixvotec.game.update.utils;

import com.ixvotec.game.update.util.Logger;

/**
 * Error log lines of the update helpers; they go to the update module's Logger.
 */
public class LogUtil {

    public static void e(Throwable e) {
        Logger.e(e);
    }
}
